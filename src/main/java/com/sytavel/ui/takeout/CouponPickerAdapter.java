/*
 * Pages coupons in a ViewPager, three per page, with one page indicator icon per page.
 * instantiateItem inflates a fresh coupon_picker_item view for each page and fills a
 * CouponPickerViewHolder with its three slots. It then binds the coupons for that page's index
 * range through bindItem, which picks the slot from the item's index. Each slot gets an image load
 * listener plus select and preview click listeners that receive this adapter, the coupon and the
 * holder. destroyItem removes the page view that instantiateItem added.
 */
package com.sytavel.ui.takeout;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.OrderMenuItems.EcounpItem;
import com.sytavel.util.CommonUtils;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

/**
 * Shows coupons three to a page. Slot 0 uses photoView, slot 1 firstPhotoView and slot 2
 * secondPhoto.
 */
public class CouponPickerAdapter extends PagerAdapter implements IconPagerAdapter {
	private ArrayList<EcounpItem> items;
	private LayoutInflater inflater;
	private Context context;
	FragmentManager fragmentManager;

	public CouponPickerAdapter(FragmentManager fm,Context context, ArrayList<EcounpItem> objects) {
		items = objects;
		this.context = context;
		fragmentManager = fm;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Rounds the page count up: 7 coupons give 7 / 3 = 2 with remainder 1, so 3 pages; 6 give
		// 2; an empty list gives 0 pages.
		int total = items.size() / 3;
		if (items.size() % 3 != 0) {
			total++;
		}

		return total;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.coupon_picker_item, null);
		CouponPickerViewHolder holder = new CouponPickerViewHolder(this);

		holder.photoView = (RoundedImageView) view
				.findViewById(R.id.first_photo);
		holder.loadingView = view.findViewById(R.id.first_panel_a);
		holder.overlayView = view.findViewById(R.id.first_panel_b);
		holder.checkView = (ImageView) view.findViewById(R.id.first_badge);
		holder.firstPhotoView = (RoundedImageView) view
				.findViewById(R.id.first_photo_view);
		holder.firstLoading = view.findViewById(R.id.first_loading);
		holder.firstOverlay = view.findViewById(R.id.first_overlay);
		holder.firstCheck = (ImageView) view.findViewById(R.id.first_check);

		holder.secondPhoto = (RoundedImageView) view
				.findViewById(R.id.second_photo);
		holder.secondLoading = view.findViewById(R.id.second_loading);
		holder.secondOverlay = view.findViewById(R.id.second_overlay);
		holder.secondCheck = (ImageView) view.findViewById(R.id.second_check);

		// The holder is new for every page, so slots 1 and 2 start hidden and are shown only when
		// a coupon is bound to them.
		holder.firstOverlay.setVisibility(View.INVISIBLE);
		holder.secondOverlay.setVisibility(View.INVISIBLE);
		holder.photoView.setVisibility(View.VISIBLE);

		// The last page ends at items.size(), and other pages end after three items. With 7
		// coupons, page 2 binds only index 6, leaving the two overlays hidden.
		int max = position == this.getCount() - 1 ? items.size() : position * 3
				+ 3;

		for (int i = position * 3; i < max; i++) {
			if (i >= items.size()) {
				break;
			}

			bindItem(holder, position, i, items.get(i));
		}

		container.addView(view);
		return view;
	}

	/**
	 * Sizes all three slot images alike, then fills the one slot that index i maps to.
	 */
	private void bindItem(CouponPickerViewHolder holder, int pos, final int i, final EcounpItem item) {

		ViewGroup.LayoutParams params = holder.photoView.getLayoutParams();
		// The width minus 20dp is split into thirds, then scaled to a 470:640 ratio using integer
		// arithmetic left to right. For example, 1020 px gives 340, and 340 * 470 / 640 = 249.
		params.height = (UIApplication.getInstance().getScreenWidth() - CommonUtils
				.dpToPx(20.0F)) / 3 * 470/640;
		// The same LayoutParams object is set on all three views, so every slot shares one height.
		holder.photoView.setLayoutParams(params);
		holder.firstPhotoView.setLayoutParams(params);
		holder.secondPhoto.setLayoutParams(params);

		// Pages start at a multiple of 3, so i % 3 is the slot within the page: 0, 1 or 2.
		switch (i % 3) {
		case 0:
			ImageLoader.getInstance().displayImage(item.pic, holder.photoView,
					new CouponImageLoadingListener(this,holder));
			// The badge shows choose_ok or no_choose from the coupon's current selection.
			holder.checkView.setImageResource( 
					item.isSelected() ? R.drawable.choose_ok : R.drawable.no_choose);

			holder.checkView.setOnClickListener(new CouponSelectListener(this,item,holder));

			holder.photoView.setOnClickListener(new CouponImageClickListener(this,item));

			break;
		case 1:
			holder.firstOverlay.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(item.pic, holder.firstPhotoView,
					new CouponPrimaryImageListener(this,holder));
			
			holder.firstCheck.setImageResource(
					item.isSelected() ? R.drawable.choose_ok : R.drawable.no_choose);

			holder.firstPhotoView.setOnClickListener(new CouponPrimaryPreviewListener(this,item));
			holder.firstCheck.setOnClickListener(new CouponPrimarySelectListener(this,item,holder));
			break;
		case 2:
			holder.secondOverlay.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(item.pic, holder.secondPhoto,
					new CouponSecondaryImageListener(this,holder));
			holder.secondCheck.setImageResource(
					item.isSelected() ? R.drawable.choose_ok : R.drawable.no_choose);
		
			holder.secondCheck.setOnClickListener(new CouponSecondarySelectListener(this,item,holder));

			holder.secondPhoto.setOnClickListener(new CouponSecondaryPreviewListener(this,item));
			break;
		default:
			break;
		}
	}

	/**
	 * The page object is the view itself, added in instantiateItem, so removing it undoes that
	 * add.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// A page matches its view only by identity, because instantiateItem returns the view as
		// the page key.
		return arg0 == arg1;
	}

	@Override
	public int getIconResId(int arg0) {
		// Every page uses the same indicator drawable.
		return R.drawable.coupon_radio;
	}

}
