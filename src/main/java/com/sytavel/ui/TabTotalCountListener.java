/*
 * Puts a result count into tab 3's title and into sortNameView, not the header. A count of zero or
 * less gives tabTitles[3] alone; for example, 7 gives tabTitles[3] + "   " + total + "7" + room.
 */
package com.sytavel.ui;

import com.sytavel.util.listener.IndexTextCallback;

class TabTotalCountListener implements IndexTextCallback {

    final ShopsScan scan;

    TabTotalCountListener(ShopsScan scan) {
        this.scan = scan;
    }

    @Override
    public void onIndexText(int i, String s) {
        scan.tabInfos.get(3).title = (i <= 0) ? scan.tabTitles[3]
            : scan.tabTitles[3]
                    + "   " + scan.localize("total") + i
                    + scan.localize("room");
        scan.sortNameView.setText(scan.tabInfos.get(3).title);
    }
}
