/*
 * Puts CollectDishActivity into edit mode by hiding its edit button, showing the bottom bar and,
 * when an adapter exists, switching it to edit mode.
 */
package com.sytavel.ui.collect;

import android.view.View;

class EditClickListener implements View.OnClickListener{

	final CollectDishActivity activity;
	EditClickListener(CollectDishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.editButton.setVisibility(View.INVISIBLE);
		activity.bottomBar.setVisibility(View.VISIBLE);
		if(activity.dishAdapter!=null)
			activity.dishAdapter.setEditMode(true);
	}
};
