package com.dalmenix.hutouben.choosecity;

/**
 * 区县,JavaBean
 * One row of hat_area as choosecity.db.DBManager.queryArea reads it: areaID, its city (father)
 * and the area name.
 */
public class CityModel {

    private String areaCode;
    private String cityCode;
    private String areaName;

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
