/*
 * Applies a page of collected restaurants to the fragment. After stopping the refresh and showing
 * any alert message, key 401 logs the user out. Otherwise a valid 200 reply updates the paging
 * fields, replaces or extends the fragment's list, reports the total count and restores the scroll
 * position, while any other reply or a null one empties the list and reports zero. The pull mode
 * then allows loading more only while pages remain.
 */
package com.sytavel.ui.collect;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.herozhou.widget.SwipeListView;
import com.sytavel.ui.models.CollectRestaurantInfo;
import com.sytavel.util.LoadType;
import com.sytavel.util.ResponseListener;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;

/**
 * 收藏餐厅列表获取回调接口
 */
class RestaurantListCallback implements ResponseListener<CollectRestaurantInfo> {

    final CollectiRestaurantFragment fragment;

    RestaurantListCallback(CollectiRestaurantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(CollectRestaurantInfo response, VolleyError error) {
        // Done first so the pull-to-refresh indicator stops on every path, including a null
        // response.
        fragment.listView.onRefreshComplete();
        // Hidden while the reply is processed; it becomes GONE at the end of every path except
        // 401, where it stays INVISIBLE.
        fragment.emptyLayout.setVisibility(View.INVISIBLE);

        if (response != null && !TextUtils.isEmpty(response.alertMsg)) {
            CheckAlterDialog.createAlterDialog(fragment.getActivity(), 145, response.alertMsg)
                    .show(fragment.getChildFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
        }

        if (response != null && response.getKey() == 401) { //如果鉴权失败
            UserPrefs.logout();
        } else {
            if (response != null) {
                if (response.getKey() == 200 && response.data != null && response.data.shopList != null
                        && response.data.shopList.getItenList() != null) {
                    fragment.pageCount = response.data.shopList.getTotalPage();
                    fragment.pageSize = response.data.shopList.pageSize;
                    fragment.pageIndex = response.data.shopList.currentPage;
                    // TYPE_DEFAULT replaces the list; any other sort type appends, so page 2's
                    // items follow page 1's in the same list.
                    if (fragment.sortType == LoadType.TYPE_DEFAULT) {
                        fragment.restaurantList = response.data.shopList.getItenList();
                        fragment.adapter.setRestaurants(fragment.restaurantList);
                    } else {
                        fragment.restaurantList.addAll(response.data.shopList.getItenList());
                        fragment.adapter.setRestaurants(fragment.restaurantList);
                    }
                    if (fragment.location != null) {
                        fragment.location.onPosition(response.data.shopList.totalRow); //设置要显示的收藏个数
                    }
                    if (fragment.isVisible()) {
                        // The selection is the offset minus one, floored at 0: offset 5 selects
                        // row 4, and offset 0 or 1 selects row 0.
                        int offset = fragment.offset - 1 > 0 ? fragment.offset - 1 : 0;
                        ((SwipeListView) fragment.listView.getRefreshableView()).setSelection(offset);
                    }
                } else {
                    // The list is cleared in place, so the adapter keeps the same list object.
                    if (fragment.restaurantList != null) {
                        fragment.restaurantList.clear();
                        fragment.adapter.setRestaurants(fragment.restaurantList);
                    }
                    if (fragment.location != null) {
                        fragment.location.onPosition(0);
                    }
                }
                // On the last page, for example page 3 of 3, only the pull-from-start refresh is
                // offered; otherwise pulling from the end can load more. After a failed reply, the
                // values compared here are those left by an earlier response.
                if (fragment.pageIndex == fragment.pageCount) {
                    fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    fragment.listView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            } else {
                if (fragment.restaurantList != null) {
                    fragment.restaurantList.clear();
                    fragment.adapter.setRestaurants(fragment.restaurantList);
                }
                if (fragment.location != null) {
                    fragment.location.onPosition(0);
                }
            }
            fragment.emptyLayout.setVisibility(View.GONE);
        }
    }
}
