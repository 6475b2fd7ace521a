/*
 * Bridges the order adapter's status callback to a full reload. Any index leads to loadOrders(0),
 * which empties the list if the reload fails.
 */
package com.sytavel.ui.ordermenu;

import com.sytavel.util.listener.IndexCallback;

import org.json.JSONException;

class OrderMenuRetryListener implements IndexCallback
{
    final OrderMenuFragment fragment;
    OrderMenuRetryListener(OrderMenuFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onIndex(int index)
    {
        try
        {
            fragment.loadOrders(0);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
