package com.sytavel.ui.collect;

import android.view.View;

class EnterEditModeListener implements View.OnClickListener {

    final CollectDishActivity activity;

    EnterEditModeListener(CollectDishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // Passes 1 to onEditState; ExitEditModeListener passes 0 for the other state.
        activity.onEditState(1);
    }
}
