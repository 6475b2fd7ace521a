/*
 * On the positive button, opens a system settings screen chosen from the secure setting that lists
 * allowed location providers. The dialog is dismissed for every button.
 */
package com.sytavel.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

class LocationSettingsClickListener implements DialogInterface.OnClickListener {

    final ActivityMain main;

    LocationSettingsClickListener(final ActivityMain main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        if (id == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent();
            final String PROVIDER = "location_providers_allowed";
            String provider = Settings.Secure.getString(main.getContentResolver(), PROVIDER);
            // Security settings open only when the allowed providers are exactly "gps"; an empty,
            // null or other list such as "gps,network" opens location source settings.
            if (!TextUtils.isEmpty(provider) && provider.equals("gps")) {
                intent.setAction(Settings.ACTION_SECURITY_SETTINGS);
            } else {
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            }
            main.startActivityForResult(intent, 0);
        }
        dialog.dismiss();
    }
}
