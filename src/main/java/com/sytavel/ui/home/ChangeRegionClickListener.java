/*
 * Handles a tap on the region tab. It selects tab 0 and pushes that tab's current label to the
 * title listener. It then opens a region picker dialog seeded with type 0 and the current region
 * ID. The choice comes back through ChangeRegionListener.
 */
package com.sytavel.ui.home;

import android.os.Bundle;
import android.view.View;

import com.sytavel.util.Logger;
import com.sytavel.widget.ChangeRegionDilalog;

class ChangeRegionClickListener implements View.OnClickListener {
    ChangeRegionClickListener(RestaurantGroup g) {
        this.group = g;
    }

    final RestaurantGroup group;

    @Override
    public void onClick(View view) {
        Logger.logValues(group.tabValues);
        group.tabHost.setCurrentTab(0);
        group.tabTitleListener.onIndexText(0, group.tabValues[0]);
        ChangeRegionDilalog regionDialog = new ChangeRegionDilalog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        bundle.putString("regionId", group.regionId);
        regionDialog.setArguments(bundle);
        regionDialog.setRegionChangeCallback(new ChangeRegionListener(this));
        regionDialog.show(group.getFragmentManager(), "ChangeAreaDilalog");
    }
}
