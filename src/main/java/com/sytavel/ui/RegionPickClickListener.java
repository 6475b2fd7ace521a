/*
 * On a tap, switches ShopsScan to tab 0, shows its header and opens the region dialog with type 0
 * and the current regionId. RegionChangeListener handles the chosen region. Unlike the cuisine and
 * shop type pickers, this one does not wait for shopTypes.
 */
package com.sytavel.ui;

import android.os.Bundle;
import android.view.View;

import com.sytavel.util.Logger;
import com.sytavel.widget.ChangeRegionDilalog;

class RegionPickClickListener implements View.OnClickListener {

    final ShopsScan scan;

    RegionPickClickListener(ShopsScan scan) {
        this.scan = scan;
    }

    @Override
    public void onClick(View arg0) {
        Logger.debug(scan.tabInfos);
        scan.tabHost.setCurrentTab(0);
        scan.updateHeaderTexts(scan.tabInfos.get(0).title);
        ChangeRegionDilalog dilalog = new ChangeRegionDilalog();
        Bundle arguments = new Bundle();
        arguments.putInt("type", 0);
        arguments.putString("regionId", scan.regionId);
        dilalog.setArguments(arguments);
        dilalog.setRegionChangeCallback(new RegionChangeListener(this));
        dilalog.show(scan.getSupportFragmentManager(), "ChangeAreaDilalog");
    }
}
