/*
 * Carries one address record as plain mutable state. Each field has a getter that returns it and a
 * setter that stores the argument as given, with no checks, no conversion and no links between
 * fields. Because the class implements Serializable and every field is a String or an int, an
 * instance can be written out with Java object serialization.
 */
package com.dalmenix.hutouben.bean;

import java.io.Serializable;

/**
 * 我的地址列表,JavaBean
 */

public class MyAddressBean implements Serializable{
    /**
     * Every String field starts as null and stays null until its setter is called, and the getters
     * pass that null straight back.
     */
    private String area;
    private String country;
    private String city;
    private String mobile;
    private String id_card;
    /**
     * The id strings and their name strings (cityid and city, provinceid and province, areaid and
     * area) are set separately, so nothing here keeps a pair in step.
     */
    private String cityid;
    /**
     * Int fields default to 0 when never set, so a 0 read back cannot be told apart from a value
     * that was explicitly set to 0.
     */
    private int is_default;
    private String provinceid;
    private String contactname;
    private int uid;
    private int update_time;
    private String areaid;
    private String province;
    private String wxno;
    private int id;
    private String detailinfo;
    private int postal_code;
    private int country_id;

    public void setArea(String area) {
        this.area = area;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    /**
     * Any int is accepted here, not only 0 or 1, and no other field changes when it is set.
     */
    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public void setContactname(String contactname) {
        this.contactname = contactname;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setWxno(String wxno) {
        this.wxno = wxno;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDetailinfo(String detailinfo) {
        this.detailinfo = detailinfo;
    }

    public void setPostal_code(int postal_code) {
        this.postal_code = postal_code;
    }

    public void setCountry_id(int country_id) {
        this.country_id = country_id;
    }

    public String getArea() {
        return area;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getMobile() {
        return mobile;
    }

    public String getId_card() {
        return id_card;
    }

    public String getCityid() {
        return cityid;
    }

    public int getIs_default() {
        return is_default;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public String getContactname() {
        return contactname;
    }

    public int getUid() {
        return uid;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public String getAreaid() {
        return areaid;
    }

    public String getProvince() {
        return province;
    }

    public String getWxno() {
        return wxno;
    }

    public int getId() {
        return id;
    }

    public String getDetailinfo() {
        return detailinfo;
    }

    public int getPostal_code() {
        return postal_code;
    }

    public int getCountry_id() {
        return country_id;
    }
}
