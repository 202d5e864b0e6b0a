package com.dalmenix.hutouben.bean;

/**
 * 头像上传返回结果,JavaBean
 * UploadImage parses the upload answer into this: code 0 means the picture was stored, and data
 * carries the user id and the id of the stored picture.
 */
public class AvatarBeans {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String uid;
        /**
         * id of the stored picture, used with picture/index?id=
         */
        private String id;

        public String getUid() {
            return uid;
        }

        public String getId() {
            return id;
        }
    }
}
