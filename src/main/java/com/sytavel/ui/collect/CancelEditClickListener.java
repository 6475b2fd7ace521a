/*
 * Click handler that leaves dish edit mode: the edit button returns, the bottom bar is hidden but
 * keeps its space, and the adapter, if one exists, clears every mark.
 */
package com.sytavel.ui.collect;

import android.view.View;

class CancelEditClickListener implements View.OnClickListener {

    final CollectDishActivity activity;

    CancelEditClickListener(CollectDishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.editButton.setVisibility(View.VISIBLE);
        activity.bottomBar.setVisibility(View.INVISIBLE);
        if (activity.dishAdapter != null) {
            activity.dishAdapter.cancle();
        }
    }
}
