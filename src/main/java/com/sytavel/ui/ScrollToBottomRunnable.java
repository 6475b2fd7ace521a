/*
 * Runnable that scrolls the remind-order screen's scroll view to its bottom. Because it is a
 * Runnable, it can be posted to run after the new content has been laid out.
 */
package com.sytavel.ui;

import android.widget.ScrollView;

class ScrollToBottomRunnable implements Runnable {
    final RemindOrder order;

    ScrollToBottomRunnable(RemindOrder order) {
        this.order = order;
    }

    @Override
    public void run() {
        order.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
