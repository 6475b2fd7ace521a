/*
 * Sizes the restaurant image to a fixed 350:640 height-to-width ratio of the screen width, once,
 * after the first layout pass.
 */
package com.sytavel.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.sytavel.UIApplication;

class RestaurantLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final RestaurantDetail detail;

    RestaurantLayoutListener(RestaurantDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so later layouts do not run it again.
        detail.shopImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        ViewGroup.LayoutParams imageLayout = detail.shopImage.getLayoutParams();
        // Integer arithmetic truncates: a 1080-pixel-wide screen gives 1080 * 350 / 640 = 590
        // pixels.
        imageLayout.height = UIApplication.getInstance().getScreenWidth() * 350 / 640;
        detail.shopImage.setLayoutParams(imageLayout);
    }
}
