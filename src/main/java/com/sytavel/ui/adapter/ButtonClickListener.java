/*
 * Click handler for a message row's action button, which passes its bound MessageCenterItem to the
 * owning MessageCenter activity's deleteItem. A new instance is bound on each getView, so it
 * carries the row's current item.
 */
package com.sytavel.ui.adapter;

import android.view.View;

import com.sytavel.ui.models.MessageCenterItem;

class ButtonClickListener implements View.OnClickListener {
    final MessageCenterAdapter adapter;
    final MessageCenterItem item;

    ButtonClickListener(MessageCenterAdapter adapter, MessageCenterItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
                adapter.activity.deleteItem(item);
    }
}
