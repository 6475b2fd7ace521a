/*
 * A ListView that, after every size change, posts a SizeChangedTask built with itself to its
 * message queue. The task therefore runs after the current layout pass rather than inside
 * onSizeChanged.
 */
package com.oblavio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomListView extends ListView {

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		post(new SizeChangedTask(this));
	}
}
