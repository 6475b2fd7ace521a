/*
 * One-shot global-layout handler that waits until the picture view has been measured, then sets
 * its height to 470/640 of its width.
 */
package com.sytavel.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class AspectRatioLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MyECouponDetail detail;

    AspectRatioLayoutListener(MyECouponDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters itself first, because the height change triggers another layout pass that
        // would otherwise run this handler again.
        detail.pictureView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        ViewGroup.LayoutParams lp = detail.pictureView.getLayoutParams();
        // Integer math multiplies before it divides, so width 640 gives 470 and width 320 gives
        // 235.
        lp.height = detail.pictureView.getWidth() * 470 / 640;
        detail.pictureView.setLayoutParams(lp);
    }
}
