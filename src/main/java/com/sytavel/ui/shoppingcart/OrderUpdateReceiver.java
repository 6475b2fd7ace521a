/*
 * Reloads the order list each time a matching broadcast arrives; it registers itself on the
 * record's activity in its constructor, so the record must already be attached, and OldOrderRecord
 * unregisters it in onDestroy.
 */
package com.sytavel.ui.shoppingcart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.json.JSONException;

class OrderUpdateReceiver extends BroadcastReceiver {
	final OldOrderRecord record;
	public OrderUpdateReceiver(OldOrderRecord record, IntentFilter filter) {
		super();
		this.record = record;
		record.getActivity().registerReceiver(this, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
            record.loadOrders();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
