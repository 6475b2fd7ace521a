/*
 * Handles the reply to the single-order request made when viewType is 1. A reply with key 200
 * rebuilds the list from the fragment's selectedOrder. A failed initial load empties the list.
 */
package com.sytavel.ui.ordermenu;

import com.android.volley.VolleyError;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ResponseListener;

class ModelUtilCallback implements ResponseListener<ModelUtil>
{
    final int refreshFlag;
    final OrderMenuFragment fragment;

    ModelUtilCallback(OrderMenuFragment fragment ,int refreshFlag)
    {
        this.fragment = fragment;
        this.refreshFlag = refreshFlag;
    }
    @Override
    public void onResponse(ModelUtil response, VolleyError error)
    {
        // loading is cleared before the lifecycle check, so a reply that arrives after the view is
        // gone still lets the next load start.
        fragment.loading = false;
        if (!fragment.isAdded() || fragment.getView() == null) {
            return;
        }
        fragment.refreshView.onRefreshComplete();
        if (response != null && response.getKey() == 200)
        {
            // The list is rebuilt from selectedOrder, not from the response, so it holds one row,
            // or none if selectedOrder is null.
            fragment.orderList.clear();
            if (fragment.selectedOrder != null)
                fragment.orderList.add(fragment.selectedOrder);
            fragment.orderAdapter.setOrders(fragment.orderList);
            if(fragment.isVisible())
            {
                // This scrolls to the row before previousItemCount, and never below 0. With a
                // count of 1 the result is 0, so it goes to row 0.
                fragment.refreshView.getRefreshableView().setSelection(fragment.previousItemCount - 1 > 0 ? fragment.previousItemCount - 1 : 0);
            }

        }
        else
        {
            // refreshFlag 0 marks an initial or retry load, which empties the list on failure. A
            // failed pull (flag 1) keeps the rows already shown.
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

        fragment.setListShown(true);
    }
}
