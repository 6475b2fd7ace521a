/*
 * Handles a tap on a search result row. In takeout mode, a shop whose takeout services are closed
 * gets a confirmation dialog first; every other tap opens the shop directly.
 */
package com.sytavel.ui.search;

import android.view.View;

import com.sytavel.ui.models.RestaurantInfos.RestaurantInfo;
import com.sytavel.widget.CheckAlterDialog;

class ItemClickListener implements View.OnClickListener {
	final SearchResultAdapter adapter;
	final RestaurantInfo info;

	ItemClickListener(SearchResultAdapter searchResultAdapter, RestaurantInfo item) {
		adapter = searchResultAdapter;
		info = item;
	}

	@Override
	public void onClick(View v) {
		// Closed when both open flags are 0, whatever the shop offers; for example,
		// selfTakeoutOpen=0 and roomTakeoutOpen=0 gives true.
		boolean isAllClose = info.selfTakeoutOpen == 0 && info.roomTakeoutOpen == 0;
		// Closed when the shop offers only room takeout and it is not open.
		boolean isRoomClose = info.selfTakeout == 0 && info.roomTakeout== 1 && info.roomTakeoutOpen == 0;
		boolean isSelfClose = info.selfTakeout == 1 && info.roomTakeout == 0 && info.selfTakeoutOpen == 0;
		if ("takeout".equals(adapter.orderType)) {
			// A shop offering both services with only one closed, such as selfTakeoutOpen=0 and
			// roomTakeoutOpen=1, matches no case and opens directly.
			if (isAllClose || isRoomClose || isSelfClose) {
				CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(
						adapter.owner.getActivity(), 0, adapter.notOnlineMessage);
				// Confirming goes through openDetail with the prompt off, while a direct open
				// passes true; the flag ends up as the isShowPrompt extra for Takeout.
				dialog.setClickListener(new TakeoutConfirmListener(this));
				dialog.show(adapter.owner.getChildFragmentManager(),
						"QUIT_CUSTOM_MESSAGE_ALTER_DIALOG");
				return;
			}
		}
		adapter.openDetail(info, true);
	}
}
