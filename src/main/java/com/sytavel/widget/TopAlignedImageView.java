/*
 * Shows an image scaled to cover the whole view, centred horizontally and pinned to the top, so
 * any overflow is cropped from the bottom or the sides. The matrix is rebuilt whenever the frame
 * changes or a new image is set, but only after the first layout.
 */
package com.sytavel.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TopAlignedImageView extends ImageView {
	/**
	 * laidOut stays false until the first frame change. Before that the view size is zero, which
	 * would give a zero scale.
	 */
	private boolean laidOut = false;
	private Matrix imageMatrix;

	public TopAlignedImageView(Context context) {
		this(context, null);
	}

	public TopAlignedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopAlignedImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		imageMatrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean ret = super.setFrame(l, t, r, b);
		if (ret) {
			laidOut = true;
			// The matrix is rebuilt only when super.setFrame returns true, which happens when the
			// frame actually changed.
			updateMatrix(r - l, b - t);
		}
		return ret;
	}

	private void updateMatrix(int w, int h) {
		if (!laidOut) {
			return;
		}
		Drawable drawable = getDrawable();
		if (drawable != null) {
			Matrix matrix = imageMatrix;

			int dwidth = drawable.getIntrinsicWidth();
			int dheight = drawable.getIntrinsicHeight();

			// The larger of the two ratios is used so that the image covers the view. For a
			// 200x100 view and a 100x100 image the scale is max(1, 2) = 2.
			float scale = Math.max((float) h / dheight, (float) w / dwidth);

			// The image is centred on x=0, scaled, then moved to the view's centre. With the
			// example above it spans x from 0 to 200 and y from 0 to 200, so the lower 100 px is
			// cropped.
			matrix.setTranslate(-dwidth / 2f, 0f);
			matrix.postScale(scale, scale, 0f, 0f);
			matrix.postTranslate(w / 2f, 0f);
			setImageMatrix(matrix);
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateMatrix(getWidth(), getHeight());
	}

	@Override
	public void setImageResource(int resid) {
		super.setImageResource(resid);
		updateMatrix(getWidth(), getHeight());
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		updateMatrix(getWidth(), getHeight());
	}
}
