/*
 * Resizes the preview dialog's content to fill the screen below the status bar once its first
 * layout has run.
 */
package com.sytavel.ui.takeout;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.sytavel.UIApplication;

class DialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ImageViewDetailDialog dialog;

    DialogLayoutListener(ImageViewDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first because setLayoutParams below triggers another layout pass, which would
        // otherwise call this listener again.
        dialog.getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);

        ViewGroup.LayoutParams ps = dialog.getView().getLayoutParams();
        ps.width = UIApplication.getInstance().getScreenWidth();
        // For example, a screen 1920 pixels high with a 72-pixel status bar gives the content a
        // height of 1848.
        ps.height = UIApplication.getInstance().getScreenHeight() - UIApplication.getInstance().getStatusBarHeight();
        dialog.getView().setLayoutParams(ps);
        dialog.getView().invalidate();
    }
}
