/*
 * Passes a tap on an advert image to the adapter's handleAdvertClick, together with the AdvertInfo
 * captured when that page was built.
 */
package com.sytavel.ui.home;

import android.view.View;

import com.sytavel.ui.models.AdvertInfo;

class AdvertClickListener implements View.OnClickListener {
    AdvertClickListener(AdvertPagerAdapter adapter, AdvertInfo info) {
        this.adapter = adapter;
        this.advert = info;
    }

    final AdvertPagerAdapter adapter;
    final AdvertInfo advert;

    @Override
    public void onClick(View view) {
        adapter.handleAdvertClick(advert);
    }
}
