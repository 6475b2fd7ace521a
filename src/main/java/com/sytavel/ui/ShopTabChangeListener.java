/*
 * Tab change handler that shows the sort arrow on the first tab's view only while the
 * FRAGMENT_TAG_NEW_INTEGRAL tab is selected, and hides it otherwise.
 */
package com.sytavel.ui;

import com.sytavel.R;

import android.view.View;
import android.widget.TabHost;

class ShopTabChangeListener implements TabHost.OnTabChangeListener {
    final MyEcouponShop shop;

    ShopTabChangeListener (MyEcouponShop shop) {
        this.shop = shop;
    }

    @Override
    public void onTabChanged(String tabTag) {
        if (tabTag.equals("FRAGMENT_TAG_NEW_INTEGRAL")) {
            // The arrow always lives in tab 0's view, whichever tab has just become current.
            shop.tabHost.getTabWidget().getChildTabViewAt(0).
                    findViewById(R.id.slide_arrow).
                    setVisibility(View.VISIBLE);
        } else {
            shop.tabHost.getTabWidget().getChildTabViewAt(0).
                    findViewById(R.id.slide_arrow).
                    setVisibility(View.GONE);
        }

    }
}
