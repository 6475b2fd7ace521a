/*
 * Handler for the menu list: a message with what 1 carries a CouponInfo in obj and triggers
 * confirmCouponBeforeSubmit with 1; other codes are ignored.
 */
package com.sytavel.ui.takeout;

import android.os.Handler;
import android.os.Message;

import com.sytavel.ui.models.OrderMenuItems;

class OrderMenuHandler extends Handler {
	final OrderMenuList menuList;
	
	OrderMenuHandler(OrderMenuList menuList) {
		this.menuList = menuList;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			menuList.takeoutActivity.confirmCouponBeforeSubmit((OrderMenuItems.CouponInfo)msg.obj, 1, 
					menuList.menuItems.getDataContainer().getCouponInfoIdList());
			break;
		default:
			break;
		}
		
		super.handleMessage(msg);
	}
}
