/*
 * Routes a refresh broadcast to a child fragment of CouponGroup by posting a Message to that
 * fragment's handler. An intent with useStatus goes to the MyCouponGroup tagged tabTitles[0] with
 * what 64. Without useStatus, the current tab decides: tab 0 takes the same route without a
 * status, and tab 1 sends what 57 to the CouponMarketFragment tagged tabTitles[1]. Optional extras
 * are put in the Bundle only when present, so absent keys reach the handler as missing.
 */
package com.sytavel.ui.coupon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

/**
 * 
 * Forwards coupon refresh broadcasts to the coupon fragments of the group.
 *
 */

public class CouponGroupReceiver2 extends BroadcastReceiver {

	final CouponGroup group;
	
	public CouponGroupReceiver2(CouponGroup group) {
		
		this.group = group;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (intent != null) {
			
			if (intent.hasExtra("useStatus")) {
				
				int useStatus = intent.hasExtra("useStatus")
						? intent.getIntExtra("useStatus", 0)
						: 0; 
						
				sendGroupMessage(intent, useStatus);
			} else if (group.tabHost != null) {
				
				// -1 marks the status as absent, so sendGroupMessage leaves useStatus out of the
				// Bundle.
				if (group.tabHost.getCurrentTab() == 0) {
					
					sendGroupMessage(intent, -1);
				} else if (group.tabHost.getCurrentTab() == 1) {
					
					// User is in coupon market tab
					
					CouponMarketFragment fragment = (CouponMarketFragment) group.getChildFragmentManager().findFragmentByTag(
							group.tabTitles[1]);
					
					Message message = new Message();
					message.what = 57;
					Bundle data = new Bundle();
					// action defaults to 1 when the extra is missing.
					data.putInt("action",
							intent.hasExtra("action")
								? intent.getIntExtra("action", 1)
								: 1);
					
					if (intent.hasExtra("cityid")) {
						
						data.putInt("cityid", intent.getIntExtra("cityid", 0));
					}
					
					if (intent.hasExtra("areaid")) {
						
						data.putInt("areaid", intent.getIntExtra("areaid", 0));
					}
					
					message.setData(data);
					
					fragment.handler.sendMessage(message);
				}
			}
		}
	}

	
	
	/**
	 * Returns without sending when no fragment carries the tab title. Otherwise it packs action,
	 * dataType, cityid, areaid and order, each only if present.
	 */
	private void sendGroupMessage(Intent intent, int useStatus) {
		
		MyCouponGroup fragment = (MyCouponGroup) group.getChildFragmentManager().findFragmentByTag(
				group.tabTitles[0]);
		if (fragment == null) {
			return;
		}
		
		Message message = new Message();
		message.what = 64;
		Bundle data = new Bundle();
		data.putInt("action",
				intent.hasExtra("action")
					? intent.getIntExtra("action", 1)
					: 1);
		
		if (intent.hasExtra("dataType")) {
			
			data.putString("dataType", intent.getStringExtra("dataType"));
		}
		
		if (intent.hasExtra("cityid")) {
			
			data.putInt("cityid", intent.getIntExtra("cityid", 0));
		}
		
		if (intent.hasExtra("areaid")) {
			
			data.putInt("areaid", intent.getIntExtra("areaid", 0));
		}
		
		if (intent.hasExtra("order")) {
			
			data.putString("order", intent.getStringExtra("order"));
		}
		
		// Only a status of 0 or more is forwarded, so the -1 from the tab-0 path adds no useStatus
		// key.
		if (useStatus >= 0) {
			
			data.putInt("useStatus", useStatus);
		}
		
		message.setData(data);
		
		fragment.handler.sendMessage(message);
	}
}
