/*
 * Ignores the index it receives; when the menu list holds coupon info with a non-empty message, it
 * calls confirmCouponBeforeSubmit with 0 and the current coupon id list.
 */
package com.sytavel.ui.takeout;

import android.text.TextUtils;

import com.sytavel.util.listener.IndexCallback;

class CouponChangeListener implements IndexCallback {
	final OrderMenuList menuList;
	
	CouponChangeListener(OrderMenuList menuList) {
		this.menuList = menuList;
	}
	
	@Override
	public void onIndex(int value) {
		if(menuList.couponInfo!=null
				&&!TextUtils.isEmpty(menuList.couponInfo.couponMessage)) {
			menuList.takeoutActivity.confirmCouponBeforeSubmit(menuList.couponInfo, 0, menuList.menuItems.getDataContainer().getCouponInfoIdList());
		}
	}
}
