package com.sytavel.ui;

import android.view.View;

class TakeoutTabZeroListener implements View.OnClickListener {
    final Takeout takeout;

    TakeoutTabZeroListener(Takeout takeout) {
        this.takeout = takeout;
    }


    @Override
    public void onClick(View v) {
        // Ignored while takeout is disabled or view type 0 is already shown, so no redundant
        // switch happens.
        if (takeout.takeoutEnabled && takeout.dishViewType != 0) {
            Takeout.switchDishView(takeout, 0);

        }

    }
}
