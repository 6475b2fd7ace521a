/*
 * Dismisses the overlay on the first touch event of any kind and returns false, so the event is
 * not consumed here.
 */
package com.sytavel.widget;

import android.view.MotionEvent;
import android.view.View;

class OverlayTouchListener implements View.OnTouchListener {
    final NotifyOverlay overlay;

    OverlayTouchListener(NotifyOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.overlay.dismiss();
        return false;
    }
}
