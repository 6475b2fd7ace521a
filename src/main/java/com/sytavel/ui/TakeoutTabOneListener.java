package com.sytavel.ui;

import android.view.View;

class TakeoutTabOneListener implements View.OnClickListener {
    final Takeout takeout;

    TakeoutTabOneListener(Takeout takeout) {
        this.takeout = takeout;
    }

    @Override
    public void onClick(View v) {
        // Ignored while takeout is disabled or view type 1 is already shown.
        if (takeout.takeoutEnabled && takeout.dishViewType != 1) {
            Takeout.switchDishView(takeout, 1);
        }
    }
}
