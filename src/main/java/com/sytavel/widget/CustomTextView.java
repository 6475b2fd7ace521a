/*
 * TextView that shrinks its text one unit at a time, starting from the size it was created with,
 * until the text's unconstrained width fits the width it was laid out with. onLayout runs this
 * after every layout pass, and setUpdateSize runs the same loop on demand without recentering.
 */
package com.sytavel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.TextView;

public class CustomTextView extends TextView {

  private static final String TAG = CustomTextView.class.getSimpleName();
  private float baseTextSize;

  public CustomTextView(Context context, AttributeSet attrs) {
    super(context, attrs, android.R.attr.textStyle);
    final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // Text size in px divided by density, e.g. 48 px at density 3 gives 16. Every constructor
    // sets it.
    baseTextSize = getTextSize()/metrics.density;
  }

  public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    baseTextSize = getTextSize()/context.getResources().getDisplayMetrics().density;
  }

  public CustomTextView(Context context) {
    super(context, null);
    baseTextSize = getTextSize()/context.getResources().getDisplayMetrics().density;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    int measuredWidth = getMeasuredWidth();
    int measuredHeight = getMeasuredHeight();
    float textSize = baseTextSize;
    // Each pass starts again from baseTextSize, so the text can grow back when the view widens.
    // measure(0, 0) measures with no width limit, and setMeasuredDimension then restores the
    // laid-out size. The loop stops at the first size that fits or at 1: a base of 16 tries 16, 15
    // and so on, down to 1 at most.
    while(true) {
      float newTextSize = textSize - 1;
      setTextSize(textSize);
      setGravity(Gravity.CENTER);
      measure(0, 0);
      if(getMeasuredWidth() <= measuredWidth || newTextSize <= 0) {
        setMeasuredDimension(measuredWidth, measuredHeight); 
        break;
      }

      textSize = newTextSize;
    }
  }

  public void setUpdateSize() {
    int measuredWidth = getMeasuredWidth();
    int measuredHeight = getMeasuredHeight();
    float textSize = baseTextSize;
    while(true) {
      float newTextSize = textSize - 1;
      setTextSize(textSize);
      measure(0, 0);
      if(getMeasuredWidth() <= measuredWidth || newTextSize <= 0) {
        setMeasuredDimension(measuredWidth, measuredHeight); 
        break;
      }

      textSize = newTextSize;
    }
  }
}
