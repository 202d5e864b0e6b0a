package com.dalmenix.hutouben.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.TimeZone;

public class MoneyAndTimeFormatTest {

    /** Points off an order: the rest to pay stays exact, as ActivityZhifu and CommitOrderActivity show it. */
    @Test
    public void pointsDeductionIsExact() {
        assertEquals(9.1, MathUtil.sub(10, MathUtil.mul(3, 0.3)), 0);
        assertEquals(33.33, MathUtil.div(10, 0.3, 2), 0);
    }

    /** Fen from the server shown as yuan with two decimals (OrderDetailActivity, CommitOrderActivity). */
    @Test
    public void fenShowAsYuanWithTwoDecimals() {
        assertEquals("19.90", MyGongJv.zhuanhua(1990 / 100.0));
        assertEquals("1234567.00", MyGongJv.zhuanhua(123456700 / 100.0));
    }

    /** create_time comes as Unix seconds in text. */
    @Test
    public void createTimeShowsAsLocalMinute() {
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals("2018-01-01 08:00", TimeFormat.DateFormat("1514764800"));
        } finally {
            TimeZone.setDefault(before);
        }
    }
}
