/*
 * Applies the main info response to the activity. On success it stores the data, refreshes the
 * area text and offers an update when the update key is not 200. It then loads the logo, passes
 * adverts to the display fragment and may start a location countdown. On failure it clears the
 * adverts and shows a no-data toast. The advert container is hidden in both cases.
 */
package com.sytavel.ui;

import android.view.View;
import android.widget.Toast;

import com.sytavel.ui.home.DisplayAdvert;
import com.sytavel.ui.models.MainInfo;
import com.sytavel.util.ResponseListener;
import com.sytavel.widget.UpdateFragment;
import com.sytavel.util.CommonUtils;

class MainInfoCallback implements ResponseListener<MainInfo> {

    final ActivityMain main;

    MainInfoCallback(final ActivityMain main) {
        this.main = main;
    }

    @Override
    public void onResponse(MainInfo response, com.android.volley.VolleyError error) {
        DisplayAdvert displayAdvert = (DisplayAdvert) main.getSupportFragmentManager()
                .findFragmentByTag("FRAGMENT_TAG_DISPLAYADVERT");

        if (response != null) {
            main.mainInfo = response;
            main.updateAreaText();
            if (main.mainInfo.getUpdate() != null
                    && main.mainInfo.getUpdate().getKey() != 200) {
                UpdateFragment.getInstance().showUpdate(main.getSupportFragmentManager(),
                        response.getUpdate(), false);
            }
            main.loadLogoImage();
            if (displayAdvert != null) {
                displayAdvert.showAdverts(main.mainInfo.data.advertList);
                main.updateAdvertVisibility();
            }
            if (main.showAdvert) {
                // 60 * 1000 ms in total with 1000 ms ticks gives up to 60 location checks; the
                // timer's constructor clears showAdvert.
                main.advertTimer = new MainCountDownTimer(main, 60 * 1000, 1000);
                main.advertTimer.start();
            }
        } else {
            if (displayAdvert != null) {
                displayAdvert.showAdverts(null);
            }
            CommonUtils.showToast(main.localize("noData"),
                    Toast.LENGTH_SHORT);
        }
        main.advertContainer.setVisibility(View.GONE);
    }
}
