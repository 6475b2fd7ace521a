/*
 * Scrolls the comment screen's scroll view all the way down when run.
 */
package com.sytavel.ui;

import android.view.View;

class ScrollToBottomRunnable2 implements Runnable {

    final ShortComment comment;
    
    ScrollToBottomRunnable2(ShortComment comment) {
        this.comment = comment;
    }

    @Override
    public void run() {
        comment.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
