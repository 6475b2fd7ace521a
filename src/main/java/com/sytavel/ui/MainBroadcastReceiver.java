/*
 * Routes app broadcasts to main activity refreshes by action string. Login updates the welcome
 * text, logout refreshes the collect fragment and a home update refreshes the area text. A
 * language change refreshes the language image, area text and collect fragment, then reloads main
 * info.
 */
package com.sytavel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainBroadcastReceiver extends BroadcastReceiver {

    final ActivityMain main;

    MainBroadcastReceiver(final ActivityMain main) {
        this.main = main;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("ANDROID.ACTION.USER_LOGIN_ACTION")) {
            main.updateWelcomeText();
        } else if (action.equals("ANDROID.ACTION.USER_LOGOUT_ACTION"))
        {
            main.refreshCollectFragment();
        } else if (action.equals("ANDROID.ACTION.YORKWELL_UPDATE_HOME"))
        {
            main.updateAreaText();
        } else if (action.equals("ANDROID.ACTION.CHANGE_LANGUAGE_ACTION")) {
            main.updateLanguageImage();
            main.updateAreaText();
            main.refreshCollectFragment();
            main.loadMainInfo();
        } else {
            main.updateAreaText();
        }
    }
}
