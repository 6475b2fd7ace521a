/*
 * Click handler whose only action is to ask the activity it was built with to show its delete
 * dialog in mode 1.
 */
package com.sytavel.ui.collect;

import android.view.View;

class EnterEditModeListener implements View.OnClickListener {

    final CollectDishActivity activity;

    EnterEditModeListener(CollectDishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // Passes 1 to showDeleteDialog (delete all); ExitEditModeListener passes 0.
        activity.showDeleteDialog(1);
    }
}
