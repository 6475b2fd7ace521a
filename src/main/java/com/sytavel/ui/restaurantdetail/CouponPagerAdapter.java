/*
 * Pages through a restaurant's promote items in a ViewPager with dot icons. Each page is inflated
 * on demand and filled with either a picture or description text. It then gets a click listener,
 * is added to the pager and has its picture loaded. The page view itself is the key the pager
 * later compares and removes. Clicks come back here and go either to the owning fragment's advert
 * handling or to a full-size image dialog.
 */
package com.sytavel.ui.restaurantdetail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.R;
import com.sytavel.ui.models.LatestCouponInfos;
import com.sytavel.ui.models.LatestCouponInfos.DescriptionItem;
import com.sytavel.ui.takeout.ImageViewDetailDialog;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

class CouponPagerAdapter extends PagerAdapter implements IconPagerAdapter {

	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
			.cacheOnDisc(false).cacheInMemory(false).showImageOnLoading(R.drawable.camel_loading)
			.showImageForEmptyUri(R.drawable.camel_loading).showStubImage(R.drawable.camel_loading).build();
	
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Positions captured by the page click listeners index into this list.
	 */
	ArrayList<LatestCouponInfos.PromoteItem> promoteList;
	final RestaurantCoupon coupon;
	
	public CouponPagerAdapter(RestaurantCoupon coupon, Context context, ArrayList promoteList ){
		super();
		this.coupon = coupon;
		this.promoteList = promoteList;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return promoteList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = inflater.inflate(R.layout.coupon_pager_item, null);
		ImageView imageView = (RoundedImageView) v.findViewById(R.id.coupon_pager_item_image);
		ViewGroup descContainer = (ViewGroup) v.findViewById(R.id.coupon_pager_container);
		// Reset to visible because bindPromoteItem may hide it; the picture load below still runs
		// for text-only pages.
		imageView.setVisibility(View.VISIBLE);
		bindPromoteItem(imageView, descContainer, promoteList.get(position));
		imageView.setOnClickListener(new CouponItemClickListener(this, position));
		container.addView(v);
		ImageLoader.getInstance().displayImage(promoteList.get(position).picture, imageView);
		// The returned view is the page key matched by isViewFromObject and removed in
		// destroyItem.
		return v;
	}

	void bindPromoteItem(ImageView imageView, ViewGroup descContainer, LatestCouponInfos.PromoteItem promoteItem) {
		descContainer.removeAllViews();
		// Text mode needs both an empty picture and at least one description. An empty picture
		// with no descriptions still shows the image view.
		if (TextUtils.isEmpty(promoteItem.picture)
				&& promoteItem.description != null && promoteItem.description.length > 0) {
			imageView.setVisibility(View.GONE);
			descContainer.setVisibility(View.VISIBLE);
			for (DescriptionItem desc : promoteItem.description) {
				View view = inflater.inflate(R.layout.list_item_coupon_desc, null);
				TextView textView = (TextView) view.findViewById(R.id.coupon_desc_text);
				// Each block is the title (if non-empty), a newline, then every content line
				// followed by a newline. For example, title "Hours" with lines "Mon" and "Tue"
				// gives "Hours\nMon\nTue\n".
				StringBuffer sb = new StringBuffer();
				if (!TextUtils.isEmpty(desc.title)) {
					sb.append(desc.title);
				}
				sb.append("\n");
				for (String line : desc.content) {
					sb.append(line);
					sb.append("\n");
				}
				textView.setText(sb.toString());
				descContainer.addView(view);
			}
		} else {
			descContainer.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
		}
	}
	
	final void onPromoteClick(LatestCouponInfos.PromoteItem item, int position) {
		// A non-zero action tag hands the click to the fragment's tag-based navigation. A null
		// action or tag 0 opens the picture in the full-size dialog under the imagePath argument.
		if (item.imgAction != null && item.imgAction.getTag() != 0) {
			coupon.handleAdvertClick(item.imgAction, item.picture);
			return;
		}
		ImageViewDetailDialog imageViewDetailDialog = new ImageViewDetailDialog();
		Bundle args = new Bundle();
		args.putString("imagePath", item.picture);
		imageViewDetailDialog.setArguments(args);
		imageViewDetailDialog.show(coupon.getChildFragmentManager(), "ImageViewDetailDialog");
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View)object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getIconResId(int index) {
		// Every page uses the same dot drawable.
		return R.drawable.selected_dot;
	}
	
	
}
