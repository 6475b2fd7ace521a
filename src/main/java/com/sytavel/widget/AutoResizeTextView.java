/*
 * Recomputes the text size whenever the text, the view size or the base size changes. It takes the
 * inner box left after compound padding and applies the largest size the sizer accepts there. The
 * size set on the view, read at construction and on each setTextSize, is the ceiling and
 * minTextSize the floor.
 */
package com.sytavel.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text size until the text fits its bounds (and its max lines). The size
 * is found by a binary search between the minimum size and the size set on the view; AutoResizeSizer
 * tells whether a candidate size fits.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AutoResizeTextView extends TextView {

	TextPaint paint;
	RectF textRect = new RectF();
	int widthLimit;
	float spacingMult = 1.0f;
	float spacingAdd = 0.0f;

	private RectF availableRect = new RectF();
	private float maxTextSize;
	private float minTextSize = 12;
	/**
	 * TextView's constructor can already call onTextChanged and setTextSize before this class's
	 * fields are set; the flag keeps adjustTextSize out until init has run.
	 */
	private boolean initialized = false;
	private final SegmentResolver sizer = new AutoResizeSizer(this);

	public AutoResizeTextView(Context context) {
		super(context);
		init();
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// A copy, so changes made to it leave the view's own paint as it is.
		paint = new TextPaint(getPaint());
		maxTextSize = getTextSize();
		initialized = true;
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		// getTextSize is in pixels, so the ceiling is stored in pixels whatever unit the size
		// used.
		maxTextSize = getTextSize();
		adjustTextSize();
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		super.setLineSpacing(add, mult);
		// Recorded for measuring only; no resize runs here.
		spacingMult = mult;
		spacingAdd = add;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		adjustTextSize();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw || h != oldh) {
			adjustTextSize();
		}
	}

	private void adjustTextSize() {
		if (!initialized) {
			return;
		}
		int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
		widthLimit = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		// Before layout the measured size is 0, so nothing happens until onSizeChanged.
		if (widthLimit <= 0 || heightLimit <= 0) {
			return;
		}
		availableRect.right = widthLimit;
		availableRect.bottom = heightLimit;
		// The two-argument setTextSize is not overridden, so applying the result leaves
		// maxTextSize unchanged.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, binarySearch((int) minTextSize, (int) maxTextSize, availableRect));
	}

	/**
	 * Largest size in [start, end] that the sizer accepts (it answers -1 for "fits"); start when
	 * none fits.
	 */
	private int binarySearch(int start, int end, RectF available) {
		int best = start;
		int lo = start;
		int hi = end;
		while (lo <= hi) {
			// Trace: for sizes 12 to 40, where 20 is the largest that fits, the search tries 26,
			// 18, 22, 20 and 21, then returns 20.
			int mid = (lo + hi) >>> 1;
			if (sizer.resolveSegment(mid, available) < 0) {
				best = mid;
				lo = mid + 1;
			} else {
				hi = mid - 1;
			}
		}
		return best;
	}
}
