/*
 * Result callback for a coupon action on the coupon shop screen. When the result carries an alert
 * message, it shows that message in an alert; if the key is also 200, it first reloads the current
 * tab's shop list from page 1. A null result shows the localized network error instead. A non-null
 * result with an empty message shows nothing.
 */
package com.sytavel.ui;

import android.text.TextUtils;

import com.sytavel.ui.coupon.CouponShopList;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ResultCallback;
import com.sytavel.widget.CheckAlterDialog;

class CouponResultCallback implements ResultCallback<ModelUtil> {
    final MyEcouponShop shop;

    CouponResultCallback(MyEcouponShop shop) {
        this.shop = shop;
    }

    @Override
    public void onSuccess(ModelUtil data) {
        // reload pages.
        if (data != null) {
            if (!TextUtils.isEmpty(data.getAlertMsg())) {
                if (data.getKey() == 200) {
                    // The list fragment is looked up by the current tab's tag; if none is
                    // attached, only the dialog is shown.
                    CouponShopList csl = (CouponShopList) shop.getSupportFragmentManager().
                            findFragmentByTag(shop.tabHost.getCurrentTabTag());
                    if (csl != null) {
                        csl.clearNumbers();
                        csl.loadShops(1);
                    }
                }
                // showing alter dialog
                CheckAlterDialog cad = CheckAlterDialog.createAlterDialog(shop.self,
                        145,
                        data.getAlertMsg().replace("\\n", "\n"));
                cad.setClickListener(new AlterDismissListener(this));
                cad.show(shop.getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
            }
        } else {
            // error. show error message
            CheckAlterDialog.showAlterDialog(shop.self,
                    shop.getSupportFragmentManager(),
                    shop.localize("netWorkError"));
        }
    }
}
