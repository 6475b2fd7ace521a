/*
 * A list view that always measures at the full height of all its rows. It swaps the incoming
 * height constraint for an unbounded AT_MOST limit, so the list does not scroll internally.
 */
package com.oblavio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 描述：自定义ListView
 */
public class MyListView extends ListView
{
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        //AT_MOST即wrap_content,这个属性能够通过大小，即所能分配的最大值。
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The width spec passes through unchanged. Only the height becomes the largest AT_MOST
        // size a MeasureSpec can hold.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
