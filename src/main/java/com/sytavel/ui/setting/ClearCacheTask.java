/*
 * Clears the image loader's disk cache in the background, then shows a localized success dialog.
 * onPreExecute sets the base task's message, doInBackground pauses five seconds before clearing,
 * and onPostExecute passes the result to showResult, which runs the base class's post-execution
 * step before the dialog appears.
 */
package com.sytavel.ui.setting;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.util.DialogAsyncTask;
import com.sytavel.widget.CheckAlterDialog;

class ClearCacheTask extends DialogAsyncTask {
	final SettingActivity activity;

	@Override
	protected Object doInBackground(Object[] params) {
		return clearImageCache();
	}

	@Override
	protected void onPostExecute(Object o) {
		showResult((String) o);
	}

	public ClearCacheTask(SettingActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		setMessage(activity.localize("erasingPleaseWait"));
	}

	protected String clearImageCache(String... obj) {
		try {
			// The pause comes before clearDiskCache; an interrupt ends the pause early, but the
			// cache is still cleared.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		ImageLoader.getInstance().clearDiskCache();
		// The result is always null, and showResult does not use it.
		return null;
	}


	protected void showResult(String obj) {
		super.onPostExecute(obj);
        CheckAlterDialog.showAlterDialog(activity.self, activity.getSupportFragmentManager(), activity.localize("erasedOfflinePhotosSuccessful"));
	}
}
