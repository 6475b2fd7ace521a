/*
 * Holds the two text views of one history row, stored as that row's tag.
 */
package com.sytavel.ui.orderdetail;

import android.widget.TextView;

class HistoryViewHolder
{
    final HistoryStatusAdapter adapter;
    TextView dateTimeView;
    TextView actionView;
    HistoryViewHolder(HistoryStatusAdapter adapter)
    {

        this.adapter = adapter;
    }
}
