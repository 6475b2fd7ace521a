/*
 * Binds a list of comment items to rows inflated from row_dish_comment, caching each row's views
 * in a ViewHolder kept in the view tag so recycled rows skip the lookups. Each row shows the user
 * name, text, time, the user icon, and up to five thumbnails loaded through the Universal Image
 * Loader singleton from each photo's "small" URL. Tapping a thumbnail goes through
 * ImageClickListener back to showImageScan, which opens the ImageScan activity with every "big"
 * URL and the tapped index. setComments swaps the backing list and makes the list rebind its rows.
 */
package com.sytavel.ui.restaurantdetail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.R;
import com.sytavel.ui.ImageScan;
import com.sytavel.ui.models.commentItem;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentAdapter extends BaseAdapter {
	private ArrayList<commentItem> comments;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Used only for the user icon: the image is cached in memory and on disc, and f_shop_default
	 * is shown while loading, for an empty URI and on failure.
	 */
	private DisplayImageOptions imageOptions= new DisplayImageOptions.Builder()
	.cacheOnDisc(true).cacheInMemory(true)
	.showImageOnLoading(R.drawable.f_shop_default)
	.showImageForEmptyUri(R.drawable.f_shop_default)
	.showImageOnFail(R.drawable.f_shop_default)
	.showStubImage(R.drawable.f_shop_default).build();
	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show up
	 * on the next rebind.
	 */
	public CommentAdapter(Context ctx, ArrayList<commentItem> array) {

		inflater = LayoutInflater.from(ctx);
		context = ctx;
		comments = array;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	public commentItem getComment(int pos) {
		return comments.get(pos);
	}

	/**
	 * The row position doubles as the item id.
	 */
	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int pos, View cView, ViewGroup arg2) {
		ViewHolder holder = null;
		// Views are inflated and looked up only when the list offers no recycled view; otherwise
		// the cached holder is reused.
		if (cView == null) {
			cView = inflater.inflate(R.layout.row_dish_comment, null);
			holder = new ViewHolder(this);
			holder.userIcon = (ImageView) cView.findViewById(R.id.userIcon);
			holder.userName = (TextView) cView.findViewById(R.id.UserName);
			holder.content = (TextView) cView.findViewById(R.id.Content);
			holder.commentTime = (TextView) cView.findViewById(R.id.CommentTime);
			holder.photo1 = (RoundedImageView) cView.findViewById(R.id.photo1);
			holder.photo2 = (RoundedImageView) cView.findViewById(R.id.photo2);
			holder.photo3 = (RoundedImageView) cView.findViewById(R.id.photo3);
			holder.photo4 = (RoundedImageView) cView.findViewById(R.id.photo4);
			holder.photo5 = (RoundedImageView) cView.findViewById(R.id.photo5);
			holder.photoContainer = (RelativeLayout) cView.findViewById(R.id.commentPictures);
			holder.photosLayout = cView.findViewById(R.id.photosLayout);
			cView.setTag(holder);
		} else {
			holder = (ViewHolder) cView.getTag();
		}
		final commentItem comment = getComment(pos);
		holder.userName.setText(comment.UserName);
		holder.content.setText(comment.Content);
		holder.commentTime.setText(comment.CommentTime);
		// Counts the thumbnail slots filled for this comment; the loop after this block clears
		// every slot from this index up to the fifth.
		int ii = 0;
		if (comment.photos != null && comment.photos.size() > 0) {
			for (HashMap<String, String> photo : comment.photos) {
				ImageView imagePhoto = getPhotoView(ii, holder);
				// Each listener captures its own slot index and the comment, so a tap opens the
				// gallery at that photo.
				ImageClickListener imageListener = new ImageClickListener(this,ii, comment);
				imagePhoto.setOnClickListener(imageListener);
				ImageLoader.getInstance().displayImage(photo.get("small"), imagePhoto);
				ii++;
			}
			holder.photosLayout.setVisibility(View.VISIBLE);
		} else {
			holder.photosLayout.setVisibility(View.GONE);
		}
		// A recycled row can still hold images, pending loads and listeners from an earlier
		// comment. For example, if the row last showed 4 photos and this comment has 2, slots 2 to
		// 4 have their pending load cancelled, their image cleared and their click listener
		// removed.
		for (int j = ii; j < 5; j++) {
			ImageView unused = getPhotoView(j, holder);
			ImageLoader.getInstance().cancelDisplayTask(unused);
			unused.setImageDrawable(null);
			unused.setOnClickListener(null);
		}
		// Non-jpg icons fall back to the default user image
		if(!TextUtils.isEmpty(comment.UserIcon) && !comment.UserIcon.toLowerCase().endsWith(".jpg")){
			// Only a non-empty path that does not end in ".jpg" reaches here; a null or empty path
			// goes to the loader instead, where imageOptions shows f_shop_default for the empty
			// URI.
			holder.userIcon.setVisibility(View.VISIBLE);
			holder.userIcon.setImageResource(R.drawable.ic_default_user_singlecomment);
		}else
			ImageLoader.getInstance().displayImage(comment.UserIcon,holder.userIcon, imageOptions);
		// Clears any row-level click handler on a recycled view; the thumbnails keep their own
		// listeners.
		cView.setOnClickListener(null);
		return cView;
	}

	/**
	 * Builds the "big" URL array in the same order the thumbnails were filled, so pos indexes the
	 * tapped photo. It is reached only through listeners attached when photos is non-empty.
	 */
	void showImageScan(int pos,commentItem comment) {
		Intent _Intent = new Intent();
		_Intent.putExtra("type", 1);
		String[] pathList = new String[comment.photos.size()];
		int aa = 0;
		for (HashMap<String, String> photo : comment.photos) {
			pathList[aa] = photo.get("big");
			aa = aa + 1;
		}
		_Intent.putExtra("pathList", pathList);
		_Intent.putExtra("index", pos);
		_Intent.setClass(context, ImageScan.class);
		context.startActivity(_Intent);
	}

	/**
	 * Maps slot indexes 0 to 4 to photo1 through photo5; any other index returns photo1.
	 */
	private ImageView getPhotoView(int index, ViewHolder holder) {
		ImageView image=null;
		switch (index) {
		case 0:
			image = holder.photo1;
			break;
		case 1:
			image = holder.photo2;
			break;
		case 2:
			image = holder.photo3;
			break;
		case 3:
			image = holder.photo4;
			break;
		case 4:
			image = holder.photo5;
			break;
		default:
			image = holder.photo1;
			break;
		}
		return image;
	}

	/**
	 * Replaces the list reference and notifies the list, so the visible rows are bound again from
	 * the new data.
	 */
	public void setComments(ArrayList<commentItem> array) {
		comments = array;
		this.notifyDataSetChanged();
	}

}
