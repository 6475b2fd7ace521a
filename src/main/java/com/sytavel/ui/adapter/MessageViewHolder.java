/*
 * Holds the views of one message-center row. They are looked up once when MessageCenterAdapter
 * inflates message_item and are reused from the view tag when the row is recycled.
 */
package com.sytavel.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MessageViewHolder {
    ImageView unreadDot;
    TextView titleView, subtitleView;
    Button actionButton;
    TextView timeView;
    RelativeLayout contentLayout;
    RelativeLayout leftLayout;

    final MessageCenterAdapter adapter;

    public MessageViewHolder(MessageCenterAdapter adapter) {
        this.adapter = adapter;
    }
}
