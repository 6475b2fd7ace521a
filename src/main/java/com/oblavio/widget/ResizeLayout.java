/*
 * A linear layout that passes each change of its size to one registered listener. Measuring and
 * layout work as in LinearLayout; only onSizeChanged adds behaviour.
 */
package com.oblavio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 描述：尺寸变化时通知监听器的布局
 */
public class ResizeLayout extends LinearLayout {
    private ResizeListener resizeListener;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds one listener. A later call replaces the earlier one, and null stops the callbacks.
     */
    public void setOnResizeListener(ResizeListener listener) {
        resizeListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The framework calls onSizeChanged when a layout pass changes the size; on the first pass
        // oldw and oldh are 0. With no listener, nothing happens.
        if (resizeListener != null) {
            resizeListener.onResize(w, h, oldw, oldh);
        }
    }

}
