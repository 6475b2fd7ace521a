/*
 * Applies a shopping cart reply to ShoppingCartActivity by writing straight into its fields:
 * loading, pageCount, pageNo, cartItems, adapter, containerView and orderCartInfos. A non-null
 * reply ends loading and pull-to-refresh, then copies the paging. On key 401 it logs the user out
 * and opens LoginActivity. On any other key it puts the returned items, or an empty list, into the
 * adapter and stores the reply.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.view.View;

import com.android.volley.VolleyError;
import com.sytavel.ui.models.OrderCartInfos;
import com.sytavel.util.ResponseListener;
import com.sytavel.util.UserPrefs;

class CartLoadCallback implements ResponseListener<OrderCartInfos> {

    /**
     * The activity that this callback reads and changes, set once in the constructor.
     */
    final ShoppingCartActivity activity;

    CartLoadCallback(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(OrderCartInfos response, VolleyError error) {
        // A null response only hides containerView: loading stays true and the refresh indicator
        // is not completed.
        if (response != null) {
            activity.loading = false;
            activity.refreshView.onRefreshComplete();
            // Paging is copied only from a non-empty page, so an empty reply keeps the previous
            // pageCount and pageNo.
            if (response!=null&&response.getData()!=null
                    &&response.getData().data!=null&&response.getData().data.size()>0){
                activity.pageCount=response.getData().totalPage;
                activity.pageNo=response.getData().currentPage;
            }

            // The user is logged out and sent to login, while cartItems, adapter and containerView
            // keep their state.
            if (response != null && response.getKey() == 401) { // 401登录时间过期
            	UserPrefs.logout();
                Intent intent = new Intent();
                intent.setClass(activity.self, LoginActivity.class);
                activity.startActivityForResult(intent, 53);
                return;

            } else {
                // A non-empty page replaces cartItems with the returned list. A missing or empty
                // list clears the current list in place and hands it to the adapter again, so the
                // cart shows as empty.
                if (response != null
                        && response.getData() != null
                        && response.getData().data != null
                        && response.getData().data.size() > 0) {
                    activity.cartItems = response
                            .getData().data;
                    activity.adapter.setItems(activity.cartItems);
                } else {
                    // When cartItems is still null there is nothing to clear and the adapter is
                    // not touched.
                    if (activity.cartItems != null) {
                        activity.cartItems.clear();
                        activity.adapter.setItems(activity.cartItems);
                    }
                }
                activity.containerView.setVisibility(View.GONE);
                // The reply is stored only on this non-401 path, so a 401 leaves the earlier
                // orderCartInfos in place.
                activity.orderCartInfos = response;
                }

            activity.containerView.setVisibility(View.GONE);
        }else{
        	activity.containerView.setVisibility(View.GONE);
        }

    }
}
