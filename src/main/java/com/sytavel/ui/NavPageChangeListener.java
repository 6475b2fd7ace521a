/*
 * Pager listener that, outside setting navigation, shows the next button only on the last page;
 * the scroll callbacks do nothing.
 */
package com.sytavel.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

class NavPageChangeListener implements ViewPager.OnPageChangeListener {
    final NavigationPage page;

    NavPageChangeListener(NavigationPage page) {
        this.page = page;
    }

    @Override
    public void onPageSelected(int position) {
        if (page.navType != NavigationType.NAV_TYPE_SETTING) {
            // With 4 icons, position 3 shows the button and positions 0 to 2 hide it.
            if (position == page.getIcons().length - 1) {
                page.nextButton.setVisibility(View.VISIBLE);
            } else {
                page.nextButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
