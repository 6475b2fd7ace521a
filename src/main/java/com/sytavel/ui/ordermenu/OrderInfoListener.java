/*
 * Parse hook for the single-order request. When the parsed key is 200, it reads the "data" object
 * of the raw JSON as a MyOrderedInfo and makes it the fragment's selectedOrder. It also stamps the
 * fragment's orderId on it, so the order keeps the id that was asked for.
 */
package com.sytavel.ui.ordermenu;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.MyOrderedInfo;
import com.sytavel.util.JsonParser;
import com.sytavel.util.ParseCallback;

import java.io.IOException;

import org.json.JSONObject;

class OrderInfoListener implements ParseCallback<ModelUtil>
{
    final OrderMenuFragment fragment;
    OrderInfoListener(OrderMenuFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onParsed(ModelUtil util, JSONObject jsonObject)
    {
        if (util.getKey() == 200)
        {
            if (jsonObject != null)
            {
                try
                {
                    MyOrderedInfo myOrder = JsonParser.parse(jsonObject.toString(), "data", MyOrderedInfo.class);
                    fragment.selectedOrder = myOrder;
                    // The id is set from the fragment, not taken from the parsed body, so a parsed
                    // order always carries the requested id.
                    fragment.selectedOrder.setOrderId(fragment.orderId);
                }
                catch (IOException e)
                {
                    // On a parse error selectedOrder keeps its earlier value.
                    e.printStackTrace();
                }
            }
        }
    }
}
