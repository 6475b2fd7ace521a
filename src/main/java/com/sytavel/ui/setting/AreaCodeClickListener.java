/*
 * Opens a picker dialog for choosing the phone area code on the UpdateTel screen. onClick builds
 * two PickerItem entries from the activity's parallel areaCodes and areaNames arrays, preselects
 * the current region and hands the choice to AreaCodePickCallback, which writes it back into the
 * same activity.
 */
package com.sytavel.ui.setting;

import android.os.Bundle;
import android.view.View;

import com.sytavel.ui.models.PickerItem;
import com.sytavel.widget.ShowPickDialog;

class AreaCodeClickListener implements View.OnClickListener {
    final UpdateTel updateTel;

    AreaCodeClickListener(UpdateTel updateTel) {
        this.updateTel = updateTel;
    }

    @Override
    public void onClick(View v) {
        // Only indexes 0 and 1 are read, so both arrays must hold at least two entries; index 1 is
        // the mainland code and index 0 the other region, matching isMainland.
        PickerItem[] types = new PickerItem[2];
        for(int i = 0; i < 2; i++) {
            types[i] = new PickerItem(updateTel.areaCodes[i], updateTel.areaNames[i]);
        }
        ShowPickDialog dialog = new ShowPickDialog<PickerItem>();
        dialog.setPickListener(new AreaCodePickCallback(this));
        Bundle bundle = new Bundle();
        bundle.putParcelableArray("pick", types);
        // The preselected sortID follows isMainland: true picks areaCodes[1], false picks
        // areaCodes[0].
        bundle.putString("sortID", updateTel.isMainland? updateTel.areaCodes[1]:updateTel.areaCodes[0]);
        bundle.putString("title", updateTel.localize("settingPhoneAreaCodeKey"));
        dialog.setArguments(bundle);
        dialog.show(updateTel.getSupportFragmentManager(), "ShowShopType");
    }
}
