/*
 * Click handler on the captcha image itself; tapping the image reloads it through the activity's
 * applyLocale, the same way the refresh label does.
 */
package com.sytavel.ui.member;

import android.view.View;

class ImageReloadClickListener implements View.OnClickListener {
  final ForgotPasswordActivity activity;

  ImageReloadClickListener(ForgotPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.applyLocale();
  }
}
