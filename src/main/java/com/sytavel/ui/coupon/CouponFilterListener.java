/*
 * Turns a filter selection into message 64 on the group's handler, carrying action, useStatus and
 * the chosen city and area ids. It then sets index text slot 3 of the parent CouponGroup's
 * couponService to a label for the selection.
 */
package com.sytavel.ui.coupon;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.sytavel.R;
import com.sytavel.util.listener.IndexTextCallback;
import com.sytavel.widget.FilterSelectCallback;

class CouponFilterListener implements FilterSelectCallback {
    final MyCouponGroup group;
    final int action;
    final int useStatus;

    CouponFilterListener(MyCouponGroup group0, int action0, int useStatus0) {
        group = group0;
        action = action0;
        useStatus = useStatus0;
    }

    @Override
    public void onFilterSelected(String categoryId, String category, String cityId,
                                 String city, String regionId, String regionName) {
        Message msg = new Message();
        msg.what = 64;
        Bundle data = new Bundle();
        data.putInt("action", action);
        data.putInt("useStatus", useStatus);
        // Empty ids are left out of the bundle, so the receiving handler keeps its current city or
        // area; a non-numeric id makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(cityId)) {
            data.putInt("cityid", Integer.parseInt(cityId));
        }
        if (!TextUtils.isEmpty(regionId)) {
            data.putInt("areaid", Integer.parseInt(regionId));
        }
        msg.setData(data);
        group.handler.sendMessage(msg);

        IndexTextCallback onlineBuyFragment = ((CouponGroup) group.getParentFragment()).couponService;
        // 如果选择了全城或者不限，则显示默认城市，否则显示选中的区域
        String displayer = group.getString(R.string.not_limit).equals(regionName) || TextUtils.isEmpty(regionName) ? (TextUtils.isEmpty(city) ? category : city)
                : regionName;
        onlineBuyFragment.onIndexText(3, displayer);
    }
}
