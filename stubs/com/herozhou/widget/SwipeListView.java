// Stand-in for herozhou's SwipeListView (com.herozhou.widget), which is not served by any
// registry. Written from the callers in com.sytavel (MessageCenter, OldOrderRecord,
// CollectiRestaurantFragment and their adapters): a ListView whose rows are a full-width content
// pane followed by a right pane getRightViewWidth() wide; a horizontal swipe on a row scrolls it
// to show that pane, and hideRightView() scrolls it back.
package com.herozhou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class SwipeListView extends ListView {

    private int rightViewWidth;
    private final int touchSlop;

    private float downX, downY;
    /** Row under the finger since the last ACTION_DOWN. */
    private View touchedRow;
    /** Row whose right pane is shown, or null. */
    private View openedRow;
    private int startScrollX;
    private boolean swiping;
    /** A touch outside the opened pane only closes it. */
    private boolean closing;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRightViewWidth(int width) {
        rightViewWidth = width;
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    /** Scrolls the opened row back so its right pane is hidden. */
    public void hideRightView() {
        if (openedRow != null) {
            openedRow.scrollTo(0, 0);
            openedRow = null;
        }
    }

    /** Whether a row currently shows its right pane. */
    public boolean isRightViewShown() {
        return openedRow != null && openedRow.getScrollX() != 0;
    }

    private View rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        return getChildAt(position - getFirstVisiblePosition());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            closing = false;
            touchedRow = rowAt(downX, downY);
            if (isRightViewShown()
                    && (touchedRow != openedRow || downX < openedRow.getRight() - rightViewWidth)) {
                closing = true;
                return true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (startSwipe(ev)) {
                return true;
            }
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startSwipe(MotionEvent ev) {
        if (swiping || rightViewWidth <= 0 || touchedRow == null) {
            return swiping;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
            startScrollX = touchedRow.getScrollX();
            downX = ev.getX();
            if (touchedRow != openedRow) {
                hideRightView();
            }
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (closing) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                hideRightView();
                closing = false;
            }
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE && !swiping && startSwipe(ev)) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        switch (action) {
        case MotionEvent.ACTION_MOVE:
            int x = startScrollX + (int) (downX - ev.getX());
            touchedRow.scrollTo(Math.max(0, Math.min(rightViewWidth, x)), 0);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            swiping = false;
            if (touchedRow.getScrollX() > rightViewWidth / 2) {
                touchedRow.scrollTo(rightViewWidth, 0);
                openedRow = touchedRow;
            } else {
                touchedRow.scrollTo(0, 0);
                if (openedRow == touchedRow) {
                    openedRow = null;
                }
            }
            break;
        }
        return true;
    }
}
