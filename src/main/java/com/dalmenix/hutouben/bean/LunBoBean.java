package com.dalmenix.hutouben.bean;

/**
 * 轮播图,JavaBean
 * One banner of By_Banners_query. img is a picture id; an empty url means the banner opens
 * nothing.
 */
public class LunBoBean {

    private String id;
    private String img;
    private String url;
    private String title;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
