/*
 * Applies a shop search reply to the SearchResultList fragment. It updates the paging fields,
 * replaces or appends the result list, reports the total count and sets which pull directions are
 * allowed.
 */
package com.sytavel.ui.search;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.sytavel.ui.models.RestaurantInfos;
import com.sytavel.util.LoadType;
import com.sytavel.util.ResponseListener;

class SearchResponseListener implements ResponseListener<RestaurantInfos> {
	final SearchResultList owner;

	SearchResponseListener(SearchResultList resultFragment) {
		owner = resultFragment;
	}

	@Override
	public void onResponse(RestaurantInfos data, VolleyError error) {
		// Cleared before the attached check, so a reply arriving after the fragment is detached
		// still lets a later request start.
		owner.loading = false;
		if (!owner.isAdded() || owner.getView() == null) {
			return;
		}
		owner.listView.onRefreshComplete();
		owner.setListShown(true);
		// A null reply empties the list and reports a count of 0.
		if (data == null) {
			if (owner.results != null) {
				owner.results.clear();
				owner.adapter.setItems(owner.results);
			}
			if (owner.countListener != null) {
				owner.countListener.onPosition(0);
			}
			if (owner.loadingMore) {
				// Undoes the page increment made by onPullUpToRefresh, so the failed page is asked
				// for again next time.
				owner.page -= 1;
			}
			owner.loadingMore = false;
			return;
		}
		if (data.getKey() == 200
				&& data.getItenList() != null) {
			owner.totalPage = data.totalPage;
			owner.pageSize = data.pageSize;
			owner.page = data.currentPage;
			owner.notOnlineMessage = data.notOnlineMsg;
			owner.adapter.setNotOnlineMessage(data.notOnlineMsg);
			if (owner.loadType == LoadType.TYPE_DEFAULT) {
				owner.results = data.getItenList();
				owner.adapter.setItems(owner.results);
			} else {
				// Appending assumes that an earlier default load has already set results.
				owner.results.addAll(data.getItenList());
				owner.adapter.setItems(owner.results);
			}
			if (owner.countListener != null) {
				owner.countListener.onPosition(data.totalRow);
			}
			// Automatic scroll loads keep the current position. Otherwise the list jumps to the
			// row before the old end: with itemOffset=20 the selection is 19, and with itemOffset
			// 0 or 1 it is 0.
			if (owner.isVisible() && !owner.loadingMore) {
				owner.getListView().setSelection(owner.itemOffset - 1 > 0 ? owner.itemOffset - 1 : 0);
			}
		} else {
			if (owner.results != null) {
				owner.results.clear();
				owner.adapter.setItems(owner.results);
			}
			if (owner.countListener != null) {
				owner.countListener.onPosition(0);
			}
		}
		// On the last page only pull-down stays enabled, because there is nothing more to load by
		// pulling up.
		if (owner.page == owner.totalPage) {
			owner.listView.setMode(Mode.PULL_FROM_START);
		} else {
			owner.listView.setMode(Mode.BOTH);
		}
		owner.loadingMore = false;
	}
}
