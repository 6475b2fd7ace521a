/*
 * Parses the promotion check response for RestaurantListAdapter2.requestOrderInfo. It stores the
 * result on the adapter, where OrderSubmitCallback reads it.
 */
package com.sytavel.ui.restaurants;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.ui.models.RestaurantDetailInfo;
import com.sytavel.util.JsonParser;
import com.sytavel.util.ParseCallback;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class ShopInfoResponseListener implements ParseCallback<ModelUtil> {

    final RestaurantListAdapter2 adapter;

    ShopInfoResponseListener(RestaurantListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onParsed(ModelUtil result, JSONObject data) {
        // Other keys leave promoteFlag at the 0 set by requestOrderInfo.
        if (result.getKey() == 200) {
            try {
                // If isCheckPromote is missing, getInt throws and the flag stays as before. With
                // 1, the whole data object is parsed as restaurant detail; with any other value,
                // as the takeout menu.
                adapter.promoteFlag = data.getInt("isCheckPromote");

                if (adapter.promoteFlag == 1) {
                    adapter.detailInfo = JsonParser.parse(data.toString(), RestaurantDetailInfo.class);
                } else {
                    adapter.orderMenuItems = JsonParser.parse(data.toString(), OrderMenuItems.class);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
