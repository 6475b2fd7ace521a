/*
 * Callback that RestaurantGroup and its tab lists report through. It drops the count and passes
 * only the text to setTitle.
 */
package com.sytavel.ui.home;

import com.sytavel.util.listener.IndexTextCallback;

/**
 * Shows the current tab's title in RestaurantGroup's header.
 */
class GroupTitleListener implements IndexTextCallback {
    GroupTitleListener(RestaurantGroup g) {
        this.group = g;
    }

    final RestaurantGroup group;

    @Override
    public void onIndexText(int count, String text) {
        group.setTitle(text);
    }
}
