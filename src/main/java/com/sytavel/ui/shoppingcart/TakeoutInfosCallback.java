/*
 * Applies an order-list reply to OldOrderRecord. It first clears loading and stops the refresh
 * spinner, takes paging from non-empty replies, and on key 401 logs out and opens the login
 * screen. Otherwise it replaces or appends orders by loadType, clearing them on an empty
 * replace-mode reply, and hides the loading view.
 */
package com.sytavel.ui.shoppingcart;

import android.content.Intent;
import android.view.View;

import com.android.volley.VolleyError;
import com.herozhou.widget.SwipeListView;
import com.sytavel.ui.LoginActivity;
import com.sytavel.ui.models.TakeoutInfos;
import com.sytavel.util.LoadType;
import com.sytavel.util.ResponseListener;
import com.sytavel.util.UserPrefs;

class TakeoutInfosCallback implements ResponseListener<TakeoutInfos> {
	final OldOrderRecord record;
	TakeoutInfosCallback(OldOrderRecord record) {
		this.record = record;
	}

	@Override
	public void onResponse(TakeoutInfos takeoutInfos, VolleyError volleyError) {
		record.loading = false;
        record.refreshLayout.onRefreshComplete();
		// Paging changes only when data.data has entries, so an empty reply keeps the previous
		// page and totalPages.
		if (takeoutInfos != null && takeoutInfos.getData() != null && takeoutInfos.getData().data != null && takeoutInfos.getData().data.size() > 0) {
            record.totalPages = takeoutInfos.getData().totalPage;
			record.page = takeoutInfos.getData().currentPage;
		}
		if(takeoutInfos!=null && takeoutInfos.getKey() ==401){
			UserPrefs.logout();
			Intent loginIntent = new Intent();
			loginIntent.setClass(record.getActivity(), LoginActivity.class);
            // On this branch the loading view is left as it was and the orders are not touched.
            record.startActivityForResult(loginIntent, 53);
		}else {
			if (takeoutInfos != null && takeoutInfos.getData() != null && takeoutInfos.getData().getMyOrderInfo() != null && takeoutInfos.getData().getMyOrderInfo().size() > 0) {
				if (record.loadType == LoadType.TYPE_DEFAULT) {
                    record.orders = takeoutInfos.getData().getMyOrderInfo();
                    record.adapter.setOrders(record.orders);
				} else {
                    // Append mode needs orders to be non-null already, as it is once a reply with
                    // orders has been applied.
                    record.orders.addAll(takeoutInfos.getData().getMyOrderInfo());
                    record.adapter.setOrders(record.orders);
				}
				// The scroll is skipped while the fragment is hidden; offset 0 and offset 1 both
				// select row 0.
				if (record.isVisible()) {
					((SwipeListView) record.refreshLayout.getRefreshableView()).setSelection(record.offset - 1 > 0 ? record.offset - 1 : 0);
				}
			} else if (record.orders != null && record.loadType == LoadType.TYPE_DEFAULT) {
                // An empty reply clears the list only in replace mode; an empty append leaves the
                // rows as they are.
                record.orders.clear();
                record.adapter.setOrders(record.orders);
			}
            record.loadingView.setVisibility(View.GONE);
		}
	}
}
