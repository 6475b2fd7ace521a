/*
 * Opens the phone dialer with a number picked from a list, or shows an "unable to dial" alert if
 * that fails.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.net.Uri;

import com.sytavel.ui.models.PickerItem;
import com.sytavel.widget.CheckAlterDialog;
import com.sytavel.widget.ResultCallback;

class DialPhoneCallback implements ResultCallback<PickerItem> {

    final BaseOrederDetial detail;

    DialPhoneCallback(BaseOrederDetial detail) {

        this.detail = detail;
    }

    @Override
    public void onResult(PickerItem data) {
        try {
            // Dashes are stripped, so a value of 12-34 becomes tel:1234. ACTION_DIAL only
            // pre-fills the dialer and does not place the call.
            Uri uri = Uri.parse("tel:" + data.getValue().replace("-", ""));
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            detail.startActivity(intent);
        } catch (Exception e) {
            CheckAlterDialog.showAlterDialog(detail.self,
                    detail.getSupportFragmentManager(),
                    detail.localize("unableToDial"));
        }
    }
}
