package com.dalmenix.hutouben.bean;

/**
 * 钱包余额和积分,JavaBean
 * total is the balance in hundredths ("12345" is 123.45), score the points held and score_rate
 * the money one point is worth; all arrive as strings and are parsed by the screens.
 */
public class MoneyShengyuBean {

    private String total;
    private String score;
    private String score_rate;

    public String getTotal() {
        return total;
    }

    public String getScore() {
        return score;
    }

    public String getScore_rate() {
        return score_rate;
    }
}
