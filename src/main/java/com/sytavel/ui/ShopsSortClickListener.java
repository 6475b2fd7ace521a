/*
 * On a tap, switches to tab 3, shows its header and shows tab 3's fragment with no item; no picker
 * dialog is opened.
 */
package com.sytavel.ui;

import android.view.View;

import com.sytavel.util.Logger;

class ShopsSortClickListener implements View.OnClickListener {

    final ShopsScan scan;

    ShopsSortClickListener(ShopsScan scan) {
        this.scan = scan;
    }

    @Override
    public void onClick(View arg0) {
        Logger.debug(scan.tabInfos);
        scan.tabHost.setCurrentTab(3);
        scan.updateHeaderTexts(scan.tabInfos.get(3).title);
        scan.showFragment(null, 0, 3);
    }
}
