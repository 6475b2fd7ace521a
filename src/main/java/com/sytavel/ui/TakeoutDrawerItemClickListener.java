/*
 * Scrolls the takeout menu to the tapped drawer section, then closes the drawer.
 */
package com.sytavel.ui;

import android.view.View;
import android.widget.AdapterView;

import com.sytavel.ui.takeout.OrderMenuList;

class TakeoutDrawerItemClickListener implements AdapterView.OnItemClickListener {
    final Takeout takeout;

    TakeoutDrawerItemClickListener(Takeout takeout) {
        this.takeout = takeout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
        // If no fragment has this tag, the scroll is skipped but the drawer still closes.
        OrderMenuList listFg = (OrderMenuList) takeout.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_TAKEOUT");
        if (listFg != null) {
            // The clicked row position is used directly as the section index.
            listFg.scrollToSection(arg2);
        }

        takeout.drawerLayout.closeDrawer(takeout.drawerList);
    }
}
