// Stand-in for huewu's PLA MultiColumnListView (com.huewu.pla.lib, not served). Its one user,
// com.sytavel.ui.restaurantdetail.Photos, finds it in a layout and gives it a ListAdapter; this
// shows that adapter's items in two columns.
package com.huewu.pla.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MultiColumnListView extends GridView {

    public MultiColumnListView(Context context) {
        this(context, null);
    }

    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain two-column GridView, so rows line up; PLA's view staggers items of uneven
        // height.
        setNumColumns(2);
    }

    public MultiColumnListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNumColumns(2);
    }
}
