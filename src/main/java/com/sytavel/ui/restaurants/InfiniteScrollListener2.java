/*
 * Drives paging for ShopListFragment's pull-to-refresh list as it scrolls. Each scroll event sets
 * the allowed pull directions from the fragment's page counters. When the visible window nears the
 * end of a fully loaded page, it marks the load as scroll-triggered and asks the fragment for the
 * next page.
 */
package com.sytavel.ui.restaurants;

import android.widget.AbsListView;
import android.widget.ListView;

class InfiniteScrollListener2 implements AbsListView.OnScrollListener {

    final ShopListFragment fragment;

    InfiniteScrollListener2(ShopListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int visibleItemPosition, int visibleItemCount, int totalItemCount) {
        // Nothing is known about paging until a page has loaded, and resultCount / 2 is used as a
        // divisor below.
        if (totalItemCount == 0 || fragment.resultCount == 0) {
            return;
        }

        if (fragment.page == fragment.totalPages) {
            fragment.listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
        } else if (visibleItemPosition > 0) {
            fragment.listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            fragment.listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        }

        // totalItemCount includes header and footer views, so they are subtracted to leave adapter
        // rows.
        int listCount = totalItemCount - ((ListView) fragment.listView.getRefreshableView()).getFooterViewsCount()
                - ((ListView) fragment.listView.getRefreshableView()).getHeaderViewsCount();

        // Example with resultCount 20: a page fills 10 rows because the adapter pairs restaurants.
        // So 10 % 10 == 0, and loading starts when first visible plus visible count reaches 10 - 5
        // = 5.
        if (visibleItemPosition + visibleItemCount == listCount - fragment.resultCount / 4
                && listCount % (fragment.resultCount / 2) == 0) {
            // no further page to load
            if (fragment.page == fragment.totalPages) {
                return;
            }
            // Marks a scroll-triggered load. ShopListLoadCallback then skips restoring the
            // selection.
            fragment.blocked = true;
            fragment.listView.setRefreshing(false);
            fragment.onPullUpToRefresh(fragment.listView);
        }
    }
}
