/*
 * A ScrollView that calls its listener's onScrollChanged with itself after every layout pass;
 * scrolling alone does not trigger it.
 */
package com.sytavel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScorllView extends ScrollView {

	private ScrollChangeListener changeListener;

	public ScrollChangeListener getChangeListener() {
		return changeListener;
	}

	public void setChangeListener(ScrollChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	public MyScorllView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The listener is optional; without one, layout proceeds exactly as in ScrollView.
		if (changeListener != null) {
			changeListener.onScrollChanged(this);
		}
	}
}
