/*
 * Swallows clicks on a whole dish row.
 */
package com.sytavel.ui.takeout;

import android.view.View;

class DishNoOpClickListener implements View.OnClickListener {
    final DishOrderAdapter adapter;

    DishNoOpClickListener(DishOrderAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Setting this listener makes the row clickable, so a tap on the row itself consumes the event
     * and does nothing.
     */
    @Override
    public void onClick(View view) {
        // intentionally empty
    }
}
