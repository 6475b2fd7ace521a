/*
 * Parses a coupon lookup reply into the dialog's couponInfo, which CouponVerifyCallback then
 * passes to the listener.
 */
package com.sytavel.ui.ordercart;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.util.ParseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CouponInfoCallback implements ParseCallback<ModelUtil>{
    final UseCouponDialog dialog;

    CouponInfoCallback(UseCouponDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onParsed(ModelUtil obj, JSONObject jsonObject) {

        // Only status key 200 is parsed; any other key leaves couponInfo as it was.
        if (obj.getKey() == 200) {

            try {

                JSONObject data = jsonObject.getJSONObject("data");

                JSONObject couponObj = data.getJSONObject("couponInfo");

                // The object is created before its fields are read, so a missing key throws
                // partway through and leaves couponInfo holding only the fields set before it.
                dialog.couponInfo = new OrderMenuItems.CouponInfo();
                dialog.couponInfo.couponMessage = data.getString("couponInMessageInfo");

                dialog.couponInfo.couponNumber = couponObj.getString("couponNumber");
                dialog.couponInfo.price = couponObj.getDouble("price");
                dialog.couponInfo.isLogin = couponObj.getInt("isLogin");
                dialog.couponInfo.mobile = couponObj.getString("mobile");
                dialog.couponInfo.couponStatus = couponObj.getInt("couponStatus");

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }
}
