/*
 * Background task that rebuilds the cart's ordered-item list from its menu data, then refreshes
 * the cart views on the main thread. doInBackground collects every cookbook item whose ordered
 * list is non-empty into cart.orderedItems. onPostExecute first recalculates totals when refresh
 * is false, then passes refresh on to refreshViews.
 */
package com.sytavel.ui;

import android.os.AsyncTask;

import com.sytavel.ui.models.CookbookItem;
import com.sytavel.ui.models.OrderMenuItems;

import java.util.ArrayList;

class CartCookbookLoadTask extends AsyncTask<String, Void, String> {
    boolean refresh = true;
    final OrderCart cart;

    public CartCookbookLoadTask(OrderCart cart, boolean onlyShow) {
        this.cart = cart;
        // The onlyShow argument becomes refresh. False makes onItemsLoaded recalculate totals
        // before it refreshes the views.
        this.refresh = onlyShow;
    }

    @Override
    protected String doInBackground(String... params) {
        return loadOrderedItems(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onItemsLoaded(result);
    }

    protected String loadOrderedItems(String... params) {
        // Each run starts from a fresh list, so earlier contents are discarded rather than merged.
        cart.orderedItems = new ArrayList<CookbookItem>();
        for (OrderMenuItems.OrderMenuItem itemContainer : cart.dataContainer.getCookbooks()) {
            for (CookbookItem ci : itemContainer.getCookbookList()) {
                // Null and empty ordered lists are both skipped.
                if (ci.getOrderedList() != null && ci.getOrderedList().size() > 0) {
                    cart.orderedItems.add(ci);
                }
            }
        }
        return null;
    }

    protected void onItemsLoaded(String result) {
        super.onPostExecute(result);
        if (!refresh) {
            cart.recalculateTotals();
        }
        cart.refreshViews(refresh);
    }
}
