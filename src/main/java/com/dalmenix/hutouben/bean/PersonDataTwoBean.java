package com.dalmenix.hutouben.bean;

import java.util.List;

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
        private List<PersonDataBean.ReListInfo> rolesInfo;

        public String getAutoLoginCode() {
            return autoLoginCode;
        }

        public List<PersonDataBean.ReListInfo> getRolesInfo() {
            return rolesInfo;
        }
    }
}
