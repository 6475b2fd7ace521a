/*
 * Handles messages for the map screen. Message 1 shows a network-settings alert whose button
 * finishes the screen, and every message cancels and clears the screen's timer.
 */
package com.sytavel.ui;

import android.os.Handler;
import android.os.Message;

import com.sytavel.util.LanguageManager;
import com.sytavel.widget.CheckAlterDialog;

class MapResultHandler extends Handler {

    final BaseMaps maps;

    MapResultHandler(BaseMaps maps) {
        this.maps = maps;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 1) {
            CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(maps.self,
                    145, LanguageManager
                            .getText("settingNetworkConnectionKey"));

            dialog.setClickListener(new FinishOnClickListener(this));

            dialog.show(maps.getSupportFragmentManager(),
                    "ORDER_SUCCESS_TAG");

        }

        // Runs for every message code, not just 1, so any message stops a running countdown.
        if (maps.timer != null) {
            maps.timer.cancel();
            maps.timer = null;
        }

    }

}
