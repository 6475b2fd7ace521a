/*
 * Backs a list of carts or placed orders. Each row is inflated from my_order_item, shows the
 * item's name and either its date or, in mode 1, its order status. Each row also gets a
 * CartItemClickListener, which reads this adapter's mode and context to pick the next screen. Rows
 * are recycled through an ItemViewHolder kept in each row's tag.
 */
package com.sytavel.ui.shoppingcart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.models.CartItemAble;
import com.sytavel.ui.models.MyOrderedInfo;

import java.util.ArrayList;

public class CartItemAdapter<T extends CartItemAble> extends BaseAdapter {
	@Override
	public Object getItem(int arg0) {
		return getItemAt(arg0);
	}

	private ArrayList<T> items;
	private LayoutInflater inflater;
	Context context;
	// 0 lists carts, 1 lists placed orders
	int mode;

	/**
	 * A null list becomes an empty one, so getCount returns 0 instead of dereferencing null; m is
	 * 0 for carts and 1 for placed orders.
	 */
	public CartItemAdapter(Context con, ArrayList<T> objects, int m) {
		if (objects == null) {
			objects = new ArrayList<T>();
		}

		context = con;
		items = objects;
		inflater = LayoutInflater.from(con);
		mode = m;
	}

	public void setItems(ArrayList<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public T getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ItemViewHolder holder;
		if (convertView == null) {
			holder = new ItemViewHolder(this);
			convertView = inflater.inflate(R.layout.my_order_item, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.order_store_name);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.order_price_text);
			// 保存ViewHolder
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		final T item = getItemAt(position);
		holder.nameText.setText(item.getName());
		holder.dateText.setText(item.getDate());
		 // Mode 1 overwrites the date just set with the status text, and the cast requires every
		 // item to be a MyOrderedInfo in that mode.
		 if (mode == 1) {
		 MyOrderedInfo ordered = (MyOrderedInfo) item;
		 holder.dateText.setText(ordered.getOrderStatusString());
		 }

		// A new listener is attached on every bind, so a recycled row always opens the item now at
		// this position.
		convertView.setOnClickListener(new CartItemClickListener(this, item));

		return convertView;
	}

}
