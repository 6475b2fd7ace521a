/*
 * Adjusts the allowed pull directions as the list scrolls and starts the next page load
 * automatically.
 */
package com.sytavel.ui.search;

import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

class SearchResultScrollListener implements AbsListView.OnScrollListener {
	final SearchResultList owner;

	SearchResultScrollListener(SearchResultList resultFragment) {
		owner = resultFragment;
	}

	@Override
	public void onScrollStateChanged(final AbsListView list, final int scrollState) {
	}

	@Override
	public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Nothing is done before the first reply sets pageSize, which also keeps the modulo below
		// from dividing by zero.
		if (totalItemCount == 0 || owner.pageSize == 0) {
			return;
		}
		// 设置重新刷新的模式。
		if (owner.page == owner.totalPage) {
			owner.listView.setMode(Mode.PULL_FROM_START);
		} else {
			if (firstVisibleItem > 0) {
				owner.listView.setMode(Mode.PULL_FROM_END);
			} else {
				owner.listView.setMode(Mode.BOTH);
			}
		}
		int current = totalItemCount
				- owner.listView.getRefreshableView().getFooterViewsCount()
				- owner.listView.getRefreshableView().getHeaderViewsCount();
		// Load the next page once the visible end is half a page before the last loaded item.
		if (firstVisibleItem + visibleItemCount == current - owner.pageSize / 2) {
			// Only a row count that is a whole number of pages can have more to load. With
			// pageSize 20 and 40 rows, the load starts when the visible end reaches 30; with 35
			// rows, no load starts.
			if (current % owner.pageSize == 0) {
				// Marking the load as automatic makes the response listener keep the scroll
				// position.
				owner.loadingMore = true;
				owner.listView.setRefreshing(false);
				owner.onPullUpToRefresh(owner.listView);
			}
		}
	}
}
