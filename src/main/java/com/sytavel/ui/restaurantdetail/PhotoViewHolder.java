/*
 * Holds a gallery cell's ImageView so recycled cells skip the lookup.
 */
package com.sytavel.ui.restaurantdetail;

import android.widget.ImageView;

class PhotoViewHolder {

    
    final PhotoAdapter adapter;

    ImageView imageView;

    PhotoViewHolder(PhotoAdapter a) {
        adapter = a;
    }
}
