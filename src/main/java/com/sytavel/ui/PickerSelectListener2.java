/*
 * Picker result callback for the recommend-message screen. It records whether the chosen area code
 * matches the second entry in the screen's area codes and shows the chosen name.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.PickerItem;
import com.sytavel.widget.ResultCallback;

class PickerSelectListener2 implements ResultCallback<PickerItem> {
    final RecommendMessage message;

    PickerSelectListener2(RecommendMessage message) {
        this.message = message;
    }

    @Override
    public void onResult(PickerItem item) {
        // The flag is true only when the picked sortID equals areaCodes[1]. Any other pick sets it
        // to false.
        message.useMainlandCode = item.sortID.equals(message.areaCodes[1]);
        message.areaCodeView.setText(item.sortName);
    }
}
