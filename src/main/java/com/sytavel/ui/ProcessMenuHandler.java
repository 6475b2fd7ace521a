/*
 * Turns ProcessMenu's result messages into UI. Code 1 shows a success dialog whose positive button
 * opens the order history. Codes 2 and 3 pass the text to showAlert and showLoginAlertDialog. Code
 * 4 shows a reorder dialog whose positive button submits the order again. The text comes from the
 * "Message" key of the message's data bundle, and unknown codes are ignored.
 */
package com.sytavel.ui;

import android.os.Handler;
import android.os.Message;

import com.sytavel.widget.CheckAlterDialog;

class ProcessMenuHandler extends Handler {
    final ProcessMenu menu;

    ProcessMenuHandler(ProcessMenu processMenu) {
        this.menu = processMenu;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                CheckAlterDialog exitDialog = CheckAlterDialog
                        .createAlterDialog(menu.self, 104, msg
                                .getData().getString("Message"), false);
                // The listener gets this handler and reaches the screen through handler.menu.
                exitDialog.setClickListener(new ProcessMenuSuccessDialogListener(this));
                exitDialog.show(menu.getSupportFragmentManager(), "PROCESS_MENU_SUCCESS_ALTER_DIALOG");
                break;
            case 2: // 203 未绑定手机号
                menu.showAlert(msg.getData().getString("Message"));
                break;

            case 3: // 401 未登陆
                menu.showLoginAlertDialog(msg.getData().getString("Message"));
                break;
            case 4:
                CheckAlterDialog reorderDialog = CheckAlterDialog
                        .createAlterDialog(menu.self, 132, msg
                                .getData().getString("Message"), false);
                reorderDialog.setClickListener(new ProcessMenuReorderDialogListener(this));
                reorderDialog.show(menu.getSupportFragmentManager(), "ORDER_CHECK_REORDER_ALTER");
                break;

            default:
                break;
        }
        super.handleMessage(msg);
    }
}
