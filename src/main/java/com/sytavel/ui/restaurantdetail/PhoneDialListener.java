/*
 * Opens the phone dialer with the picked number after removing hyphens, so "012-345" becomes
 * "tel:012345". Any exception, such as a null value or no app to handle the dial intent, shows a
 * cannot-call toast instead.
 */
package com.sytavel.ui.restaurantdetail;

import android.content.Intent;
import android.net.Uri;

import com.sytavel.R;
import com.sytavel.ui.models.PickerItem;
import com.sytavel.util.CommonUtils;
import com.sytavel.widget.ResultCallback;

class PhoneDialListener implements ResultCallback<PickerItem> {

    final Introduction introduction;

    PhoneDialListener( final Introduction i){
        introduction = i;
    }
    @Override
    public void onResult(PickerItem msg) {
        try {
            Uri telUri = Uri.parse("tel:" + msg.getValue().replace("-", ""));// 用intent启动拨打电话
            Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
            introduction.startActivity(intent);
        } catch (Exception e) {
            CommonUtils.showToastResource(R.string.cannnot_make_call, android.widget.Toast.LENGTH_LONG);
        }

    }
}
