package com.sytavel.ui.ordercart;

import com.sytavel.ui.models.OrderMenuItems;

/**
 * Receives the coupon result; the shown callers pass type 1 on success and 0 on key 205.
 */
public interface CouponSelectListener {
void onCouponSelected(OrderMenuItems.CouponInfo couponInfo, String selectedCode, int type);
}
