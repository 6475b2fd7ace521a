/*
 * Global-layout callback for DisplayAdvert's pager. It waits for layout because the width is 0
 * until then.
 */
package com.sytavel.ui.home;

import android.view.ViewTreeObserver;

/**
 * Once the pager has its width, the gap between advert pages (drawn with the transparent margin
 * drawable) is set from it. Runs once.
 */
class DisplayAdvertLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    DisplayAdvertLayoutListener(DisplayAdvert a) {
        this.advert = a;
    }

    final DisplayAdvert advert;

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // Removed first, so the relayout caused by the new margin does not run this again.
        advert.viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // A 1080 px wide pager gets 1080 / 40 = 27 px between pages; integer division drops any
        // remainder.
        advert.viewPager.setPageMargin(advert.viewPager.getWidth() / 40);
    }
}
