/*
 * Turns a parsed time list response into the order's date and time options. On key 200 it parses
 * the "data" object again as a Datetime and passes its time list to the order.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.orderFormInfo;
import com.sytavel.util.JsonParser;
import com.sytavel.util.ParseCallback;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class TimeListCallback implements ParseCallback<ModelUtil> {

    final WantOrder order;

    TimeListCallback(final WantOrder order) {
        this.order = order;
    }

    @Override
    public void onParsed(ModelUtil model, JSONObject jsonObject) {
        if (model != null && model.getKey() == 200) {
            try {
                orderFormInfo.Datetime datetime = JsonParser.parse(jsonObject.getJSONObject("data").toString(), orderFormInfo.Datetime.class);
                order.buildDatetimeOptions(datetime.getTimeList());
            } catch (IOException e) {
                // Parse failures are only printed, so the order's options stay as they were.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
