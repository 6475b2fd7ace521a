/*
 * ImageView that scales its drawable uniformly from the top-left corner until it covers the whole
 * padded area, cropping the overflow. setFrame recomputes the image matrix on each frame change,
 * before the inherited setFrame applies the new bounds.
 */
package com.sytavel.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

  public CustomImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.setScaleType(ScaleType.MATRIX);
  }

  public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.setScaleType(ScaleType.MATRIX);
  }

  public CustomImageView(Context context) {
    super(context);
    this.setScaleType(ScaleType.MATRIX);
  }

  @Override
  protected boolean setFrame(int l, int t, int r, int b) {
    Matrix matrix = getImageMatrix();
    float scaleFactor;

    int width = (r - l) - getPaddingLeft() - getPaddingRight();
    int height = (b - t) - getPaddingTop() - getPaddingBottom();
    // A drawable must be set before layout, because getDrawable() is dereferenced here.
    int dwidth = this.getDrawable().getIntrinsicWidth();
    int dheight = this.getDrawable().getIntrinsicHeight();
    // Compares aspect ratios without division. For example, a 400x200 area with a 100x100 drawable
    // gives 20000 > 40000, which is false, so the scale is 400/100 = 4 and the 400x400 image is
    // cropped at the bottom.
    if(dwidth *height > dheight *width) {
      scaleFactor = (float)height / (float) dheight;
    } else {
      scaleFactor = (float)width / (float) dwidth;
    }
    matrix.setScale(scaleFactor, scaleFactor);
    setImageMatrix(matrix);
    return super.setFrame(l, t, r, b);
  }

}
