/*
 * Counts down on a TextView used as a resend button: it shows the remaining whole seconds and
 * keeps the view unclickable until the timer finishes.
 */
package com.example.module.common.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中不可点击
 */
public class CountDownTimerUtilspass extends CountDownTimer {
    private final TextView textView;

    public CountDownTimerUtilspass(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division drops the fraction: 59,800 ms left shows 59.
        textView.setText(millisUntilFinished / 1000 + "秒后可重新发送");
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取验证码");
        textView.setClickable(true);
    }
}
