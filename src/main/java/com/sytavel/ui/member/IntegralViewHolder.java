/*
 * Holds the name, points and convert-button views of one points row so IntegralAdapter can rebind
 * recycled rows.
 */
package com.sytavel.ui.member;

import android.widget.Button;
import android.widget.TextView;

class IntegralViewHolder {
    Button convertButton;
    TextView integralView;
    TextView nameView;
    final IntegralAdapter adapter;

    IntegralViewHolder(IntegralAdapter integraladapter)
    {
        super();
        adapter = integraladapter;
    }
}
