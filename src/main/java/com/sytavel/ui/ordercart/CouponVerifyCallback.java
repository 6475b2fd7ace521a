/*
 * Acts on the coupon request result. A 200 key hands the coupon to the listener, and other keys
 * that carry a message show it in the dialog.
 */
package com.sytavel.ui.ordercart;

import android.text.TextUtils;

import com.sytavel.R;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ResultCallback;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;

class CouponVerifyCallback implements ResultCallback<ModelUtil>{
	    final UseCouponDialog dialog;

	    CouponVerifyCallback(UseCouponDialog dialog) {
	        this.dialog = dialog;
	    }

	    @Override
	    public void onSuccess(ModelUtil modelUtil) {

	        if (modelUtil.getKey() == 200 && dialog.callback != null) {

	            // Type 1 marks an accepted coupon. When the reply also has an alert message, that
	            // alert's button closes the dialog through DismissAlertListener.
	            dialog.callback.onCouponSelected(dialog.couponInfo, dialog.couponCode, 1);
	            
	            if (!TextUtils.isEmpty(modelUtil.alertMsg)) {

	    			CheckAlterDialog alterDialog = CheckAlterDialog.createAlterDialog(dialog.getActivity(), 145, modelUtil.alertMsg);
	    			alterDialog.setClickListener(new DismissAlertListener(this));
	    			alterDialog.show(dialog.getChildFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
	            }
	            

	            
	        } else if (modelUtil.getKey() != 200 && !TextUtils.isEmpty(modelUtil.alertMsg)) {
	            dialog.messageView.setText(modelUtil.alertMsg);
	            dialog.couponInput.setBackgroundResource(R.drawable.bg_edit_text_red);

	            // Key 205 also clears the stored binding phone, reports type 0 and closes the
	            // dialog.
	            if (modelUtil.getKey() == 205) {

	                UserPrefs.clearBindingPhone();

	                dialog.callback.onCouponSelected(dialog.couponInfo, dialog.couponCode, 0);
	                dialog.dismiss();
	            }
	        }
	    }
}
