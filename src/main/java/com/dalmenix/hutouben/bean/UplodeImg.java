package com.dalmenix.hutouben.bean;

import java.util.List;

/**
 * 多图上传返回结果,JavaBean
 * The whole answer of the file upload: data lists the stored pictures, whose ids the screens join
 * with commas.
 */
public class UplodeImg {

    private List<Dates> data;

    public List<Dates> getData() {
        return data;
    }

    public static class Dates {

        private String id;

        public String getId() {
            return id;
        }
    }
}
