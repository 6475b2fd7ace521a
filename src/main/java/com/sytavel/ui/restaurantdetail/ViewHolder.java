/*
 * Holds the views of one comment row, so CommentAdapter.getView looks them up once when the row is
 * inflated and reuses them from the view tag when the row is recycled; photo1 to photo5 are the
 * five thumbnail slots.
 */
package com.sytavel.ui.restaurantdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.RoundedImageView;

public class ViewHolder{
	ImageView userIcon;
	TextView userName;
	TextView content;
	TextView commentTime;
	RoundedImageView photo1;
	RoundedImageView photo2;
	RoundedImageView photo3;
	RoundedImageView photo4;
	RoundedImageView photo5;
	RelativeLayout photoContainer;
	View photosLayout;
	final CommentAdapter adapter;
	public ViewHolder(CommentAdapter adapter) {
		this.adapter=adapter;
	}
}
