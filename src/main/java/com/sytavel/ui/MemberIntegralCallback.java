/*
 * Applies one page of the points-history response to MemberIntegral. It ends the refresh and
 * loading state and records the page numbers. It then replaces or extends the list according to
 * loadType and limits pulling to refresh only on the last page. A 401 logs out and opens
 * LoginActivity with request code 53 instead.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sytavel.ui.models.MemberIntegralInfo;
import com.sytavel.util.LoadType;
import com.sytavel.util.ResponseListener;
import com.sytavel.util.UserPrefs;

class MemberIntegralCallback implements ResponseListener<MemberIntegralInfo> {

    final MemberIntegral memberIntegral;

    MemberIntegralCallback(MemberIntegral memberIntegral) {
        this.memberIntegral = memberIntegral;
    }

    @Override
    public void onResponse(MemberIntegralInfo integralInfo, com.android.volley.VolleyError error) {
        memberIntegral.loading = false;
        memberIntegral.listView.onRefreshComplete();

        // Page numbers change only when the page has items; an empty reply keeps the previous page
        // and pageCount.
        if (integralInfo != null && integralInfo.getData() != null && integralInfo.getData().data != null
                && integralInfo.getData().data.size() > 0) {
            memberIntegral.pageCount = integralInfo.getData().totalPage;
            memberIntegral.page = integralInfo.getData().currentPage;
        }

        // Checked after the page update but returns before the list and the loading view are
        // touched, so on a 401 the loading view stays visible.
        if (integralInfo != null && integralInfo.getKey() == 401) {
            UserPrefs.logout();

            Intent intent = new Intent();
            intent.setClass(memberIntegral.self, LoginActivity.class);
            memberIntegral.startActivityForResult(intent, 53);
            return;
        }

        if (integralInfo != null && integralInfo.getData() != null && integralInfo.getData().data != null
                && integralInfo.getData().data.size() > 0) {
            // A default load replaces the list with the received one; any other type appends to
            // items, which must already be non-null.
            if (memberIntegral.loadType == LoadType.TYPE_DEFAULT) {
                memberIntegral.items = integralInfo.getData().data;
                memberIntegral.adapter.setItems(integralInfo.getData().data);
            } else {
                memberIntegral.items.addAll(integralInfo.getData().data);
                memberIntegral.adapter.setItems(memberIntegral.items);
            }

           ((ListView) memberIntegral.listView.getRefreshableView())
                   .setSelection(memberIntegral.offset - 1 > 0 ? memberIntegral.offset - 1 : 0);

        } else {
            // An empty or failed default load clears the existing items; a load-more keeps them.
            if (memberIntegral.items != null && memberIntegral.loadType == LoadType.TYPE_DEFAULT) {
                memberIntegral.items.clear();
                memberIntegral.adapter.setItems(memberIntegral.items);
            }
        }

        // Example: page 3 of 3 leaves only pull-from-start refresh, while page 2 of 3 allows both
        // directions. After an empty reply the mode follows the values left from earlier.
        if (memberIntegral.page == memberIntegral.pageCount) {
            memberIntegral.listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            memberIntegral.listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        }
        memberIntegral.loadingView.setVisibility(View.GONE);
    }
}
