/*
 * Dialog click handler that finishes the restaurant detail screen on any button, without
 * dismissing the dialog first.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class RestaurantDetailExitListener implements DialogInterface.OnClickListener {
    final RestaurantDetail detail;

    RestaurantDetailExitListener(RestaurantDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        detail.finish();
    }
}
