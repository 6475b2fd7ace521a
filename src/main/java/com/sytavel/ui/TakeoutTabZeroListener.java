package com.sytavel.ui;

import android.view.View;

class TakeoutTabZeroListener implements View.OnClickListener {
    final Takeout takeout;

    TakeoutTabZeroListener(Takeout takeout) {
        this.takeout = takeout;
    }


    @Override
    public void onClick(View v) {
        // Ignored while the modes cannot be switched or mode 0 is already chosen, so no redundant
        // switch happens.
        if (takeout.tabSwitchable && takeout.priceIndex != 0) {
            takeout.showChangeAlert(0);

        }

    }
}
