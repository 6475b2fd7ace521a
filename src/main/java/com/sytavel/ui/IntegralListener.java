/*
 * Applies a page of member points to the RestaurantIntegral screen. It ends the refresh and clears
 * the loading flag. It takes paging values from a non-empty page and sets the refresh mode from
 * them. On 401 it logs out and opens the login screen. Otherwise it replaces or appends the items
 * and scrolls to the offset row.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sytavel.ui.models.MemberIntegralInfo;
import com.sytavel.util.LoadType;
import com.sytavel.util.ResponseListener;
import com.sytavel.util.UserPrefs;

class IntegralListener implements ResponseListener<MemberIntegralInfo> {
    final RestaurantIntegral integral;

    IntegralListener(RestaurantIntegral integral) {
        this.integral = integral;
    }

    @Override
    public void onResponse(MemberIntegralInfo response, VolleyError error) {
        // The loading flag is cleared first, for every response, so a new request can start even
        // after a 401.
        integral.loading = false;
        integral.listView.onRefreshComplete();
        // Paging values change only for a page with at least one item. An empty or failed load
        // keeps the earlier page and pageCount for the mode check below.
        if (response != null && response.getData() != null && response
                .getData().data != null && response.getData().data.size() > 0) {
            integral.pageCount = response.getData().totalPage;
            integral.page = response.getData().currentPage;
        }

        // When page equals pageCount only pull-from-start is allowed, so load-more stops at the
        // last page.
        if (integral.page == integral.pageCount) {
            integral.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            integral.listView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        if (response != null && response.getKey() == 401) {
            UserPrefs.logout();
            Intent loginIntent = new Intent();
            loginIntent.setClass(integral.self, LoginActivity.class);
            // Request code 53 sends the login result back to this screen's onActivityResult. The
            // loading view is not hidden on this path.
            integral.startActivityForResult(loginIntent, 53);
        } else {
            if (response != null && response.getData() != null 
                    && response.getData().data != null && response.getData().data.size() > 0) {
                // A default load replaces the list reference, and a load-more appends to the items
                // already held.
                if (integral.requestType == LoadType.TYPE_DEFAULT) {
                    integral.items = response.getData().data;
                    integral.adapter.setItems(response.getData().data);
                } else {
                    integral.items.addAll(response.getData().data);
                    integral.adapter.setItems(integral.items);
                }
                ((ListView) integral.listView.getRefreshableView())
                        .setSelection(integral.itemOffset - 1 > 0 ? (integral.itemOffset - 1) : 0);
            } else if (integral.items != null && integral.requestType == LoadType.TYPE_DEFAULT) {
                // An empty or null default load empties the shown list; a load-more keeps it.
                integral.items.clear();
                integral.adapter.setItems(integral.items);
            }

            integral.loadingView.setVisibility(View.GONE);
        }
    }
}
