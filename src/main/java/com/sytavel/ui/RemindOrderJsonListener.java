/*
 * Parse callback for the remind-order request. On status 200 with JSON present, it reads the
 * "data" object into the order model that RemindOrderListener later checks.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.MyOrderedInfo;
import com.sytavel.util.JsonParser;
import com.sytavel.util.ParseCallback;

import java.io.IOException;

import org.json.JSONObject;

class RemindOrderJsonListener implements ParseCallback<ModelUtil> {
    final RemindOrder order;

    RemindOrderJsonListener(RemindOrder order) {
        this.order = order;
    }

    @Override
    public void onParsed(ModelUtil refined, JSONObject json) {
        if (refined.getKey() == 200 && json != null) {
            try {
                // If parsing throws IOException the trace is printed and order.order keeps
                // whatever value it held before.
                order.order = JsonParser.parse(json.toString(), "data", MyOrderedInfo.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
