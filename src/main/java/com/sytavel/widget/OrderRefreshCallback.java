/*
 * Shows the notification window's alert only when the reply has key 200 and orderedInfo was
 * already parsed. Otherwise, including a null reply, nothing happens.
 */
package com.sytavel.widget;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ResponseListener;

class OrderRefreshCallback implements ResponseListener<ModelUtil> {
    final SysNotifyWindows window;

    OrderRefreshCallback(SysNotifyWindows windows) {
        this.window = windows;
    }

    @Override
    public void onResponse(ModelUtil response, com.android.volley.VolleyError error) {
        if (response != null && response.getKey() == 200 && this.window.orderedInfo != null) {
            this.window.showAlert();
        }
    }
}
