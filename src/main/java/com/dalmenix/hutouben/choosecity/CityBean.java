package com.dalmenix.hutouben.choosecity;

/**
 * 城市/区县,JavaBean
 * CityListActivity fills it from T_City (CityName, NameSort: the first letter of the name's
 * pinyin) for the city list, and from hat_area (areaID, father, area) for a city's areas.
 */
public class CityBean {

    private String cityName;
    private String nameSort;
    private String cityCode;
    private String areaCode;
    private String areaName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getNameSort() {
        return nameSort;
    }

    public void setNameSort(String nameSort) {
        this.nameSort = nameSort;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
