/*
 * Click handler that closes the gold list screen.
 */
package com.sytavel.ui;

import android.view.View;

class GoldListCloseListener implements View.OnClickListener {
    final ActivityGoldList goldList;

    GoldListCloseListener(ActivityGoldList goldList) {
        this.goldList = goldList;
    }

    @Override
    public void onClick(View v) {
        goldList.finish();
    }
}
