/*
 * Handles a tap on one table row of ShopTableAdapter. It reads the adapter's mode, check set,
 * handler and activity at tap time rather than when the row was bound. In checkable mode it flips
 * the row's box, mirrors the change in checkedIds and reports it; otherwise it starts the table's
 * service screen with the shop's id and name.
 */
package com.sytavel.ui.adapter;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;

import com.sytavel.ui.ServiceOperationActivity;
import com.sytavel.ui.models.BindTableItem;

/**
 * Table row tap: toggles the check in checkable mode and reports it with message 52, otherwise
 * opens ServiceOperationActivity for the table.
 */
class TableClickListener implements View.OnClickListener {
    final ShopTableAdapter adapter;
    final int groupPosition;
    final int childPosition;
    final CheckBox checkBox;

    TableClickListener(ShopTableAdapter adapter, int groupPosition, int childPosition, CheckBox checkBox) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        BindTableItem.Data.Shop shop = adapter.getGroup(groupPosition);
        BindTableItem.Data.Shop.Table table = adapter.getChild(groupPosition, childPosition);
        if (adapter.checkable) {
            // The new state is taken from the box itself, so a box that bind checked from
            // checkedIds becomes unchecked on this tap.
            boolean checked = !checkBox.isChecked();
            checkBox.setChecked(checked);
            if (checked) {
                adapter.checkedIds.add(table.tableID);
            } else {
                adapter.checkedIds.remove(table.tableID);
            }
            // With no handler the box and checkedIds still change; only the report is skipped.
            if (adapter.handler != null) {
                Message msg = adapter.handler.obtainMessage(52, groupPosition, childPosition, Boolean.valueOf(checked));
                adapter.handler.sendMessage(msg);
            }
        } else {
            Intent intent = new Intent(adapter.activity, ServiceOperationActivity.class);
            // The whole table object goes in as the extra; the shop id and name come from its
            // group.
            intent.putExtra("table", table);
            intent.putExtra("shopId", shop.shopID);
            intent.putExtra("shopName", shop.shopName);
            adapter.activity.startActivity(intent);
        }
    }
}
