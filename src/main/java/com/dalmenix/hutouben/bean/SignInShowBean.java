/*
 * Holds four string values and a list of SignInfoBean entries, each entry holding three strings.
 * Every accessor stores or returns its value unchanged.
 */
package com.dalmenix.hutouben.bean;

import java.util.List;

public class SignInShowBean {

    /**
     * score, sign_last_days, sign_today and sign_score are all kept as String, so nothing here
     * parses or checks them, and sign_score is not derived from score.
     */
    private String score;
    private String sign_last_days;
    private String sign_today;
    private String sign_score;
    /**
     * The list is stored and returned by reference, so adding to the list obtained from
     * getSign_info changes this bean; it is null until set.
     */
    private List<SignInfoBean> sign_info;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSign_last_days() {
        return sign_last_days;
    }

    public void setSign_last_days(String sign_last_days) {
        this.sign_last_days = sign_last_days;
    }

    public String getSign_today() {
        return sign_today;
    }

    public void setSign_today(String sign_today) {
        this.sign_today = sign_today;
    }

    public String getSign_score() {
        return sign_score;
    }

    public void setSign_score(String sign_score) {
        this.sign_score = sign_score;
    }

    public List<SignInfoBean> getSign_info() {
        return sign_info;
    }

    public void setSign_info(List<SignInfoBean> sign_info) {
        this.sign_info = sign_info;
    }

    public static class SignInfoBean {

        private String time;
        private String last;
        private String day;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getLast() {
            return last;
        }

        public void setLast(String last) {
            this.last = last;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }
    }
}
