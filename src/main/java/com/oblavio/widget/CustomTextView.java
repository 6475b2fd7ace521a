/*
 * A TextView that shrinks its font one sp at a time until the text fits the width it was last
 * measured at. Each constructor records the starting size in sp. onLayout and setUpdateSize both
 * restart from that size, so shrinking does not pile up across passes.
 */
package com.oblavio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {
	
	private static final String TAG = CustomTextView.class.getSimpleName();
	
	private float baseTextSize;
	
	public CustomTextView(Context context) {
		super(context, null);
		this.baseTextSize = this.getTextSize() / context.getResources().getDisplayMetrics().density;
	}
	
	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.textStyle);
		final float scale = context.getResources().getDisplayMetrics().density;
		// Stored divided by density because setTextSize(float) takes sp, e.g. 30px at density 2
		// gives 15. The other constructors set it the same way.
		this.baseTextSize = this.getTextSize() / scale;
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.baseTextSize = this.getTextSize() / context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// 自动缩小字号，直到宽度不超过原先的宽度
		super.onLayout(changed, left, top, right, bottom);
		int width = getMeasuredWidth();
		int height = this.getMeasuredHeight();
		float textSize = this.baseTextSize;
		do {
			// The size is set before the decrement. With a base of 15 in a 100px box, this tries
			// 15, 14, 13 and so on, and stops at the first size whose natural width is at most
			// 100. The smallest size ever tried is 1.
			setTextSize(textSize--);
			// measure(0, 0) passes UNSPECIFIED specs, so the measured width becomes the text's
			// natural width with no limit.
			measure(0, 0);
		} while (getMeasuredWidth() > width && textSize > 0);
		// Puts back the size from before the loop, which the trial measure calls replaced.
		setMeasuredDimension(width, height);
	}
	
	public void setUpdateSize() {
		// 自动缩小字号，直到宽度不超过原先的宽度
		int width = getMeasuredWidth();
		int height = this.getMeasuredHeight();
		float textSize = this.baseTextSize;
		do {
			setTextSize(textSize--);
			measure(0, 0);
		} while (getMeasuredWidth() > width && textSize > 0);
		setMeasuredDimension(width, height);
	}

}
