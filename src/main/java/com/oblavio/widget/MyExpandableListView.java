/*
 * Makes an expandable list measure itself at the full height of all its rows instead of a limited,
 * scrolling height. It does this by replacing the parent's height constraint with a very large
 * AT_MOST limit.
 */
package com.oblavio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class MyExpandableListView extends ExpandableListView {
    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyExpandableListView(Context context) {
        super(context);
    }

    public MyExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //AT_MOST即wrap_content,这个属性能够通过大小，即所能分配的最大值。
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, because the top
        // two bits hold the mode. The list is therefore never cut short by the parent's height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
