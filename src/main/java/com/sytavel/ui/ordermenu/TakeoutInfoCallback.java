/*
 * Handles the reply to the paged order request made when viewType is 0. A reply with key 200 and
 * data updates the paging fields and then, by loadType, replaces orderList or appends to it before
 * rebinding the adapter and scrolling. Afterwards it sets the pull mode from the paging state and
 * shows the list.
 */
package com.sytavel.ui.ordermenu;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sytavel.ui.models.TakeoutInfos;
import com.sytavel.ui.models.TakeoutInfos.TakeoutInfoData;
import com.sytavel.util.LoadType;
import com.sytavel.util.ResponseListener;

class TakeoutInfoCallback implements ResponseListener<TakeoutInfos.TakeoutInfoData>
{
    final int refreshFlag;
    final OrderMenuFragment fragment;

    TakeoutInfoCallback(OrderMenuFragment fragment, int refreshFlag)
    {
        this.fragment = fragment;
        this.refreshFlag = refreshFlag;
    }

    @Override
    public void onResponse(TakeoutInfos.TakeoutInfoData response, VolleyError error)
    {
        // Cleared before the lifecycle check, so a reply after the view is destroyed does not
        // block later loads.
        fragment.loading = false;
        if (!fragment.isAdded() || fragment.getView() == null) {
            return;
        }
        fragment.refreshView.onRefreshComplete();
        if (response != null)
        {
            // A non-null reply with another key, or with no data, leaves the list and the paging
            // fields as they were.
            if (response.getKey() == 200 && response.data != null)
            {
                fragment.totalPage = response.totalPage;
                fragment.totalRows = response.totalRow;
                fragment.currentPage = response.currentPage;
                if (fragment.loadType == LoadType.TYPE_DEFAULT)
                {
                    // orderList now refers to the response's list, and later pages are appended to
                    // that same list.
                    fragment.orderList = response.data;
                }
                else
                {
                    // In append mode orderList must already exist. onActivityCreated creates it
                    // before any pull-up can happen.
                    fragment.orderList.addAll(response.data);
                }
                fragment.orderAdapter.setOrders(fragment.orderList);

                if (fragment.isVisible())
                {
                    fragment.refreshView.getRefreshableView().setSelection(fragment.previousItemCount - 1 > 0 ? fragment.previousItemCount - 1 : 0);
                }
            }
        }
        else
        {
            // A null response on a pull (flag 1) keeps the rows already shown. Only an initial or
            // retry load empties the list.
            if (refreshFlag == 0)
            {
                // clear the list and refresh list view

                if (fragment.orderList != null)
                {
                    fragment.orderList.clear();
                    fragment.orderAdapter.setOrders(fragment.orderList);
                }
            }
        }

        // Pull-up is offered only while pages remain in the paged mode. With currentPage 1 and
        // totalPage 3 the mode becomes BOTH. At page 3 of 3, or in single-order mode, only
        // pull-down is left.
        if (fragment.currentPage == fragment.totalPage || fragment.viewType == 1)
        {
            fragment.refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        else
        {
            fragment.refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        fragment.setListShown(true);
    }
}
