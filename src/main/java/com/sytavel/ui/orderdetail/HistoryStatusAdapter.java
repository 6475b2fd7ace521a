/*
 * Binds a list of string maps to history rows. Each row shows the map's "dateTime" and "action"
 * values in two text views. The views are found once per inflated row and kept in a
 * HistoryViewHolder stored as the view's tag, so recycled rows skip findViewById.
 */
package com.sytavel.ui.orderdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytavel.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryStatusAdapter extends BaseAdapter
{

    Context context;
    ArrayList<HashMap<String, String> > items;
    LayoutInflater inflater;

    public HistoryStatusAdapter(Context context, ArrayList<HashMap<String, String>> items)
    {
        this.context = context;
        this.items  = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no id of their own, so the position stands in as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        HistoryViewHolder holder;
        // A null convertView means no row is left to recycle. A new row is inflated and its holder
        // is attached. Otherwise the holder stored earlier is read back from the tag.
        if(convertView == null)
        {
            holder = new HistoryViewHolder(this);
            convertView = this.inflater.inflate(R.layout.order_detail_history_status_item, null);
            holder.dateTimeView = (TextView) convertView.findViewById(R.id.textViewDateTime);
            holder.actionView = (TextView) convertView.findViewById(R.id.textViewAction);
            convertView.setTag(holder);
        }
        else
        {
            holder = (HistoryViewHolder) convertView.getTag();
        }
        HashMap<String, String> item = this.items.get(position);
        // A key missing from the map gives null, which the text view shows as empty text.
        holder.dateTimeView.setText(item.get("dateTime"));
        holder.actionView.setText(item.get("action"));
        // A new listener is set on every bind, so each row takes the tap itself.
        convertView.setOnClickListener(new ItemClickListener(this));
        return convertView;
    }
}
