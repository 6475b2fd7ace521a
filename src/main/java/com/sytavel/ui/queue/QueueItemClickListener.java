/*
 * Handles the action button of one queue row. For statuses 1 and 3 it shows the ticket's ordered
 * dishes in a QueueOrederdListDialog, passing the list, the totals from computeTotals, the
 * currency, the origin and any cart remark as arguments. With no dishes it only hides the button.
 * For any other status it opens the Takeout activity with the shop name, shop and queue
 * identifiers, status and origin.
 */
package com.sytavel.ui.queue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sytavel.ui.Takeout;
import com.sytavel.ui.WhereForm;
import com.sytavel.ui.models.CookbookItem;
import com.sytavel.ui.models.QueueItemInfo.QueueItem;

import java.util.ArrayList;

class QueueItemClickListener implements View.OnClickListener {

    final QueueItemAdapter adapter;
    final QueueItem item;
    final QueueItemViewHolder holder;

    /**
     * The holder is kept so the button can be hidden on the same row this listener was bound with.
     */
    QueueItemClickListener(QueueItemAdapter adapter, QueueItem item, QueueItemViewHolder holder){
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (item.status == 1 || item.status == 3) { //查看已点菜品
            if(item.orderCart != null && item.orderCart.size() > 0){
                ArrayList<CookbookItem> items = item.orderCart;
                Bundle bundle = adapter.computeTotals(items);
                QueueOrederdListDialog orderDialog = new QueueOrederdListDialog();
                Bundle args = new Bundle();
                // These keys must match what QueueOrederdListDialog reads: "OrderdList", "Count",
                // "Price" and "MoneyType" in onCreate, and "Remark" later. "Remark" is absent when
                // the ticket has no cart info.
                args.putSerializable("OrderdList", item.orderCart);
                args.putDouble("Price", bundle.getDouble("Price"));
                args.putInt("Count", bundle.getInt("Count"));
                args.putString("MoneyType", item.moneyType);
                args.putSerializable("WhereForm", WhereForm.Where_Form_Queue);
                if(item.orderCartInfo != null){
                    args.putString("Remark", item.orderCartInfo.remark);
                }
                orderDialog.setArguments(args);
                orderDialog.show(adapter.fragment.getChildFragmentManager(), "OrederdListDialog");
            }else{
                // This hides the button only until the row is next bound, when updateStatusViews
                // decides its visibility again.
                holder.actionButton.setVisibility(View.GONE);
            }
        } else {
            Intent takeOut = new Intent();
            takeOut.putExtra("shopName", item.shopName);
            takeOut.putExtra("shopId", item.shopId);
            takeOut.putExtra("queueId", item.queueID);
            takeOut.putExtra("queueStatus", item.status);
            takeOut.putExtra("WhereForm", WhereForm.Where_Form_Queue);
            takeOut.setClass(adapter.fragment.getActivity(), Takeout.class);
            adapter.fragment.startActivity(takeOut);
        }
    }
}
