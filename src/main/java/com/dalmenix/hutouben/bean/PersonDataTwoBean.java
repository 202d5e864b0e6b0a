package com.dalmenix.hutouben.bean;

/**
 * 自动登录返回的用户信息,JavaBean
 * The answer of the auto-login call: the user's data sits under info.
 */
public class PersonDataTwoBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String autoLoginCode;

        public String getAutoLoginCode() {
            return autoLoginCode;
        }
    }
}
