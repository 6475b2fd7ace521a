/*
 * Handles the reply to a takeout restaurant's promote check. It shows any alert message the server
 * sent and, on key 200, opens the takeout screen or the restaurant detail, depending on which
 * model PromoteCheckCallback stored on the adapter. Both stored models are cleared after a 200
 * reply, so a later reply cannot reuse them.
 */
package com.sytavel.ui.restaurants;

import android.content.Intent;
import android.text.TextUtils;

import com.sytavel.ui.RestaurantDetail;
import com.sytavel.ui.Takeout;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.RestaurantInfos.RestaurantInfo;
import com.sytavel.util.ResultCallback;
import com.sytavel.widget.CheckAlterDialog;

class OpenRestaurantCallback implements ResultCallback<ModelUtil> {

	final RestaurantListAdapter adapter;
	final boolean showPrompt;
	final RestaurantInfo info;

	OpenRestaurantCallback(RestaurantListAdapter adapter, boolean showPrompt, RestaurantInfo info) {
		this.adapter = adapter;
		this.showPrompt = showPrompt;
		this.info = info;
	}

	@Override
	public void onSuccess(ModelUtil result) {
		if (result == null) {
			return;
		}
		// The alert does not depend on the key, so a message can appear even when no screen opens.
		if (!TextUtils.isEmpty(result.getAlertMsg())) {
			CheckAlterDialog alert = CheckAlterDialog.createAlterDialog(
					adapter.fragment.getActivity(),
					145, result.getAlertMsg());
			alert.show(adapter.fragment.getChildFragmentManager(),
					"NOT_NEGATIVE_ALTER_DIALOG");
		}
		if (result.getKey() == 200) {
			Intent intent = new Intent();
			// orderMenu wins over restaurantDetail; with neither set, the intent gets no
			// component.
			if (adapter.orderMenu != null) {
				intent.putExtra("isShowPrompt", showPrompt);
				intent.putExtra("OrderMenuItems", adapter.orderMenu);
				intent.setClass(adapter.fragment.getActivity(), Takeout.class);
			} else {
				if (adapter.restaurantDetail != null) {
					intent.setClass(adapter.fragment.getActivity(),
							RestaurantDetail.class);
					intent.putExtra("whereFrom", 2);
					intent.putExtra("RestaurantDetailInfo", adapter.restaurantDetail);
				}
			}
			intent.putExtra("shopName", info.shopName);
			intent.putExtra("shopId", info.shopID);
			// The shop extras are added either way, so this check is what keeps a component-less
			// intent from being started.
			if (intent.getComponent() != null) {
				adapter.fragment.getActivity().startActivity(intent);
			}
			adapter.orderMenu = null;
			adapter.restaurantDetail = null;
		}
	}

}
