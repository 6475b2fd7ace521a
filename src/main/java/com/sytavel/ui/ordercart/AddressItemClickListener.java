/*
 * Makes the clicked row the only checked address: it sets flag 1 on that item and 0 on every
 * other, redraws the list, then passes the index to the adapter's listener if one is set.
 */
package com.sytavel.ui.ordercart;

import android.view.View;

import com.sytavel.ui.models.AddressItem;

class AddressItemClickListener implements View.OnClickListener {
	final AddressAdapter adapter;
	final int position;

	AddressItemClickListener(AddressAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		adapter.items.get(position).setChecked(1);

		int size = adapter.items.size();

		for(int i=0;i<size;i++){
			if(position == i) continue;
			adapter.items.get(i).setChecked(0);
		}

		adapter.notifyDataSetChanged();
		if(adapter.listener != null){
			adapter.listener.onIndex(position);
		}
	}
}
