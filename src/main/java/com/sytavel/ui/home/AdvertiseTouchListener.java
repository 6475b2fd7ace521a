/*
 * Touch handler on the advert's tap areas that shares state with AdvertisePromptDialog. The down
 * point goes into dialog.touchPoint and is compared with the up point against
 * dialog.swipeThreshold.
 */
package com.sytavel.ui.home;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the advert's tap areas: the area shows pressed while touched, a tap goes on to its
 * click listener (opening the shop), and a swipe longer than swipeThreshold closes the prompt.
 */
class AdvertiseTouchListener implements View.OnTouchListener {
    AdvertiseTouchListener(AdvertisePromptDialog d) {
        this.dialog = d;
    }

    final AdvertisePromptDialog dialog;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dialog.touchPoint[0] = event.getX();
                dialog.touchPoint[1] = event.getY();
                v.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                // Each axis is measured on its own: down at (100, 200) and up at (110, 290) gives
                // dx 10 and dy 90, which is a swipe if swipeThreshold is below 90.
                float dx = Math.abs(event.getX() - dialog.touchPoint[0]);
                float dy = Math.abs(event.getY() - dialog.touchPoint[1]);
                if (dx > dialog.swipeThreshold || dy > dialog.swipeThreshold) {
                    // Drops the pending auto-close, so the listener is not told to close a second
                    // time.
                    dialog.autoCloseHandler.removeMessages(0);
                    if (dialog.listener != null) {
                        dialog.listener.onIndex(0);
                    }
                    // Consuming the up stops the area's click, so a swipe never opens the shop.
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                break;
            default:
                break;
        }
        // Returning false lets the view's own handling go on, so a short tap still reaches its
        // click listener.
        return false;
    }
}
