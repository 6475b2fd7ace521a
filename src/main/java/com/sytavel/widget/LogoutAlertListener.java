/*
 * Dialog button listener that checks the logout result code. Any code other than 200 leaves the
 * current screen and stack untouched.
 */
package com.sytavel.widget;

import android.content.DialogInterface;
import android.content.Intent;

import com.sytavel.ActivityStack;
import com.sytavel.ui.ActivityMain;
import com.sytavel.ui.models.ModelUtil;

/**
 * Closing the server's logout message: after a successful logout (200) the stack is cleared and
 * the home screen starts again without splash or advert.
 */
class LogoutAlertListener implements DialogInterface.OnClickListener {

	final LogoutCallback callback;
	final ModelUtil result;

	LogoutAlertListener(LogoutCallback callback, ModelUtil result) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (result.key == 200) {
			// The hosting activity is finished first and then every activity that ActivityStack
			// tracks, so no screen from the old session remains behind the new home screen.
			callback.fragment.getActivity().finish();
			ActivityStack.getInstance().finishAll();
			Intent intent = new Intent();
			intent.putExtra("launcherType", 1);
			intent.putExtra("isShowAdvert", 1);
			intent.setFlags(603979776);
			// The intent is built from the fragment's activity, so the fragment must still be
			// attached when the button is pressed.
			intent.setClass(callback.fragment.getActivity(), ActivityMain.class);
			callback.fragment.startActivity(intent);
		}
	}
}
