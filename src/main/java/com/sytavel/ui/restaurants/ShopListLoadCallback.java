/*
 * Applies the response for one page of the shop list to ShopListFragment. A good response copies
 * the paging counters and alert message onto the fragment and adapter. It then replaces the list
 * for a default load or appends to it for a load-more. A failed request clears the first page or
 * rolls back the page counter. Either way, it ends by clearing the scroll-load mark and showing
 * the list.
 */
package com.sytavel.ui.restaurants;

import android.widget.ListView;

import com.android.volley.VolleyError;
import com.sytavel.ui.models.RestaurantInfos;
import com.sytavel.util.LoadType;
import com.sytavel.util.ResponseListener;

class ShopListLoadCallback implements ResponseListener<RestaurantInfos> {

    final ShopListFragment fragment;

    /**
     * The page requested. 0 is the first page, which a failed request empties.
     */
    final int pageIndex;

    ShopListLoadCallback(ShopListFragment fragment, int pageIndex) {
        this.fragment = fragment;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onResponse(RestaurantInfos result, VolleyError error) {
        // Reset before the attach check, so the flag clears even when the response arrives after
        // the fragment is gone.
        fragment.loading = false;
        if (!fragment.isAdded() || fragment.getView() == null) {
            return;
        }
        fragment.listView.onRefreshComplete();
        if (result != null) {
            if (result.getKey() == 200 && result.getItenList() != null) {
                fragment.resultCount = result.pageSize;
                fragment.totalPages = result.totalPage;
                // selectedIndex takes the total row count, which onIndexText reports to the
                // listener.
                fragment.selectedIndex = result.totalRow;
                fragment.page = result.currentPage;
                fragment.sortType = result.notOnlineMsg;
                fragment.adapter.setAlertMessage(fragment.sortType);
                if (fragment.loadType == LoadType.TYPE_DEFAULT) {
                    fragment.restaurants = result.getItenList();
                    fragment.adapter.setRestaurants(fragment.restaurants);
                } else {
                    fragment.restaurants.addAll(result.getItenList());
                    fragment.adapter.setRestaurants(fragment.restaurants);
                }
                if (fragment.listener != null) {
                    fragment.listener.onIndexText(fragment.selectedIndex, "");
                }
                // Example: itemOffset 6 selects position 5, while itemOffset 0 or 1 selects 0.
                // This is skipped after a scroll-triggered load, so the position scrolled to is
                // kept.
                if (fragment.isVisible() && !fragment.blocked) {
                    ((ListView) fragment.listView.getRefreshableView()).setSelection((fragment.itemOffset - 1) > 0 ? (fragment.itemOffset - 1) : 0);
                }
            } else {
                // A non-200 key or a missing list empties the shown list only when a listener is
                // set.
                if (fragment.listener != null) {
                    if (fragment.restaurants != null) {
                        fragment.restaurants.clear();
                        fragment.adapter.setRestaurants(fragment.restaurants);
                    }
                    fragment.listener.onIndexText(0, "");
                }
            }

            // Pull-up is disabled once the last page is loaded.
            if (fragment.page == fragment.totalPages) {
                fragment.listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                fragment.listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
            }
        } else {
            if (pageIndex == 0 && fragment.restaurants != null) {
                fragment.restaurants.clear();
                fragment.adapter.setRestaurants(fragment.restaurants);
            }
            if (fragment.listener != null) {
                fragment.listener.onIndexText(0, "");
            }
            // A failed load-more (pulled or scroll-triggered) steps page back by one.
            if (fragment.loadType != LoadType.TYPE_DEFAULT) {
                fragment.page -= 1;
            }
        }
        // Reset on every response, so the next load that is not scroll-triggered restores the
        // selection again.
        fragment.blocked = false;
        fragment.setListShown(true);
    }
}
