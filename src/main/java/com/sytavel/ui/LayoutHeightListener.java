/*
 * After the first layout, sets the picture's height so that it keeps a 640 by 470 ratio to its
 * measured width.
 */
package com.sytavel.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ExchangeGift gift;

    LayoutHeightListener(ExchangeGift gift) {
        this.gift = gift;
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first so that it runs only once, because the height change
        // triggers another layout pass.
        gift.pictureView.getViewTreeObserver().removeGlobalOnLayoutListener(
                this);
        ViewGroup.LayoutParams pictureLp = gift.pictureView
                .getLayoutParams();
        // This is integer math: a width of 1080 gives 470*1080/640 = 793.
        pictureLp.height = (470 * gift.pictureView.getWidth() / 640);
        gift.pictureView.setLayoutParams(pictureLp);

    }
}
