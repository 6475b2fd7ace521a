/*
 * Does nothing on click. QueueItemAdapter attaches it to every row, so tapping a row outside its
 * action button has no effect.
 */
package com.sytavel.ui.queue;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final QueueItemAdapter adapter;

    NoOpClickListener(QueueItemAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

    }
}
