/*
 * A TextView that shrinks its text size one step at a time until the text fits the width it was
 * laid out with. Each constructor records the starting size once, and both onLayout and
 * setUpdateSize always restart from that base, so repeated passes never compound earlier
 * shrinking.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {
	private final static String TAG = CustomTextView.class.getSimpleName();
	private float baseTextSize;

	public CustomTextView(Context context) {
		super(context, null);
		// getTextSize returns pixels and dividing by density turns it back into the unit passed to
		// setTextSize, e.g. 42 px at density 3.0 gives a base of 14.
		baseTextSize = this.getTextSize() / context.getResources().getDisplayMetrics().density;
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.textStyle);
		float scaledDensity = context.getResources().getDisplayMetrics().density;
		baseTextSize = this.getTextSize() / scaledDensity;
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		baseTextSize = this.getTextSize() / context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();

		// Shrink the text until it fits the measured width
		float size = baseTextSize;
		// Measuring with 0, 0 (unspecified) gives the text's natural width; the loop stops once it
		// fits or size reaches 0, e.g. a base of 14 tries 14, 13 and so on down to 1.
		do {
			setTextSize(size);
			measure(0, 0);
			size -= 1;
		} while (getMeasuredWidth() > w && size > 0);

		// measure(0, 0) replaced the measured size, so the width and height from layout are put
		// back.
		setMeasuredDimension(w, h);
	}

	/**
	 * The same shrink-to-fit pass as onLayout, usable after the text changes; the target width
	 * comes from the last measure, so it needs the view to have been measured before.
	 */
	public void setUpdateSize(){
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		float size = baseTextSize;
		do {
			setTextSize(size);
			measure(0, 0);
			size -= 1;
		} while (getMeasuredWidth() > w && size > 0);
		
		setMeasuredDimension(w, h);
	}
}
