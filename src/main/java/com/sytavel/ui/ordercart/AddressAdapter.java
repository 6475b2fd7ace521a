/*
 * Lists address items as checkbox rows for a single choice. Each row shows the item's text and
 * checked state. A click on a row goes to AddressItemClickListener, which checks that item,
 * unchecks the rest, refreshes the list and reports the index through the optional IndexCallback.
 * That listener reads the adapter's items list directly, so setItems also changes what it sees.
 */
package com.sytavel.ui.ordercart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.sytavel.R;
import com.sytavel.ui.models.AddressItem;
import com.sytavel.util.listener.IndexCallback;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter{
	
	ArrayList<AddressItem> items;
	private LayoutInflater inflater;
	private Context context;
	
	IndexCallback listener;

	public void setListener(IndexCallback listener) {
		this.listener = listener;
	}

	public AddressAdapter(Context context, ArrayList<AddressItem> items) {
		if(this.items == null)
			this.items = new ArrayList<AddressItem>();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	public void setItems(ArrayList<AddressItem> items) {
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		this.items = items == null ? new ArrayList<AddressItem>() : items;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return getAddressItem(position);
	}
	

	public AddressItem getAddressItem(int position){
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AddressViewHolder holder;
		// Recycled rows reuse the CheckBox cached in their tag; only new rows inflate the layout
		// and look the CheckBox up.
		if(convertView == null){
			holder = new AddressViewHolder(this);
			convertView = inflater.inflate(R.layout.address_list_cel, null);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.check_address_info);
			convertView.setTag(holder);
		}else{
			holder = (AddressViewHolder) convertView.getTag();
		}
		
		AddressItem addressItem = getAddressItem(position);

		// 地址名称
		holder.checkBox.setText(addressItem.toString());
		holder.checkBox.setChecked(addressItem.isChecked());

		convertView.setOnClickListener(new AddressItemClickListener(this, position));
		
		return convertView;
	}


}
