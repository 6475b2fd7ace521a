/*
 * Applies the area code chosen in the picker to the UpdateTel screen: it recomputes isMainland,
 * shows the code and name, and resets the phone field's length limit.
 */
package com.sytavel.ui.setting;

import android.text.InputFilter;

import com.sytavel.ui.models.PickerItem;
import com.sytavel.widget.ResultCallback;

class AreaCodePickCallback implements ResultCallback<PickerItem> {
    final AreaCodeClickListener clickListener;

    AreaCodePickCallback(AreaCodeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(PickerItem result) {
        // isMainland is true only when the picked sortID equals areaCodes[1]; requestSmsCode and
        // update later choose the code they send from this flag.
        clickListener.updateTel.isMainland = result.sortID.equals(clickListener.updateTel.areaCodes[1]);
        clickListener.updateTel.areaCodeView.setText("+"+result.sortID);
        clickListener.updateTel.areaNameView.setText(result.sortName);
        // Mainland numbers are capped at 11 characters and others at 8; setFilters replaces the
        // earlier filter array.
        clickListener.updateTel.mobileInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(clickListener.updateTel.isMainland?11:8)});
    }
}
