/*
 * Drives paging of the fragment's pull-to-refresh list from scroll events. It chooses the allowed
 * pull directions and, near the end of a full page, starts the next page load through the
 * fragment's pull-up handler.
 */
package com.sytavel.ui.restaurants;

import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class InfiniteScrollListener implements AbsListView.OnScrollListener {

	final NearbyFragment fragment;

	InfiniteScrollListener(NearbyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Nothing runs until rows exist and a page size is known; a zero initialCount would also
		// make the modulo below divide by zero.
		if (totalItemCount != 0 && fragment.initialCount != 0) {
			if (fragment.page == fragment.totalPages) {
				fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				if (firstVisibleItem > 0) {
					fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				} else {
					fragment.listView.setMode(PullToRefreshBase.Mode.BOTH);
				}
			}
			// Header and footer views are subtracted so only restaurant rows are counted.
			totalItemCount = totalItemCount
					- fragment.listView.getRefreshableView().getFooterViewsCount()
					- fragment.listView.getRefreshableView().getHeaderViewsCount();
			// Example: page size 20 and 40 rows fires when the last visible position reaches 30; a
			// row count that is not a whole number of pages never fires.
			if ((firstVisibleItem + visibleItemCount) == (totalItemCount - fragment.initialCount / 2)
					&& totalItemCount % fragment.initialCount == 0) {
				// blocked stops RestaurantListCallback from resetting the scroll position when
				// this page arrives.
				fragment.blocked = true;
				fragment.listView.setRefreshing(false);
				fragment.onPullUpToRefresh(fragment.listView);
			}
		}
	}
}
