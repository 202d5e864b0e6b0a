package com.dalmenix.hutouben.bean;

/**
 * 推送消息,JavaBean
 * The raw push payload that MyApplcation parses: body.activity is the code telling which screen
 * the message is about ("6042", "6074", "6180"), extra.id the record it names (absent for some
 * messages, then null).
 */
public class NotificationBean {

    private BodyBean body;
    private ExtraBean extra;

    public BodyBean getBody() {
        return body;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public static class BodyBean {

        private String activity;

        public String getActivity() {
            return activity;
        }
    }

    public static class ExtraBean {

        private String id;

        public String getId() {
            return id;
        }
    }
}
