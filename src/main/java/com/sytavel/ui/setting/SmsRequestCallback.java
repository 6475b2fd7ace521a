/*
 * Handles the reply to UpdateTel's request for an SMS code. A null model means the network failed,
 * and a generic localized message is shown. Otherwise any alertMsg is shown, and the countdown
 * starts and the send button is disabled only when the key is 200 and alertMsg is non-empty.
 */
package com.sytavel.ui.setting;

import android.text.TextUtils;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.ResultCallback;
import com.sytavel.widget.CheckAlterDialog;

class SmsRequestCallback implements ResultCallback<ModelUtil> {
    final UpdateTel updateTel;

    SmsRequestCallback(UpdateTel updateTel) {
        this.updateTel = updateTel;
    }

    /**
     * @param model 为空表示网络出现问题，先判断code是否为200，只有code == 200表示请求成功
     *              alertMsg为需要显示的提示信息
     */
    @Override
    public void onSuccess(ModelUtil model) {
        if (model != null) {
            // A 200 reply with an empty alertMsg neither starts the timer nor disables the button.
            if (model.getKey() == 200 && !TextUtils.isEmpty(model.getAlertMsg())) {
                updateTel.smsTimer.start();
                updateTel.sendCodeButton.setEnabled(false);
            }
            if (!TextUtils.isEmpty(model.getAlertMsg()))
                CheckAlterDialog.showAlterDialog(updateTel.self,
                        updateTel.getSupportFragmentManager(), model.getAlertMsg());
        } else {
            CheckAlterDialog.showAlterDialog(updateTel.self,
                    updateTel.getSupportFragmentManager(), LanguageManager.getText("settingNetworkConnectionKey"));
        }
    }
}
