package com.sytavel.ui;

import android.view.View;

import com.sytavel.util.listener.IndexListener;

class CollectCountCallback implements IndexListener {

    final ShopsCollect collect;

    CollectCountCallback(ShopsCollect collect) {
        this.collect = collect;
    }

    @Override
    public void onPosition(int position) {
        // Position 0 hides the count row. For example, 3 shows localize("total") + 3 +
        // localize("room").
        if (position == 0) {
            collect.countText.setVisibility(View.GONE);
            collect.countLayout.setVisibility(View.GONE);
        } else {
            collect.countText.setVisibility(View.VISIBLE);
            collect.countLayout.setVisibility(View.VISIBLE);
            collect.countText.setText(collect.localize("total") + position
                    + collect.localize("room"));
        }
    }
}
