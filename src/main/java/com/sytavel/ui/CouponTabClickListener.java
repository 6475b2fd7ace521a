/*
 * Tab click handler that switches to the first tab. If the fragment tagged
 * FRAGMENT_TAG_NEW_INTEGRAL is resumed, it resets and reloads that fragment and sets the tab's
 * arrow to match its sort type.
 */
package com.sytavel.ui;

import com.sytavel.R;

import android.view.View;
import android.widget.ImageView;

import com.sytavel.ui.coupon.CouponShopList;

class CouponTabClickListener implements View.OnClickListener {
    final MyEcouponShop shop;

    CouponTabClickListener(MyEcouponShop shop) {
        this.shop = shop;
    }

    @Override
    public void onClick(View v) {
        shop.tabHost.setCurrentTab(0);

        CouponShopList csl = (CouponShopList) shop.getSupportFragmentManager()
                .findFragmentByTag("FRAGMENT_TAG_NEW_INTEGRAL");
        // The isResumed check skips the reload while the fragment is not active.
        if (csl != null && csl.isResumed()) {
            csl.resetAndReload();
            // set arrow button.
            ((ImageView) shop.tabHost.getTabWidget().getChildTabViewAt(0).
                    findViewById(R.id.slide_arrow)).
                    setImageResource(csl.getSortType() == 0 ? R.drawable.slide_down2 : R.drawable.slide_up2);
        }
    }
}
