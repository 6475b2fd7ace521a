/*
 * Handles a tap on a settings row by starting the About activity, using the fragment's host
 * activity as the intent's context.
 */
package com.sytavel.ui.home;

import android.content.Intent;
import android.view.View;

import com.sytavel.ui.setting.About;

class AboutClickListener implements View.OnClickListener {
    AboutClickListener(SettingFragment f) {
        this.fragment = f;
    }

    final SettingFragment fragment;

    @Override
    public void onClick(View view) {
        Intent in = new Intent(fragment.getActivity(), About.class);
        fragment.startActivity(in);
    }
}
