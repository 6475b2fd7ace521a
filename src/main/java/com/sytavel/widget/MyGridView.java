/*
 * A GridView that, after setHaveScrollbar(false), measures as tall as all of its rows instead of
 * the height its parent offers; otherwise it measures normally.
 */
package com.sytavel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    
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
        if(!haveScrollbar){  
            // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top
            // two bits hold the mode.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);   
        }else{   
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);   
        }
    }
}
