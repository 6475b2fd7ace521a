/*
 * Toggles a contact's checked state when its row is tapped. setIsChecked receives 0 or 1 based on
 * the current boolean, and the icon is redrawn directly through the row's holder rather than
 * through a list refresh.
 */
package com.sytavel.ui.adapter;

import android.view.View;

import com.sytavel.R;
import com.sytavel.ui.models.ContactBean;

class ContactCheckListener implements View.OnClickListener {
    final ContactAdapter adapter;
    final ContactBean contact;
    final ContactViewHolder holder;

    ContactCheckListener(ContactAdapter adapter, ContactBean contact, ContactViewHolder holder) {
        this.adapter = adapter;
        this.contact = contact;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The state is kept on the ContactBean, so after recycling getView draws the same icon
        // again.
        contact.setIsChecked(contact.isChecked() ? 0 : 1);
        if (contact.isChecked()) {
            holder.avatarView.setImageResource(R.drawable.icon_selected);
        } else {
            holder.avatarView.setImageResource(R.drawable.icon_noselected);
        }
    }
}
