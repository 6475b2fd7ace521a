/*
 * Handles the recommendation reply. A non-null result toasts any alert message and closes the
 * activity when its key is 200; a null result toasts a fixed string resource.
 */
package com.sytavel.ui.member;

import android.text.TextUtils;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.ResultCallback;

class RecommendResultCallback implements ResultCallback<ModelUtil> {
	final RecommendActivity activity;

	RecommendResultCallback(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ModelUtil result) {
		if (result != null) {
			if (!TextUtils.isEmpty(result.getAlertMsg()))
				CommonUtils.showToast(result.getAlertMsg(), 0);
			if (result.key == 200)
				activity.finish();
		} else {
			CommonUtils.showToast(activity.getString(2131493091), 0);
		}
	}
}
