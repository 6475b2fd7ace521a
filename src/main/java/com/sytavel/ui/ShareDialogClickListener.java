/*
 * Closes the input dialog and hides the soft keyboard for its text field.
 */
package com.sytavel.ui;

import android.view.View;

import com.sytavel.util.CommonUtils;

class ShareDialogClickListener implements View.OnClickListener {

    final RoomInputDialog fragment;

    ShareDialogClickListener(RoomInputDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getDialog().dismiss();
        CommonUtils.hideKeyboard(fragment.getActivity(),
                fragment.inputText);
    }
}
