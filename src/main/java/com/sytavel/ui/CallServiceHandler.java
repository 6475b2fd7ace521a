/*
 * Applies two message codes on the handler's thread. Code 52 adds or removes one table id in the
 * activity's selection, and code 54 replaces the shop list and redraws.
 */
package com.sytavel.ui;

import android.os.Handler;
import android.os.Message;

import com.sytavel.ui.models.BindTableItem.Data.Shop;
import com.sytavel.ui.models.BindTableItem.Data.Shop.Table;

import java.util.List;

class CallServiceHandler extends Handler {

    final CallServiceActivity activity;

    CallServiceHandler(CallServiceActivity activity) {

        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 52:
                // For code 52, obj carries the remove flag, arg1 the shop index and arg2 the table
                // index within that shop.
                boolean remove = (Boolean) msg.obj;
                int groupPosition = msg.arg1;
                int childPosition = msg.arg2;
                List<Table> tables = activity.shopList.get(groupPosition).tables;

                // A shop with a null or empty table list is skipped, so no id changes.
                if (tables != null && tables.size() != 0) {
                    String tableId = tables.get(childPosition).tableID;
                    activity.updateSelectedIds(tableId, remove);
                }

                break;

            case 54:

                // obj is stored unchecked, so a null list is kept as null before the view update.
                activity.shopList = (List<Shop>) msg.obj;
                activity.updateView();
                break;
        }
    }
}
