/*
 * Check box whose left compound padding includes the intrinsic width of one drawable resource
 * below API 17, and equals the inherited padding from API 17 on.
 */
package com.sytavel.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CheckBoxWithPaddingFix extends CheckBox {

  public CheckBoxWithPaddingFix(Context context) {
    super(context);
  }

  public CheckBoxWithPaddingFix(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public CheckBoxWithPaddingFix(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public int getCompoundPaddingLeft() {

      int padding = super.getCompoundPaddingLeft();

      int sdk = Build.VERSION.SDK_INT;
      // Below API 17 the check box drawable's width is added to the left padding
      if(sdk < 17) {
          Drawable d = getResources().getDrawable(2130837657);
          // A missing drawable adds nothing; for example, padding 8 with a 32 px drawable returns
          // 40.
          int buttonWidth = d != null ? d.getIntrinsicWidth() : 0;
          return padding + buttonWidth;
      } else {
          return padding;
      }
  }
}
