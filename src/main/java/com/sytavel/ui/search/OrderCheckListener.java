/*
 * Handles the result of the takeout check request and opens the matching screen. It reads the menu
 * or detail model that CheckPromoteListener stored on the adapter, plus the shop name and id from
 * the tapped row.
 */
package com.sytavel.ui.search;

import android.content.Intent;
import android.text.TextUtils;

import com.sytavel.ui.RestaurantDetail;
import com.sytavel.ui.Takeout;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.RestaurantInfos.RestaurantInfo;
import com.sytavel.util.ResultCallback;
import com.sytavel.widget.CheckAlterDialog;

class OrderCheckListener implements ResultCallback<ModelUtil> {
	final boolean showPrompt;
	final RestaurantInfo info;
	final SearchResultAdapter adapter;

	OrderCheckListener(SearchResultAdapter resultAdapter, boolean isPromptOn, RestaurantInfo item) {
		adapter = resultAdapter;
		showPrompt = isPromptOn;
		info = item;
	}

	@Override
	public void onSuccess(ModelUtil data) {
		if (data != null) {
			// The alert dialog does not stop the navigation below; a reply with a message and key
			// 200 does both.
			if (!TextUtils.isEmpty(data.getAlertMsg())) {
				CheckAlterDialog alter = CheckAlterDialog.createAlterDialog(
						adapter.owner.getActivity(), 145, data.getAlertMsg());
				alter.show(adapter.owner.getChildFragmentManager(),
						"NOT_NEGATIVE_ALTER_DIALOG");
			}
			if (data.getKey() == 200) {
				Intent intent = new Intent();
				// A stored menu takes precedence over stored detail info, so Takeout is chosen
				// whenever menuItems is non-null.
				if (adapter.menuItems != null) {
					intent.putExtra("isShowPrompt", showPrompt);
					intent.putExtra("OrderMenuItems", adapter.menuItems);
					intent.setClass(adapter.owner.getActivity(), Takeout.class);
				} else if (adapter.detailInfo != null) {
					intent.setClass(adapter.owner.getActivity(), RestaurantDetail.class);
					intent.putExtra("whereFrom", 2);
					intent.putExtra("RestaurantDetailInfo", adapter.detailInfo);
				}
				// The shop name and id are added whichever target screen was chosen.
				intent.putExtra("shopName", info.shopName);
				intent.putExtra("shopId", info.shopID);
				adapter.owner.getActivity().startActivity(intent);
			}
		}
	}
}
