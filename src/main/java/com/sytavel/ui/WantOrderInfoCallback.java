/*
 * Caches preorder form data on WantOrder when the parsed key is 200 and date-time options exist.
 * It stores the response, its date options and the shop name taken from the raw
 * data.shopInfo.shopName.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.orderFormInfo;
import com.sytavel.util.ParseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class WantOrderInfoCallback implements ParseCallback<orderFormInfo>{
    final WantOrder wantOrder;

    WantOrderInfoCallback(WantOrder wantOrder){
        this.wantOrder = wantOrder;
    }

    @Override
    public void onParsed(orderFormInfo result, JSONObject raw) {
        if (result != null && result.getKey() == 200) {
            if (result.getorderFormInfoData().getDatetime() != null) {
                wantOrder.orderFormData = result;
                wantOrder.dateOptions = result.getorderFormInfoData().getDatetime();
                // A missing shopInfo or shopName is only printed; the form and its date options
                // are already stored, but shopName stays unchanged.
                try {
                    wantOrder.shopName = raw.getJSONObject("data").getJSONObject("shopInfo").getString("shopName");
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }
    }
}
