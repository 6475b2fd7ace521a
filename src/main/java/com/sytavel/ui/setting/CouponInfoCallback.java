/*
 * Parse hook for the phone-verification reply in UpdateTel. When the key is 200 and the screen was
 * opened from the order cart, it copies coupon fields from the raw JSON into a new CouponInfo
 * stored on the activity. UpdateResultDialogClickListener and onBackPressed later return that
 * object to the caller.
 */
package com.sytavel.ui.setting;

import com.sytavel.ui.FromWhereType;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.util.ParseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CouponInfoCallback implements ParseCallback<ModelUtil> {
    final UpdateTel updateTel;

    CouponInfoCallback(UpdateTel updateTel) {
        this.updateTel = updateTel;
    }

    @Override
    public void onParsed(ModelUtil model, JSONObject jsonObject) {
        // Other origins or keys leave couponInfo untouched.
        if(model.getKey() == 200 && updateTel.fromType == FromWhereType.FROM_ORDER_CART) {
            try {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject data_info = data.getJSONObject("couponInfo");
                // couponInfo is assigned before its fields are read, so if a later read throws,
                // the activity keeps a partly filled object.
                updateTel.couponInfo = new OrderMenuItems.CouponInfo();
                // couponInMessageInfo sits directly under data, while the other fields come from
                // data.couponInfo.
                updateTel.couponInfo.couponMessage = data.getString("couponInMessageInfo");
                updateTel.couponInfo.couponNumber = data_info.getString("couponNumber");
                updateTel.couponInfo.price = data_info.getDouble("price");
                updateTel.couponInfo.isLogin = data_info.getInt("isLogin");
                updateTel.couponInfo.mobile = data_info.getString("mobile");
                updateTel.couponInfo.couponStatus = data_info.getInt("couponStatus");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
