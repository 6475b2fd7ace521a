/*
 * Handles the pre-submit check for ProcessMenu. Key 200 submits the order at once. Key 204 with
 * alert text posts message 4 to the menu handler, which shows a reorder confirmation. Alert text
 * for any other key is shown as a long toast; 200 and 204 are left out because their own branches
 * handle them.
 */
package com.sytavel.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.ResultCallback;

class ProcessMenuCheckCallback implements ResultCallback<ModelUtil> {
    final ProcessMenu menu;

    ProcessMenuCheckCallback(ProcessMenu processMenu) {
        this.menu = processMenu;
    }

    @Override
    public void onSuccess(ModelUtil model) {
        if (model != null) {
            if (!TextUtils.isEmpty(model.getAlertMsg()) && model.getKey() != 204
                    && model.getKey() != 200) {
                CommonUtils.showToast(model.getAlertMsg(),
                        Toast.LENGTH_LONG);
            }
            if (model.getKey() == 200) {
                menu.submitOrder();
            } else if (model.getKey() == 204) {
                if (!TextUtils.isEmpty(model.getAlertMsg())) {
                    // Posting through the handler defers the dialog to handleMessage. A 204 with
                    // empty text posts nothing and submits nothing.
                    Message msg = menu.handler.obtainMessage();
                    msg.what = 4;
                    Bundle data = new Bundle();
                    data.putString("Message",
                            model.getAlertMsg());
                    msg.setData(data);
                    menu.handler.sendMessage(msg);
                }
            }
        }
    }
}
