/*
 * Tests whether the view's text at a given size fits inside bounds. It measures a single line with
 * the paint, or lays out several lines with StaticLayout at the view's width limit, and writes the
 * measured size into the view's shared textRect.
 */
package com.sytavel.widget;

import android.annotation.TargetApi;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;

class AutoResizeSizer implements SegmentResolver {

	final AutoResizeTextView view;

	AutoResizeSizer(AutoResizeTextView view){
		this.view = view;
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public int resolveSegment(int textSize, RectF bounds) {// 用来判断当前fontSize是否适用于控件显示，如果不适用，收缩。
		view.paint.setTextSize(textSize);
		String text = view.getText().toString();
		// getMaxLines returns -1 when no line limit is set, so only a set limit can reject on line
		// count.
		boolean singleLine = view.getMaxLines() == 1;
		if (singleLine) {// 设置了单行显示
			view.textRect.bottom = view.paint.getFontSpacing();
			view.textRect.right = view.paint.measureText(text);
		} else {
			StaticLayout layout = new StaticLayout(text, view.paint,
					view.widthLimit, Layout.Alignment.ALIGN_NORMAL,
					view.spacingMult, view.spacingAdd, true);
			if (view.getMaxLines() != -1
					&& layout.getLineCount() > view.getMaxLines()) {
				return 1;// 不适用
			}
			view.textRect.bottom = layout.getHeight();
			// Width is the widest laid-out line, truncated to int.
			int maxWidth = -1;
			for (int i = 0; i < layout.getLineCount(); i++) {
				if (maxWidth < layout.getLineWidth(i)) {
					maxWidth = (int) layout.getLineWidth(i);
				}
			}
			view.textRect.right = maxWidth;
		}

		// Moves the rect to the origin so contains compares size only, e.g. a 180x40 text inside
		// bounds 0,0,200,50 returns -1, while a 220x40 text returns 1.
		view.textRect.offsetTo(0, 0);
		if (bounds.contains(view.textRect))
			return -1; // 太小
		return 1;// 太大
	}
}
