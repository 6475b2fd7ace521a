/*
 * After an image finishes loading, opens the main activity's advert prompt with the URL stored at
 * construction. It does so only when the shop advert link is non-empty.
 */
package com.sytavel.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class SplashAdvertImageListener extends SimpleImageLoadingListener {

    final ActivityMain main;

    final String url;

    SplashAdvertImageListener(final ActivityMain main, final String url) {
        this.main = main;
        this.url = url;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (!TextUtils.isEmpty(main.mainInfo.data.shopAdvertList.link)) {
            main.showAdvertPrompt(url);
        }
    }
}
