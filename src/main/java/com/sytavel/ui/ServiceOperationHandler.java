/*
 * Handler for the service operation screen. It listens for message 53 and re-requests table info
 * only when the message's table id matches the table this screen shows.
 */
package com.sytavel.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class ServiceOperationHandler extends Handler {
    final ServiceOperationActivity activity;

    ServiceOperationHandler(ServiceOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 53:
                if (msg.obj != null) {
                    // For message 53, obj must be a Bundle holding a "tableId" string. An empty
                    // id, or one for a different table, is ignored, and so is every other message
                    // type.
                    Bundle data = (Bundle) msg.obj;
                    String orderTableId = data.getString("tableId");
                    if (!TextUtils.isEmpty(orderTableId) && orderTableId.equals(activity.tableId)) {
                        activity.requestTableInfo();
                    }
                }
                break;
        }
    }
}
