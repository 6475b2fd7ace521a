/*
 * Applies a coupon-list reply to LatestCouponList: it updates the paging fields, replaces or
 * appends items according to loadType, and sets which pull directions are allowed.
 */
package com.sytavel.ui.latestcoupon;

import com.android.volley.VolleyError;
import com.sytavel.ui.models.LatestCouponInfos;
import com.sytavel.util.ResponseListener;
import com.sytavel.util.LoadType;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LatestCouponResponseListener implements ResponseListener<LatestCouponInfos>{
  final LatestCouponList list;
  LatestCouponResponseListener(LatestCouponList list) {
    this.list = list;
  }
  @Override
  public void onResponse(LatestCouponInfos response, VolleyError error) {
    // Cleared before the detachment check, so a reply arriving after the fragment has left its
    // activity does not keep later pulls blocked.
    list.loading = false;
    if (!list.isAdded() || list.getView() == null) {
      return;
    }
    list.listView.onRefreshComplete();
    list.setListShown(true);
    if (response != null) {
      // Only key 200 with a non-null item list counts as data; any other reply empties the shown
      // list.
      if (response.getKey() == 200 && response.getData().itemList != null) {
        list.totalPage = response.getData().totalPage;
        list.pageSize = response.getData().pageSize;
        list.page = response.getData().currentPage;
        if (list.loadType == LoadType.TYPE_DEFAULT) {
          list.couponItems = response.getData().itemList;
          list.adapter.setItems(list.couponItems);
        } else {
          list.couponItems.addAll(response.getData().itemList);
          list.adapter.setItems(list.couponItems);
        }
        // Scrolls to the row before the old end: with previousCount 4 it selects row 3, and after
        // a refresh (previousCount 0) it selects row 0.
        if (list.isVisible() && !list.loadFailed) {
          list.getListView().setSelection(
              (list.previousCount - 1) > 0 ? list.previousCount - 1
                  : 0);
        }
      } else {
        if (list.couponItems != null) {
          list.couponItems.clear();
          list.adapter.setItems(list.couponItems);
        }
      }
      // On the last page, pull-up is turned off, leaving only pull-down refresh.
      if (list.page == list.totalPage) {
        list.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
      } else {
        list.listView.setMode(PullToRefreshBase.Mode.BOTH);
      }

    } else {
      if (list.couponItems != null) {
        list.couponItems.clear();
        list.adapter.setItems(list.couponItems);
      }
      if (list.loadFailed) {
        list.page--;
      }
    }
    list.loadFailed = false;
  }
}
