/*
 * Click handler on UpdateTel's captcha layout that reloads the captcha image by calling
 * applyLocale.
 */
package com.sytavel.ui.setting;

import android.view.View;

class UpdateTelImageClickListener implements View.OnClickListener {
    final UpdateTel updateTel;

    UpdateTelImageClickListener(UpdateTel updateTel) {
        this.updateTel = updateTel;
    }

    @Override
    public void onClick(View v) {
        updateTel.applyLocale();
    }
}
