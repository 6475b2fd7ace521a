/*
 * Hides the owning SysNotifyWindows whenever the view it is set on is clicked.
 */
package com.sytavel.widget;

import android.view.View;

class NotifyDismissListener implements View.OnClickListener {
    final SysNotifyWindows window;

    NotifyDismissListener(SysNotifyWindows windows) {
        this.window = windows;
    }

    @Override
    public void onClick(View v) {
        this.window.hide();
    }
}
