/*
 * Drives LoginActivity's SMS-code button while it waits to allow a resend. Each tick shows the
 * whole seconds left followed by a localized suffix, and the finish restores the label and
 * re-enables the button.
 */
package com.sytavel.ui;

import android.os.CountDownTimer;

class SmsCountDownTimer extends CountDownTimer {

    final LoginActivity loginActivity;
    String suffix = "";

    public SmsCountDownTimer(LoginActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.loginActivity = activity;
        suffix = activity.localize("settingGetSMSCodeAgainKey");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, e.g. 59900 ms left shows 59.
        final long leftTime = millisUntilFinished / 1000;
        
        loginActivity.smsButton.setText(leftTime + suffix);
    }

    @Override
    public void onFinish() {
        loginActivity.smsButton.setText(loginActivity.localize("settingVerificationCodeKey"));
        loginActivity.smsButton.setEnabled(true);
    }
}
