/*
 * Click handler on the captcha refresh label that reloads the captcha image by calling the
 * activity's applyLocale.
 */
package com.sytavel.ui.member;

import android.view.View;

class ImageRefreshClickListener implements View.OnClickListener {
	final ForgotPasswordActivity activity;

	ImageRefreshClickListener(ForgotPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.applyLocale();
	}
}
