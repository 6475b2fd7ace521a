/*
 * Counterpart of RestaurantListCallback that receives the reply through onSuccess. It stops the
 * refresh, shows any alert and logs the user out on key 401. On key 200 with a shop list, it
 * updates the page count and index and hands the received items straight to the adapter.
 */
package com.sytavel.ui.collect;

import android.text.TextUtils;
import android.view.View;

import com.sytavel.ui.models.CollectRestaurantInfo;
import com.sytavel.util.ResultCallback;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;

class RestaurantSimpleCallback implements ResultCallback<CollectRestaurantInfo> {

    final CollectiRestaurantFragment fragment;

    RestaurantSimpleCallback(CollectiRestaurantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(CollectRestaurantInfo response) {
        fragment.listView.onRefreshComplete();
        fragment.emptyLayout.setVisibility(View.INVISIBLE);

        if (response != null && !TextUtils.isEmpty(response.alertMsg)) {
            CheckAlterDialog.createAlterDialog(fragment.getActivity(), 145, response.alertMsg)
                    .show(fragment.getChildFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
        }

        if (response != null && response.getKey() == 401) { //如果鉴权失败
            UserPrefs.logout();
        } else if (response != null && response.getKey() == 200) { //如果鉴权成功并且数据不为空
            // Unlike RestaurantListCallback, this leaves fragment.restaurantList, pageSize, the
            // shown count and the pull mode as they were, and the empty layout stays INVISIBLE.
            if (response.data.shopList != null) {
                fragment.pageCount = response.data.shopList.getTotalPage();
                fragment.pageIndex = response.data.shopList.currentPage;
                fragment.adapter.setRestaurants(response.data.shopList.getItenList());
                fragment.pageIndex = response.data.shopList.currentPage;
            }
        }
    }
}
