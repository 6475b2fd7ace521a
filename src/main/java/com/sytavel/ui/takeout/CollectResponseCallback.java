/*
 * Handles the server reply after a dish's collect flag is toggled on the single-dish view. On key
 * 200 it refreshes the parent menu list, flips the item's collect flag, sets both collect icons to
 * match and sends an ANDROID.ACTION.COLLECTION_DISHES_ACTION broadcast through the application
 * instance.
 */
package com.sytavel.ui.takeout;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.sytavel.UIApplication;
import com.sytavel.ui.models.CookbookItem;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.ResultCallback;

class CollectResponseCallback implements ResultCallback<ModelUtil> {
	final OrderingSingleStyle style;
	final CookbookItem item;
	
	CollectResponseCallback(OrderingSingleStyle style, CookbookItem item) {
		this.style = style;
		this.item = item;
	}
	
	@Override
	public void onSuccess(ModelUtil response) {
		// Any non-empty alert message is shown, whatever the key.
		if (response != null && !TextUtils.isEmpty(response.alertMsg)) {
			CommonUtils.showToast(response.alertMsg, Toast.LENGTH_SHORT);
		}
		if (response != null && response.getKey() == 200) {
			if (response.getKey() == 200) {
				// The parent fragment is cast to OrderMenuList; a null parent only skips the
				// adapter refresh.
				OrderMenuList fragmentA = (OrderMenuList)style.getParentFragment();
				if(fragmentA != null)
					fragmentA.notifyAdapterChanged();
				// The flag flips from its current value: collected becomes 0, otherwise 1, and
				// both icon views get the same resource.
				if(item.isCollect()) {
					item.setIsCollect(0);
					style.collectIcon.setImageResource(2130837869);
					style.collectIconAlt.setImageResource(2130837869);
				} else {
					item.setIsCollect(1);
					style.collectIcon.setImageResource(2130837870);
					style.collectIconAlt.setImageResource(2130837870);
				}
				Intent intent = new Intent();
				intent.setAction("ANDROID.ACTION.COLLECTION_DISHES_ACTION");
				UIApplication.getInstance().sendBroadcast(intent);
			} else {
				if (TextUtils.isEmpty(response.getAlertMsg())) {
					CommonUtils.showToast(response.getAlertMsg(), Toast.LENGTH_SHORT);
				}
			}
		}
	}
}
