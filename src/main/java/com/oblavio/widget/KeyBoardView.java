/*
 * A LinearLayout that judges soft keyboard visibility from measurement. Before each measure pass
 * it compares its last measured height with the newly offered height. It calls onKeyboardShown
 * when the height has shrunk, and onKeyboardHidden otherwise.
 */
package com.oblavio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class KeyBoardView extends LinearLayout {

	private OnSoftKeyboardListener softKeyboardListener;

	public KeyBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyBoardView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (null != softKeyboardListener) {
			int newHeight = View.MeasureSpec.getSize(heightMeasureSpec);
			// This must run before super.onMeasure, which overwrites the old height. On the first
			// pass the old height is 0, so hidden is reported. Every pass triggers a call, even
			// when nothing changed.
			if (getMeasuredHeight() > newHeight) {
				softKeyboardListener.onKeyboardShown();
			} else {
				softKeyboardListener.onKeyboardHidden();
			}
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public final void setOnSoftKeyboardListener(final OnSoftKeyboardListener listener) {
		softKeyboardListener = listener;
	}
}
