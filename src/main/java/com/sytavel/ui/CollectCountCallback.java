/*
 * Takes a count from an IndexListener and makes the ShopsCollect count text and settings button
 * match it.
 */
package com.sytavel.ui;

import android.view.View;

import com.sytavel.util.listener.IndexListener;

class CollectCountCallback implements IndexListener {

    /**
     * The ShopsCollect whose infoView and settingsButton are shown and hidden together.
     */
    final ShopsCollect collect;

    CollectCountCallback(ShopsCollect collect) {
        this.collect = collect;
    }

    @Override
    public void onPosition(int position) {
        // Position 0 hides the count row and the push settings button. For example, 3 shows localize("total") + 3 +
        // localize("room").
        if (position == 0) {
            collect.infoView.setVisibility(View.GONE);
            collect.settingsButton.setVisibility(View.GONE);
        } else {
            collect.infoView.setVisibility(View.VISIBLE);
            collect.settingsButton.setVisibility(View.VISIBLE);
            // The label text is rebuilt on every call with a count above zero.
            collect.infoView.setText(collect.localize("total") + position
                    + collect.localize("room"));
        }
    }
}
