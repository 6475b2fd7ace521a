/*
 * Puts a result count into the title of the current ShopsScan tab and into its header. Tab 0 uses
 * the default title, and tabs 1 and 2 use the item's sortName. A count above zero appends "   ",
 * then localize("total"), the count and localize("room"): for example, 12 on tab 1 gives sortName
 * + "   " + total + "12" + room. A count of zero or less gives the bare name, and other tabs are
 * ignored.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.ShopTypes;
import com.sytavel.util.listener.IndexTextCallback;

class ShopTypeCountListener implements IndexTextCallback {

    final ShopsScan                  scan;
    /**
     * The item whose sortName titles tabs 1 and 2; tab 0 does not use it.
     */
    final ShopTypes.ShoptypeItem     item;

    ShopTypeCountListener(ShopsScan scan, ShopTypes.ShoptypeItem item) {
        this.scan = scan;
        this.item = item;
    }

    @Override
    public void onIndexText(int count, String text) {
        // The tab is read when the count arrives, so a count that arrives after the user switches
        // tabs titles the newer tab.
        if (scan.tabHost.getCurrentTab() == 0) { // 全城
            scan.tabInfos
                .get(0).title = (count <= 0)
                    ? scan.getDefaultTitle()
                    : scan.getDefaultTitle() + "   "
                            + scan.localize("total") + count
                            + scan.localize("room");
            scan.updateHeaderTexts(scan.tabInfos
                .get(0).title);
        } else if (scan.tabHost.getCurrentTab() == 1) { // 菜系
            scan.tabInfos
                .get(1).title = (count <= 0)
                    ? item.sortName
                    : item.sortName + "   "
                            + scan.localize("total") + count
                            + scan.localize("room");
            scan.updateHeaderTexts(scan.tabInfos
                .get(1).title);
        } else if (scan.tabHost.getCurrentTab() == 2) { // 分类

            scan.tabInfos
                .get(2).title = (count <= 0)
                    ? item.sortName
                    : item.sortName + "   "
                            + scan.localize("total") + count
                            + scan.localize("room");
            scan.updateHeaderTexts(scan.tabInfos
                .get(2).title);
        }
    }
}
