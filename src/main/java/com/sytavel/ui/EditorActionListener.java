/*
 * Keyboard action listener for the login form. The Go or Done action posts empty message 4 to the
 * activity's loginHandler and reports the event as consumed. Other actions return false, so the
 * default handling goes ahead.
 */
package com.sytavel.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {

    final LoginActivity activity;

    EditorActionListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
            activity.loginHandler.sendEmptyMessage(4);
            handled = true;
        }
        return handled;
    }
}
