/*
 * Routes the order submission result for ProcessMenu to the menu handler by key. Key 200 posts
 * message 1 for the success dialog. Key 203 clears the stored bound phone and posts 2. Key 401
 * logs out and posts 3. Each message carries the alert text under "Message". Alert text for any
 * other key is shown as a long toast; 200 and 203 are left out because their text travels in the
 * message. A 401 with text therefore shows both the toast and the login dialog.
 */
package com.sytavel.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.ResultCallback;
import com.sytavel.util.UserPrefs;

class ProcessMenuResultCallback implements ResultCallback<ModelUtil> {
    final ProcessMenu menu;

    ProcessMenuResultCallback(ProcessMenu processMenu) {
        this.menu = processMenu;
    }

    @Override
    public void onSuccess(ModelUtil model) {
        if (model != null) {
            if (!TextUtils.isEmpty(model.getAlertMsg()) && model.getKey() != 203
                    && model.getKey() != 200) {
                CommonUtils.showToast(model.getAlertMsg(),
                        Toast.LENGTH_LONG);
            }
            if (model.getKey() == 200) {
                Message msg = menu.handler.obtainMessage();
                msg.what = 1;
                Bundle data = new Bundle();
                data.putString("Message",
                        model.getAlertMsg());
                msg.setData(data);
                menu.handler.sendMessage(msg);
            } else if (model.getKey() == 203) {
                // The binding is cleared before posting, so it is already reset when showAlert
                // runs for message 2.
                UserPrefs.clearBindingPhone();
                Message msg = menu.handler.obtainMessage();
                msg.what = 2;
                Bundle data = new Bundle();
                data.putString("Message",
                        model.getAlertMsg());
                msg.setData(data);
                menu.handler.sendMessage(msg);
            } else if (model != null && model.getKey() == 401) { // token失效
                // The user is logged out before the handler shows the login prompt for message 3.
                UserPrefs.logout();
                Message msg = menu.handler.obtainMessage();
                msg.what = 3;
                Bundle data = new Bundle();
                data.putString("Message",
                        model.getAlertMsg());
                msg.setData(data);
                menu.handler.sendMessage(msg);
            }
        }
    }
}
