/*
 * Applies a page of saved restaurants to the PushSetting screen. It ends the pull-to-refresh and
 * hides the placeholder. It shows any alert text from the server. A 401 logs the user out and
 * leaves the list as it is. Any other answer updates the paging fields, then replaces the list on
 * a default load or appends to it on a load-more. Last, it sets the refresh mode from the paging
 * state and shows the confirm button only when there are rows.
 */
package com.sytavel.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sytavel.ui.models.CollectRestaurantInfo;
import com.sytavel.util.LoadType;
import com.sytavel.util.ResponseListener;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;

class CollectRestaurantListener implements ResponseListener<CollectRestaurantInfo> {
    final PushSetting setting;

    CollectRestaurantListener(PushSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onResponse(CollectRestaurantInfo response, VolleyError error) {
        setting.listView.onRefreshComplete();
        setting.placeholderView.setVisibility(View.INVISIBLE);

        // The alert is shown for any status, 401 included, before the status is checked.
        if (response != null && !TextUtils.isEmpty(response.alertMsg)) {
            CheckAlterDialog alterDialog = CheckAlterDialog.createAlterDialog(setting.self, 
                    145, response.alertMsg);
            alterDialog.show(setting.getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
        }

        if (response != null && response.getKey() == 401) {
            UserPrefs.logout();
        } else {
            if (response != null && response.getKey() == 200) {
                if (response.data.shopList.getItenList() != null) {
                    // Paging fields change only when a page with items arrives. Otherwise the mode
                    // check below compares the values left from the previous page.
                    setting.pageCount = response.data.shopList.getTotalPage();
                    setting.pageSize = response.data.shopList.pageSize;
                    setting.currentPage = response.data.shopList.currentPage;
                    // A default load replaces the list reference with the new page, and a
                    // load-more appends to the list already held. The adapter gets the full list
                    // either way.
                    if (setting.loadType == LoadType.TYPE_DEFAULT) {
                        setting.restaurantList = response.data.shopList.getItenList();
                        setting.restaurantAdapter.setRestaurants(setting.restaurantList);
                    } else {
                        setting.restaurantList.addAll(response.data.shopList.getItenList());
                        setting.restaurantAdapter.setRestaurants(setting.restaurantList);
                    }
                    ((ListView) setting.listView.getRefreshableView())
                            .setSelection((setting.offset - 1 > 0) ? (setting.offset - 1) : 0);
                } else if (setting.restaurantList != null && setting.loadType == LoadType.TYPE_DEFAULT) {
                    // A 200 with no item list empties the shown list, unless it answers a load-more.
                    setting.restaurantList.clear();
                    setting.restaurantAdapter.setRestaurants(setting.restaurantList);
                }
            } else if (setting.restaurantList != null && setting.loadType == LoadType.TYPE_DEFAULT) {
                // Any other non-401 response, including null, also empties the list, unless it
                // answers a load-more.
                setting.restaurantList.clear();
                setting.restaurantAdapter.setRestaurants(setting.restaurantList);
            }

            // On the last page only pull-from-start stays on, so load-more is no longer offered.
            // For example, currentPage 3 with pageCount 3 gives PULL_FROM_START, and currentPage 2
            // gives BOTH.
            if (setting.currentPage == setting.pageCount) {
                setting.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                setting.listView.setMode(PullToRefreshBase.Mode.BOTH);
            }

            if (setting.restaurantList != null && setting.restaurantList.size() > 0) {
                setting.sureButton.setVisibility(View.VISIBLE);
            } else {
                setting.sureButton.setVisibility(View.GONE);
            }

            setting.placeholderView.setVisibility(View.GONE);
        }
    }
}
