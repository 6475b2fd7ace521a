/*
 * Applies a restaurant-list response to the fragment's fields and views. A 200 reply with items
 * records paging values, replaces or appends the list by loadType, reports the total to the
 * listener and restores the scroll position. A failed request steps the page back for paged loads.
 * loading is cleared on every reply; blocked is cleared unless the fragment is detached.
 */
package com.sytavel.ui.restaurants;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sytavel.ui.models.RestaurantInfos;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.LoadType;
import com.sytavel.util.ResponseListener;

class RestaurantListCallback implements ResponseListener<RestaurantInfos> {

	final NearbyFragment fragment;
	final int requestType;

	RestaurantListCallback(NearbyFragment fragment, int requestType) {
		this.fragment = fragment;
		this.requestType = requestType;
	}

	@Override
	public void onResponse(RestaurantInfos response, VolleyError error) {
		fragment.loading = false;
		// Avoids touching the views of a fragment that is detached or has no view.
		if (!fragment.isAdded() || fragment.getView() == null) {
			return;
		}
		fragment.listView.onRefreshComplete();
		fragment.setListShown(true);
		if (response != null) {
			if (response.getKey() == 200 && response.getItenList() != null) {
				fragment.initialCount = response.pageSize;
				fragment.totalPages = response.totalPage;
				fragment.page = response.currentPage;
				// notOnlineMsg reaches the adapter's offline-takeout alert text through sortType.
				fragment.sortType = response.notOnlineMsg;
				fragment.adapter.setTakeoutMessage(fragment.sortType);
				if (fragment.loadType == LoadType.TYPE_DEFAULT) {
					fragment.restaurants = response.getItenList();
					fragment.adapter.setRestaurants(fragment.restaurants);
				} else {
					fragment.restaurants.addAll(response.getItenList());
					fragment.adapter.setRestaurants(fragment.restaurants);
				}
				if (fragment.listener != null) {
					String countTitle = String.format(
							"%1$s  共%2$s" + LanguageManager.getText("room"),
							fragment.title, response.totalRow);
					fragment.listener
							.onIndexText(response.totalRow, countTitle);
				}

				// Skipped for loads started by infinite scroll, so appended pages do not jump the
				// list. Example: itemOffset 5 selects position 4, and 0 or 1 select 0.
				if (fragment.isVisible() && !fragment.blocked) {
					int selection = (fragment.itemOffset - 1) > 0 ? (fragment.itemOffset - 1)
							: 0;
					fragment.getListView().setSelection(selection);
				}
			} else {
				if (fragment.listener != null) {
					// With a listener attached and requestType 0, a reply without items empties
					// the shown list.
					if (requestType == 0) {
						if (fragment.restaurants != null) {
							fragment.restaurants.clear();
							fragment.adapter.setRestaurants(fragment.restaurants);
						}
					}
					fragment.listener.onIndexText(0, fragment.title);
				}
			}
			if (fragment.page == fragment.totalPages) {
				fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				fragment.listView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		} else {// 请求失败

			if (fragment.listener != null) {
				fragment.listener.onIndexText(0, fragment.title);
			}
			// Paged loads step the page counter back by one after a failed request; default loads
			// leave it as is.
			if (fragment.loadType != LoadType.TYPE_DEFAULT) {
				fragment.page--;
			}
		}
		fragment.blocked = false;
	}

}
