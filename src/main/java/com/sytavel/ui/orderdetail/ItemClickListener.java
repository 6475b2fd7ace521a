/*
 * Click handler set on each history row; it takes the tap and does nothing more with it.
 */
package com.sytavel.ui.orderdetail;

import android.view.View;

class ItemClickListener implements View.OnClickListener
{
    final HistoryStatusAdapter adapter;

    ItemClickListener(HistoryStatusAdapter adapter)
    {

        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        // Consumes the click without further action.
    }
}
