package com.sytavel.ui;

import android.view.View;

class TakeoutTabOneListener implements View.OnClickListener {
    final Takeout takeout;

    TakeoutTabOneListener(Takeout takeout) {
        this.takeout = takeout;
    }

    @Override
    public void onClick(View v) {
        // Ignored while the modes cannot be switched or mode 1 is already chosen.
        if (takeout.tabSwitchable && takeout.priceIndex != 1) {
            takeout.showChangeAlert(1);
        }
    }
}
