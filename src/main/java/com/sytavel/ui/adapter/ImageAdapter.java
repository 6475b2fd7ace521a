/*
 * Shows an array of image paths as a list of rounded photos. getView recycles rows through
 * ImageViewHolder and loads each path into the photo view with the Universal Image Loader
 * singleton. It also attaches an ImageSizeListener that stretches the loaded photo to screen width
 * while keeping its aspect ratio. Tapping a row opens ImageScan through ImageClickListener with
 * the whole path array and the tapped index.
 */
package com.sytavel.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.R;

public class ImageAdapter extends BaseAdapter {
    FragmentActivity activity;
    String[] paths;
    LayoutInflater inflater;

    public ImageAdapter(FragmentActivity activity, String[] path) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.paths = path;
    }

    @Override
    public int getCount() {
        return paths.length;
    }

    @Override
    public Object getItem(int i) {
        return getPath(i);
    }

    /**
     * Position i maps directly to paths[i]; both getItem and the image load go through this
     * method.
     */
    public String getPath(int i) {
        return paths[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ImageViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ImageViewHolder(this);
            convertView = inflater.inflate(R.layout.photo_list_item, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.photo_del_iv);
            viewHolder.photoView = (RoundedImageView) convertView.findViewById(R.id.item_photo_imageview);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ImageViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(getPath(i), viewHolder.photoView, new ImageSizeListener(this));
        // The click listener is rebuilt on each bind so its index matches the row now shown.
        convertView.setOnClickListener(new ImageClickListener(this, i));
        return convertView;
    }
}
