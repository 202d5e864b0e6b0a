package com.dalmenix.hutouben.db;

/**
 * 省/市/区,JavaBean
 * One row read from dalmenix.db: a province (common_province: province, provinceID), a city
 * (common_city: city, cityID, father = its province id) or an area (common_area: area, areaID,
 * father = its city id). Only the fields of the row's level are set.
 */
public class CitysBean {

    private String province;
    private String provinceId;
    private String cityName;
    private String cityId;
    private String areaName;
    private String areaId;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
}
