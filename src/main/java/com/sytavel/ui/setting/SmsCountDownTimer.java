/*
 * Countdown for the resend-SMS button on UpdateTel. Each tick writes the remaining seconds
 * followed by a localized suffix on sendCodeButton, and finishing restores the button's label and
 * enables it again.
 */
package com.sytavel.ui.setting;

import android.os.CountDownTimer;

class SmsCountDownTimer extends CountDownTimer {
    final UpdateTel updateTel;
    /**
     * Looked up once in the constructor, so the ticks reuse the same text.
     */
    String againText = "";

    public SmsCountDownTimer(UpdateTel updateTel, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.updateTel = updateTel;
        againText = updateTel.localize("settingGetSMSCodeAgainKey");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors the value, so 119500 ms left shows 119.
        long time  = millisUntilFinished / 1000;
        updateTel.sendCodeButton.setText(time + againText);
    }

    @Override
    public void onFinish() {
        updateTel.sendCodeButton.setText(updateTel.localize("settingVerificationCodeKey"));
        updateTel.sendCodeButton.setEnabled(true);
    }

}
