/*
 * Holds the avatar, name and phone views of one contact row so the adapter can reuse them.
 */
package com.sytavel.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one contact row.
 */
class ContactViewHolder {
    final ContactAdapter adapter;
    ImageView avatarView;
    TextView nameView;
    TextView phoneView;

    ContactViewHolder(ContactAdapter adapter) {
        this.adapter = adapter;
    }
}
