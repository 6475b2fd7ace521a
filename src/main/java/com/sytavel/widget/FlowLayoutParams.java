/*
 * Margin layout params that also carry a gravity. The XML constructor reads it from the
 * attributes, and the copy constructor keeps it only when the source is a FlowLayoutParams. The
 * size constructor leaves it NO_GRAVITY.
 */
package com.sytavel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * Layout params of FlowLayout's children. gravity comes from android:layout_gravity; a vertical
 * gravity places the child inside its row.
 */
public class FlowLayoutParams extends ViewGroup.MarginLayoutParams {

	private static final int[] ATTRS = new int[] { android.R.attr.layout_gravity };

	public int gravity = Gravity.NO_GRAVITY;

	public FlowLayoutParams(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		try {
			// Index 0 because ATTRS holds a single attribute; when the attribute is absent, the
			// NO_GRAVITY default is used.
			gravity = a.getInt(0, Gravity.NO_GRAVITY);
		} finally {
			// In finally so the TypedArray is recycled even when reading it throws.
			a.recycle();
		}
	}

	public FlowLayoutParams(ViewGroup.LayoutParams source) {
		super(source);
		if (source instanceof FlowLayoutParams) {
			gravity = ((FlowLayoutParams) source).gravity;
		}
	}

	public FlowLayoutParams(int width, int height) {
		super(width, height);
	}
}
