/*
 * Binds QueueItem tickets to queue list rows. Each row shows the shop, ticket time, table and
 * party size, total queue count, status, current and own numbers, and an action button. getView
 * fills the texts, then updateStatusViews sets visibility and titles by status, and a new
 * QueueItemClickListener is attached to the button on every bind. computeTotals sums a ticket's
 * ordered dishes for the dialog that listener opens.
 */
package com.sytavel.ui.queue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.models.CookbookItem;
import com.sytavel.ui.models.QueueItemInfo.QueueItem;
import com.sytavel.util.LanguageManager;

import java.util.ArrayList;
import java.util.List;

public class QueueItemAdapter extends BaseAdapter {

    /**
     * Used for the inflater, for starting activities and for the child fragment manager that shows
     * the ordered-dishes dialog.
     */
    QueueListFragment fragment;
    private List<QueueItem> items;  //数据
    private LayoutInflater inflater;

    public QueueItemAdapter(QueueListFragment orderList, List<QueueItem> orderItems) {
        this.fragment = orderList;
        this.items = orderItems;
        // Requires an attached fragment: the inflater is taken from its activity, which is why
        // QueueListFragment builds the adapter in onActivityCreated.
        inflater = LayoutInflater.from(this.fragment.getActivity());
    }

    /**
     * QueueListFragment passes its own queueItems, so both hold the same list object; clearing it
     * there empties this adapter too.
     */
    public void setItems(List<QueueItem> orderItems) {
        this.items = orderItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getQueueItem(position);
    }

    public QueueItem getQueueItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        QueueItemViewHolder holder;
        // The holder is created only for a newly inflated row and is read back from the tag for
        // recycled rows.
        if (view == null) {
            view = inflater.inflate(R.layout.order_queue_item, null);
            holder = new QueueItemViewHolder(this);
            holder.shopNameText = (TextView) view.findViewById(R.id.shop_name);
            holder.timeText = (TextView) view.findViewById(R.id.queue_time);
            holder.deskText = (TextView) view.findViewById(R.id.desk_tag);
            holder.maxNumText = (TextView) view.findViewById(R.id.max_num);
            holder.statusText = (TextView) view.findViewById(R.id.state);
            holder.currentNumText = (TextView) view.findViewById(R.id.current_num);
            holder.seatLabelText = (TextView) view.findViewById(R.id.seat_label);
            holder.queueNumText = (TextView) view.findViewById(R.id.queue_num);
            holder.seatTitleText = (TextView) view.findViewById(R.id.seat_title);
            holder.actionButton = (Button) view.findViewById(R.id.dinners_therion);
            view.setTag(holder);
        } else {
            holder = (QueueItemViewHolder) view.getTag();
        }
        QueueItem queueItem = getQueueItem(position);
        holder.shopNameText.setText(LanguageManager.getText("adminVBtnT0") + "：" + queueItem.shopName);
        holder.timeText.setText(LanguageManager.getText("lineUpMainViewControllerPopTicketTime") + "：" + queueItem.addtime);
        holder.deskText.setText(queueItem.deskName + queueItem.people + " " + LanguageManager.getText("lineUpMainViewControllerPeople"));
        holder.maxNumText.setText(LanguageManager.getText("lineUpMainViewControllerTotalLineNum") + "：" + queueItem.maxNum);
        holder.statusText.setText(queueItem.statusName);

        holder.currentNumText.setText(queueItem.currentNum);
        holder.seatLabelText.setText(LanguageManager.getText("lineUpMainViewControllerNowLastSeatNum"));
        holder.queueNumText.setText(queueItem.queueNum);
        holder.actionButton.setText(queueItem.buttonName);

        // This must run after the texts above, because for statuses 1 and 3 it overwrites
        // currentNumText with the status name.
        updateStatusViews(queueItem, queueItem.status, queueItem.statusName, holder);

        // A new listener is built on every bind so a recycled row acts on the ticket it now shows,
        // not the one it showed before.
        holder.actionButton.setOnClickListener(new QueueItemClickListener(this, queueItem, holder));
        view.setOnClickListener(new NoOpClickListener(this));
        return view;
    }



    /**
     * Count is the sum of quantities; Price is the sum of quantity times getToatlQueuePrice. For
     * example, 2 dishes at 12.5 and 1 at 30 give Count 3 and Price 55.0. The keys "Count" and
     * "Price" are read by QueueItemClickListener.
     */
    Bundle computeTotals(ArrayList<CookbookItem> orderedItems) {
        int totalCount = 0;
        double totalPrice = 0;
        for (CookbookItem item : orderedItems) {
            totalCount = totalCount + item.getQuantity();
            double itemTotalPrice = item.getQuantity() * item.getToatlQueuePrice();
            totalPrice = totalPrice + itemTotalPrice;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("Count", totalCount);
        bundle.putDouble("Price", totalPrice);
        return bundle;
    }

    /**
     * All four views are reset to VISIBLE first, because a recycled row may still have views
     * hidden by an earlier status.
     */
    private void updateStatusViews(QueueItem item, int status, String statusName, QueueItemViewHolder holder) {
        holder.seatLabelText.setVisibility(View.VISIBLE);
        holder.currentNumText.setVisibility(View.VISIBLE);
        holder.statusText.setVisibility(View.VISIBLE);
        holder.actionButton.setVisibility(View.VISIBLE);

        // Statuses 0 and any unlisted value show the own-seat title. Status 2 hides the button.
        // Statuses 1 and 3 hide the seat label and status text, put the status name in the
        // current-number slot, and keep the button only when the ticket has ordered dishes.
        switch (status) {
            case 0:
                holder.seatTitleText.setText(LanguageManager.getText("lineUpMainViewControllerMySeatNum"));
                break;
            case 1:
            case 3:
                // status is queueItem.status as passed from getView, so the status test here
                // always holds and only the cart decides whether the button stays.
                if((item.status == 1 || item.status == 3) && (item.orderCart != null && item.orderCart.size() > 0)){
                    //显示按钮
                }else{
                    holder.actionButton.setVisibility(View.GONE);
                }
                holder.seatLabelText.setVisibility(View.GONE);
                holder.currentNumText.setVisibility(View.VISIBLE);
                holder.currentNumText.setText(statusName);
                holder.statusText.setVisibility(View.GONE);
                holder.seatTitleText.setText(LanguageManager.getText("lineUpMainViewControllerNowLastSeatNum"));
                break;
            case 2:
                holder.seatTitleText.setText(LanguageManager.getText("lineUpMainViewControllerNowLastSeatNum"));
                holder.actionButton.setVisibility(View.GONE);
                break;
            default:
                holder.seatTitleText.setText(LanguageManager.getText("lineUpMainViewControllerMySeatNum"));
                break;
        }
    }

}
