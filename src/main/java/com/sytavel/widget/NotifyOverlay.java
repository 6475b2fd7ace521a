/*
 * A full-screen overlay holding a ViewNotifywind built from the given positions, added straight to
 * the application's WindowManager. show adds the view and clears hidden. Any touch on the view
 * calls dismiss, which tells the listener index 0, removes the view and sets hidden again. The
 * hidden flag guards dismiss so the view is removed only once, but show does not check it.
 */
package com.sytavel.widget;

import android.content.Context;
import android.view.WindowManager;

import com.sytavel.UIApplication;
import com.sytavel.util.listener.IndexCallback;
import com.sytavel.view.ViewNotifywind;

public class NotifyOverlay {
    private Context context = UIApplication.getInstance();
    private WindowManager.LayoutParams layoutParams;
    private IndexCallback listener;
    public boolean hidden = true;
    private ViewNotifywind notifyView;
    private int[] positions;
    private WindowManager windowManager;

    public NotifyOverlay(int[] positions) {
        this.positions = positions;
        this.windowManager = (WindowManager) this.context.getApplicationContext().getSystemService("window");
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.type = 2003;
        this.layoutParams.format = 1;
        this.layoutParams.flags = 2048;
        this.layoutParams.gravity = 51;
        // Width and height come from the application's screen size, so the view spans the whole
        // screen.
        this.layoutParams.width = UIApplication.getInstance().getScreenWidth();
        this.layoutParams.height = UIApplication.getInstance().getScreenHeight();
        initView();
    }

    public void setListener(IndexCallback callback) {
        this.listener = callback;
    }

    private void initView() {
        this.notifyView = new ViewNotifywind(this.context, null, this.positions);
        this.notifyView.setOnTouchListener(new OverlayTouchListener(this));
    }

    public void dismiss() {
        if (!this.hidden) {
            if (this.listener != null) {
                // The listener is told before the view is removed, and only when the overlay was
                // showing.
                this.listener.onIndex(0);
            }
            this.windowManager.removeView(this.notifyView);
            this.hidden = true;
        }
    }

    public boolean isShowing() {
        return this.windowManager != null && !this.hidden;
    }

    public void show() {
        this.windowManager.addView(this.notifyView, this.layoutParams);
        this.hidden = false;
    }
}
