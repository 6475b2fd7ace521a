package com.sytavel.ui.collect;

import android.view.View;

class ExitEditModeListener implements View.OnClickListener {

    final CollectDishActivity activity;

    ExitEditModeListener(CollectDishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // Passes 0 to showDeleteDialog (delete the marked dishes), the counterpart of EnterEditModeListener's 1.
        activity.showDeleteDialog(0);
    }
}
