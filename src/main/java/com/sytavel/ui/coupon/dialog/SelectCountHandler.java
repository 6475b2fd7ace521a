/*
 * Processes a pay-page result for SelectCountDialogFragment. Message 56 carries a Bundle whose
 * "result" string is parsed into a PayResult. On success it toasts and submits the bundle's
 * appCallbackUrl; otherwise it toasts the memo when there is one. A missing bundle, a missing
 * result or a parse error ends handling silently, and the exception is only logged.
 */
package com.sytavel.ui.coupon.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sytavel.util.CommonUtils;
import com.sytavel.util.PayResult;

class SelectCountHandler extends Handler {

	final SelectCountDialogFragment fragment;

	SelectCountHandler(SelectCountDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 56:
			// Result of the pay page
			Bundle bundle = msg.getData();
			if (bundle != null) {
				String payPageStr = bundle.getString("result");
				if (payPageStr != null) {
					PayResult payPageResult = null;
					try {
						payPageResult = new PayResult(payPageStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (payPageResult != null) {
						if (payPageResult.isSuccess()) {
							CommonUtils.showToast("pay success", 0);
							fragment.submitCallbackUrl(bundle
									.getString("appCallbackUrl"));
						} else {
							if (!TextUtils.isEmpty(payPageResult.getMemo())) {
								CommonUtils.showToast(payPageResult.getMemo(), 0);
							}
						}
					}
				}
			}
			break;
		}
	}

}
