/*
 * Click handler for the ContactUs screen that clears the error marks on the contact and message
 * fields, then toggles the given fragment's menu.
 */
package com.sytavel.ui.setting;

import android.view.View;

import com.sytavel.widget.OrverAllFragment;

class ContactUsClickListener implements View.OnClickListener {
    final ContactUs contactUs;
    final OrverAllFragment fragment;

    ContactUsClickListener(ContactUs contactUs, OrverAllFragment fragment) {
        this.contactUs = contactUs;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Passing null removes any error left by an earlier validation.
        contactUs.contactView.setError(null);
        contactUs.messageInput.setError(null);
        fragment.toggleMenu();
    }
}
