/*
 * A scroll view that lets horizontal drags go to its children instead of taking them as a vertical
 * scroll. onInterceptTouchEvent keeps the horizontal and vertical distances moved since the last
 * ACTION_DOWN. Once the horizontal distance is the larger, it refuses to intercept; otherwise
 * ScrollView decides as usual.
 */
package com.oblavio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewExtend extends ScrollView {

    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * lastX and lastY hold the previous pointer position within the current gesture.
     */
    private float lastX;
    private float lastY;
    /**
     * totalDx and totalDy sum the absolute movement along each axis, so back-and-forth motion
     * still counts.
     */
    private float totalDx;
    private float totalDy;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {

            case MotionEvent.ACTION_DOWN: {
                // The totals reset on each new gesture, so earlier drags have no effect.
                totalDx = totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = ev.getX();
                final float y = ev.getY();
                final float dx = x - lastX;
                final float dy = y - lastY;
                // For example, moves of (5, 2) then (−4, 1) give totalDx 9 and totalDy 3, which
                // counts as a horizontal gesture.
                totalDx += Math.abs(dx);
                totalDy += Math.abs(dy);
                lastX = x;
                lastY = y;
                // accept only if we're inclined to scroll vertically
                if (totalDx > totalDy) {
                    // Not intercepting leaves this move event with the child. The same check runs
                    // again on every later move.
                    return false;
                }
                break;
            }
        }
        // ACTION_DOWN also reaches here, so ScrollView records its starting position for a later
        // vertical scroll.
        return super.onInterceptTouchEvent(ev);
    }
}
