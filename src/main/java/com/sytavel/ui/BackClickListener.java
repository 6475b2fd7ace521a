package com.sytavel.ui;

import android.view.View;

/**
 * Passes the back click on to the overlay fragment, which opens or closes its menu.
 */
class BackClickListener implements View.OnClickListener {

    final BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.overlayFragment.toggleMenu();
    }
}
