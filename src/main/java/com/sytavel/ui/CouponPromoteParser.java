/*
 * Parses the coupon promotion JSON for OrderCouponDetail. When the model's key is 200, it reads
 * data.promote into a PromoteItem list through JsonParser and the PromoteItemListType token, then
 * stores data.orderPromoteMessage as couponRemark. A null model or any other key leaves both
 * fields as they were. JSON errors are printed and swallowed.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.BaseModel;
import com.sytavel.ui.models.LatestCouponInfos.PromoteItem;
import com.sytavel.util.JsonParser;
import com.sytavel.util.ParseCallback;

import java.io.IOException;
import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CouponPromoteParser implements ParseCallback<BaseModel> {
    final OrderCouponDetail detail;

    CouponPromoteParser(OrderCouponDetail orderCouponDetail) {
        this.detail = orderCouponDetail;
    }

    @Override
    public void onParsed(
            BaseModel baseModel,
            JSONObject jsonObject) {
        if (baseModel != null) {
            int key = baseModel.getKey();
            try {
                switch (key) {
                    case 200:

                        JSONObject tmpObject = jsonObject.getJSONObject("data");
                        JSONArray jsonare = tmpObject.getJSONArray("promote");
                        // The TypeToken subclass keeps the element type ArrayList<PromoteItem> at
                        // runtime, which a plain class literal would lose to erasure.
                        Type listType = new PromoteItemListType(this).getType();
                        try {
                            detail.promoteItems = JsonParser.fromJson(jsonare.toString(),
                                    listType,
                                    PromoteItem.class);
                        } catch (IOException exception) {
                            // After an IOException, promoteItems keeps its old value, but
                            // couponRemark is still read below.
                            exception.printStackTrace();
                        }
                        // This reads data again from the root object. A missing
                        // orderPromoteMessage throws JSONException after promoteItems has already
                        // been replaced.
                        detail.couponRemark = jsonObject.getJSONObject("data").getString(
                                "orderPromoteMessage");
                        break;

                    default:
                        break;
                }
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }

    }
}
