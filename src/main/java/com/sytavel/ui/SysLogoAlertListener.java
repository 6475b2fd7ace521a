/*
 * On any index from the logo alert, posts the alert's dismissal to the main UI handler. It then
 * shows the advert prompt with the shop advert picture, but only when main info, its data and its
 * shop advert list exist and the link is non-empty.
 */
package com.sytavel.ui;

import android.text.TextUtils;

import com.sytavel.ui.home.SysLogoAlert;
import com.sytavel.util.listener.IndexCallback;

class SysLogoAlertListener implements IndexCallback {

    final ActivityMain main;

    final SysLogoAlert alert;

    SysLogoAlertListener(final ActivityMain main, final SysLogoAlert alert) {
        this.main = main;
        this.alert = alert;
    }

    @Override
    public void onIndex(int index) {
        main.uiHandler.post(new DismissAlertRunnable(SysLogoAlertListener.this));
        if (main.mainInfo != null && main.mainInfo.data != null
                && main.mainInfo.data.shopAdvertList != null) {
            String picture = main.mainInfo.data.shopAdvertList.picture;
            if (main.mainInfo != null && !TextUtils.isEmpty(main.mainInfo.data.shopAdvertList.link)) {
                main.showAdvertPrompt(picture);
            }
        }
    }
}
