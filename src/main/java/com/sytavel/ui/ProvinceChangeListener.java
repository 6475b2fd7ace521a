/*
 * Reacts to a new area filter choice. It reloads main info when the province or city ID differs
 * from the activity's, then always refreshes the area text and the location.
 */
package com.sytavel.ui;

import com.sytavel.util.CommonUtils;
import com.sytavel.util.Logger;
import com.sytavel.util.location.LocationHelper;
import com.sytavel.widget.FilterSelectCallback;

class ProvinceChangeListener implements FilterSelectCallback {

    final ActivityMain main;

    ProvinceChangeListener(final ActivityMain main) {
        this.main = main;
    }

    @Override
    public void onFilterSelected(String provinceId, String provinceName, String cityId, String cityName, String districtId, String districtName) {
        Logger.debug("provinceName-->>" + provinceName + "  " + cityName + "    " + districtName);

        // A change of district alone does not trigger a reload.
        if (!CommonUtils.isStringEqual(provinceId, main.provinceId)
                || !CommonUtils.isStringEqual(cityId, main.cityId)) {
            main.loadMainInfo();
        }
        main.updateAreaText();
        LocationHelper.getInstance().refreshLocation();
    }
}
