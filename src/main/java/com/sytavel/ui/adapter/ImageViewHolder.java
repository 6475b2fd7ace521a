/*
 * Caches the two image views of one ImageAdapter row, so recycled rows skip findViewById.
 */
package com.sytavel.ui.adapter;

import android.widget.ImageView;

import com.makeramen.RoundedImageView;

class ImageViewHolder {
    ImageView imageView;
    RoundedImageView photoView;

    final ImageAdapter adapter;

    ImageViewHolder(ImageAdapter adapter) {
        this.adapter = adapter;
    }
}
