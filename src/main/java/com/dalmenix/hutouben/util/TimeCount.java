package com.dalmenix.hutouben.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 短信验证码倒计时: while counting, the send view is disabled and shows the seconds left; at the
 * end it is enabled again and offers to resend.
 */
public class TimeCount extends CountDownTimer {
    private TextView view;

    /**
     * @param millisInFuture    总时长(毫秒), e.g. 60000
     * @param countDownInterval 间隔(毫秒), e.g. 1000
     * @param view              the "send code" view that is counted down
     */
    public TimeCount(long millisInFuture, long countDownInterval, TextView view) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        view.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        view.setText("重新获取验证码");
        view.setEnabled(true);
    }
}
