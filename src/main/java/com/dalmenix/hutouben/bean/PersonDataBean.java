package com.dalmenix.hutouben.bean;

import java.util.List;

/**
 * 用户信息,JavaBean
 * The user answered by login (and registration's login). Every value is kept as text because the
 * screens store them with SPUtils and read them back as String. autoLoginCode is the session
 * code ("s_id"), idcode the invitation code.
 */
public class PersonDataBean {

    private String id;
    private String uid;
    private String username;
    private String password;
    private String paySecret;
    private String mobile;
    private String head;
    private String nickname;
    private String sex;
    private String idcode;
    private String autoLoginCode;
    private List<ReListInfo> rolesInfo;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public String getPaySecret() {
        return paySecret;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHead() {
        return head;
    }

    public String getNickname() {
        return nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIdcode() {
        return idcode;
    }

    public String getAutoLoginCode() {
        return autoLoginCode;
    }

    public List<ReListInfo> getRolesInfo() {
        return rolesInfo;
    }

    /**
     * One role of the user; isAuth is its verification state ("0" not verified, "1" verified).
     */
    public static class ReListInfo {

        private String isAuth;

        public String getIsAuth() {
            return isAuth;
        }
    }
}
