package com.sytavel.ui.home;

import android.content.Intent;
import android.view.View;

import com.sytavel.ui.setting.ContactUs;

class ContactUsClickListener implements View.OnClickListener {
    ContactUsClickListener(SettingFragment f) {
        this.fragment = f;
    }

    final SettingFragment fragment;

    @Override
    public void onClick(View view) {
        // Opens ContactUs, using the settings fragment's activity as the context.
        Intent in = new Intent(fragment.getActivity(), ContactUs.class);
        fragment.startActivity(in);
    }
}
