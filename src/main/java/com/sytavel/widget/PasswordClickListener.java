/*
 * Opens the UpdatePwd screen from the fragment's activity when its view is clicked, with no
 * extras.
 */
package com.sytavel.widget;

import android.content.Intent;
import android.view.View;

import com.sytavel.ui.setting.UpdatePwd;

class PasswordClickListener implements View.OnClickListener {
    final BottomMenuFragment fragment;

    PasswordClickListener(BottomMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), UpdatePwd.class));
    }
}
