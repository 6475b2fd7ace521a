/*
 * A ScrollView whose scrolling can be switched off at runtime; the flag starts as true. While it
 * is off, the view never intercepts touches, so its children get them, and it reports ACTION_DOWN
 * as not handled. Other actions always go to the ScrollView's own handler.
 */
package com.oblavio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ChildScrollView extends ScrollView {

	private boolean scrollingEnabled = true;

	public ChildScrollView(Context context) {
		super(context);
	}

	public ChildScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChildScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollingEnabled(boolean enabled) {
		scrollingEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (scrollingEnabled) {
				handled = super.onTouchEvent(ev);
			} else {
				// Here the flag is false, so this returns false. Not consuming the down event
				// means the rest of that gesture is not delivered to this view.
				handled = scrollingEnabled;
			}
			break;
		default:
			handled = super.onTouchEvent(ev);
			break;
		}
		return handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scrollingEnabled ? super.onInterceptTouchEvent(ev) : false;
	}
}
