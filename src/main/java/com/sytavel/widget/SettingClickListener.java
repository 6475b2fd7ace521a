/*
 * Opens SettingEditActivity for a result under request code 146, so the reply comes back to this
 * fragment under that code.
 */
package com.sytavel.widget;

import android.content.Intent;
import android.view.View;

import com.sytavel.ui.setting.SettingEditActivity;

class SettingClickListener implements View.OnClickListener {
    final BottomMenuFragment fragment;

    SettingClickListener(BottomMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.fragment.getActivity(), SettingEditActivity.class);
        this.fragment.startActivityForResult(intent, 146);
    }
}
