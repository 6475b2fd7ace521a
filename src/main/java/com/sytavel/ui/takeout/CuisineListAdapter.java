/*
 * Lists cuisine names in a plain list view, one label per row. The adapter keeps a reference to
 * the caller's list, so changes to that list appear only after setCuisines or a data-set
 * notification. Rows are recycled: a holder is created and tagged once per inflated view, then
 * reused on later binds.
 */
package com.sytavel.ui.takeout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.models.OrderMenuItems;

import java.util.ArrayList;

public class CuisineListAdapter extends BaseAdapter {

	private ArrayList<OrderMenuItems.OrderMenuItem> cuisines;
	private LayoutInflater inflater;

	public CuisineListAdapter(Context context, ArrayList<OrderMenuItems.OrderMenuItem> items) {
		// The list is kept by reference, not copied.
		cuisines = items;
		inflater = LayoutInflater.from(context);
	}

	public void setCuisines(ArrayList<OrderMenuItems.OrderMenuItem> items) {
		// Replaces the backing list and tells the list view to rebind every visible row.
		this.cuisines = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Drives how many rows the list view asks for; each index below this count is valid in
		// getCuisine.
		return cuisines.size();
	}

	@Override
	public Object getItem(int index) {
		return getCuisine(index);
	}

	public OrderMenuItems.OrderMenuItem getCuisine(int index) {
		return cuisines.get(index);
	}

	@Override
	public long getItemId(int index) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		CuisineViewHolder holder;
		// A null convertView means there is no recycled row, so a new one is inflated and its
		// label looked up once.
		if (convertView == null) {
            holder = new CuisineViewHolder(this);
			// Inflating with a null parent means the root's layout params from the XML are not
			// applied.
			convertView = inflater.inflate(R.layout.item_menu_cuisine, null);
			holder.cuisineLabel = (TextView) convertView.findViewById(R.id.itemlabel);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder in its tag from the first bind.
			holder = (CuisineViewHolder) convertView.getTag();
		}
		// The label is set on every bind, including recycled rows, so a reused row never shows a
		// stale name.
		holder.cuisineLabel.setText(getCuisine(index).getCuisineName());
		return convertView;
	}
}
