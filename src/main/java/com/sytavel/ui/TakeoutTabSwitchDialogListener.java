/*
 * Applies the chosen tab as the order type, then selects that tab, for whichever button is
 * pressed, and dismisses.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class TakeoutTabSwitchDialogListener implements DialogInterface.OnClickListener {
    final Takeout takeout;
    final int tab;

    TakeoutTabSwitchDialogListener(Takeout takeout, int tab) {
        this.takeout = takeout;
        this.tab = tab;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        takeout.setOrderType(tab);
        takeout.tabWidget.setCurrentTab(tab);
        dialog.dismiss();
    }
}
