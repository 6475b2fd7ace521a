/*
 * Shows the photos fragment's picture list as gallery cells. Each cell loads its "small" URL
 * through ImageLoader and gets a click listener that opens the full viewer at that position.
 */
package com.sytavel.ui.restaurantdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.R;
import com.sytavel.ui.coupon.ShopImageLoadingListener;

import java.util.HashMap;

class PhotoAdapter extends ArrayAdapter<HashMap<String, Object>> {

    private LayoutInflater inflater;

    final Photos photos;

    public PhotoAdapter(final Photos p, final Context context) {
        super(context, R.layout.photo_gallery_item, R.id.imageView, p.photoList);
        photos = p;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Reads the fragment's list directly, the same list given to the superclass, so the count
        // follows changes to photoList.
        return photos.photoList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder vHolder;

        // A new cell stores a holder as its view tag and a recycled cell reuses it, so the
        // ImageView lookup happens once per cell.
        if (convertView == null) {
            vHolder = new PhotoViewHolder(this);
            convertView = inflater.inflate(R.layout.photo_gallery_item, null);
            vHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(vHolder);
        } else {
            vHolder = (PhotoViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage((String) getItem(position).get("small"),
                vHolder.imageView, new ShopImageLoadingListener(this));
        convertView.setOnClickListener(new PhotoClickListener(this, position));
        return convertView;
    }

}
