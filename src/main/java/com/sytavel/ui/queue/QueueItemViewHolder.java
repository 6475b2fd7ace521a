/*
 * Caches the text views and action button of one queue row so QueueItemAdapter can rebind recycled
 * rows. QueueItemClickListener keeps it to hide its row's button.
 */
package com.sytavel.ui.queue;

import android.widget.Button;
import android.widget.TextView;

public class QueueItemViewHolder {

    TextView shopNameText;
    TextView timeText;
    TextView deskText;
    TextView maxNumText;
    TextView statusText;
    TextView currentNumText;
    TextView seatLabelText;
    TextView queueNumText;
    TextView seatTitleText;
    Button actionButton;
    final QueueItemAdapter adapter;

    public QueueItemViewHolder(QueueItemAdapter adapter){
        this.adapter = adapter;
    }
}
