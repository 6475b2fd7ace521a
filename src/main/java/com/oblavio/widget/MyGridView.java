/*
 * A grid view that, when its scrollbar flag is off, measures itself tall enough for every item.
 * This lets the whole grid show at once without scrolling. While the flag is on, it measures
 * exactly like a plain GridView.
 */
package com.oblavio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 描述：自定义GridView
 */
public class MyGridView extends GridView {
    /**
     * Defaults to true, so measuring is unchanged until setHaveScrollbar(false) is called. Call it
     * before layout, because the flag is read only inside onMeasure.
     */
    private boolean haveScrollbar = true;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHaveScrollbar(boolean haveScrollbar) {
        this.haveScrollbar = haveScrollbar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 重新定义高度为系统宽高用数据位运算
        if (!haveScrollbar) {
            // MAX_VALUE >> 2 keeps the size inside the 30-bit size field of a MeasureSpec. With
            // AT_MOST, the grid takes as much height as its rows need.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);//将值传入
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);//将值传入
        }
    }
}
