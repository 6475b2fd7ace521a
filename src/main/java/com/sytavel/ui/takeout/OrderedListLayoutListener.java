/*
 * Caps the ordered-list ListView at 250 dp after its first layout: it unregisters itself and, if
 * the measured height exceeds the cap, sets the height to exactly 250 dp; shorter lists keep their
 * height.
 */
package com.sytavel.ui.takeout;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.sytavel.util.CommonUtils;

class OrderedListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final OrederdListDialog dialog;

	OrderedListLayoutListener(OrederdListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onGlobalLayout() {
		dialog.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		if (dialog.listView.getHeight() > CommonUtils.dpToPx(250.0F)) {
			ViewGroup.LayoutParams params = dialog.listView.getLayoutParams();
			params.height = CommonUtils.dpToPx(250.0F);
			dialog.listView.setLayoutParams(params);
		}
	}
}
