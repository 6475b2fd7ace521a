/*
 * Click handler on UpdateTel's captcha image that reloads it through applyLocale, the same action
 * as the captcha layout's listener.
 */
package com.sytavel.ui.setting;

import android.view.View;

class UpdateTelRefreshClickListener implements View.OnClickListener {
    final UpdateTel updateTel;

    UpdateTelRefreshClickListener(UpdateTel updateTel) {
        this.updateTel = updateTel;
    }

    @Override
    public void onClick(View v) {
        updateTel.applyLocale();
    }
}
