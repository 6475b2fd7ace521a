/*
 * Once an image finishes loading, shows the main activity's advert prompt for the URL given at
 * construction, not the loaded URI. This happens only when the shop advert link is non-empty.
 */
package com.sytavel.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class MainAdvertImageListener extends SimpleImageLoadingListener {

    final ActivityMain main;

    final String url;

    MainAdvertImageListener(final ActivityMain main, final String url) {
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
