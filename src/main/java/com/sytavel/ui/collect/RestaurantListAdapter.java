/*
 * Adapter for the favorite-restaurant swipe list. Each row shows a full-width content pane and a
 * right-hand pane sized to the swipe reveal width, with views cached in a ViewHolder tag. The
 * right pane's button opens a confirmation dialog through the owning fragment's child fragment
 * manager, which ends in the fragment's deleteRestaurant. Tapping the row opens the restaurant
 * detail.
 */
package com.sytavel.ui.collect;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.R;
import com.sytavel.ui.models.SingleRestaurantInfos.RestaurantInfo;
import com.sytavel.util.FullWidthTextUtils;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.location.LocationHelper;
import com.sytavel.widget.CheckAlterDialog;

import java.util.ArrayList;

public class RestaurantListAdapter extends BaseAdapter {

	Context context;
	ArrayList<RestaurantInfo> restaurants;
	LayoutInflater inflater;
	CollectiRestaurantFragment fragment;
	private DisplayImageOptions imageOptions;
	/**
	 * Width in pixels of each row's right pane, taken from the swipe list's reveal width.
	 */
	private int width;
	private FragmentManager fragmentManager;

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return getRestaurant(position);
	}

	/**
	 * Rows are recycled, so layout params, visibility and both click listeners are set again on
	 * every bind. Otherwise they would keep the values of the row's earlier position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null){
			convertView = inflater.inflate(R.layout.item_collect_restaurant, null);
			holder = new ViewHolder(this);
			holder.logoView = (ImageView)convertView.findViewById(R.id.shopLog);

			holder.statusIcon = (ImageView)convertView.findViewById(R.id.status);
			holder.nameView = (TextView)convertView.findViewById(R.id.restaurantName);
			holder.expenseView = (TextView)convertView.findViewById(R.id.shopPrice);

			holder.distanceView = (TextView)convertView.findViewById(R.id.shopDistance);
			holder.addressView = (TextView)convertView.findViewById(R.id.shopDetail);
			holder.placeholderText = (TextView)convertView.findViewById(R.id.placeholderText);

			holder.selfTakeoutIcon = (ImageView)convertView.findViewById(R.id.select);
			holder.roomTakeoutIcon = (ImageView)convertView.findViewById(R.id.message);
			holder.bookingIcon = (ImageView)convertView.findViewById(R.id.booking);
			holder.orderButton =(Button)convertView.findViewById(R.id.forbidderment);
			holder.contentLayout = (RelativeLayout)convertView.findViewById(R.id.layout);
			holder.rightLayout = (RelativeLayout)convertView.findViewById(R.id.right);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.contentLayout.setLayoutParams(layoutParams);
		layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.rightLayout.setLayoutParams(layoutParams);
		RestaurantInfo info = getRestaurant(position);
		holder.nameView.setText(info.shopName);
		holder.addressView.setText(info.address);
		// Distance is shown only when a location provider is active and the distance text is
		// non-empty; otherwise the view is GONE.
		if(LocationHelper.getInstance().getActiveProvider()!=null&&!TextUtils.isEmpty(info.distance)){
			holder.distanceView.setText(info.distance);
			holder.distanceView.setVisibility(View.VISIBLE);
		}else{
			holder.distanceView.setVisibility(View.GONE);
		}
		// With expense "50" and types "Noodles", the markup is "50
		// <small><small>Noodles</small></small>", so the types appear in a doubly reduced size.
		holder.expenseView.setText(Html.fromHtml(String.format("%1$s <small><small>%2$s</small></small>",info.expense,info.types)));
		// A flag of 1 means the service is offered, and setItemState then decides by the open
		// state. The room-takeout icon uses INVISIBLE rather than GONE, keeping its space.
		if (info.selfTakeout == 1){
			setItemState(info.selfTakeoutOpen, holder.selfTakeoutIcon);
		}else{
			holder.selfTakeoutIcon.setVisibility(View.GONE);
		}

		if (info.roomTakeout == 1){
			setItemState(info.roomTakeoutOpen, holder.roomTakeoutIcon);
		}else{
			holder.roomTakeoutIcon.setVisibility(View.INVISIBLE);
		}
		if (info.booking == 1){
			setItemState(info.bookingOpen, holder.bookingIcon);
		}else{
			holder.bookingIcon.setVisibility(View.GONE);
		}
		if (info.isOnline == 1){
			holder.statusIcon.setImageResource(R.drawable.open);
		}else{
			holder.statusIcon.setImageResource(R.drawable.close);
		}
		// With no photo, any pending image load on the recycled ImageView is cancelled so it
		// cannot overwrite the placeholder. The shop name is then drawn as text over the
		// placeholder.
		if (TextUtils.isEmpty(info.shopPhoto)){
			ImageLoader.getInstance().cancelDisplayTask(holder.logoView);
			holder.logoView.setImageResource(R.drawable.restaurant_placeholder_bg);
			holder.placeholderText.setText(FullWidthTextUtils.wrapText(info.shopName,12));
			holder.placeholderText.setVisibility(View.VISIBLE);
		}else{
			holder.placeholderText.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(info.shopPhoto, holder.logoView, imageOptions, new LogoLoadingListener(this));
		}
		holder.orderButton.setOnClickListener(new DeleteClickListener(this,info));
		convertView.setOnClickListener(new ItemClickListener(this,position));
		return convertView;
	}

	public RestaurantListAdapter(Context context, CollectiRestaurantFragment owner,ArrayList<RestaurantInfo> restaurants,int width){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// A null list becomes an empty one so getCount and getView always have a list to read.
		this.restaurants = restaurants != null ? restaurants : new ArrayList<RestaurantInfo>();
		fragment = owner;
		// Needs the fragment to be attached; the fragment builds this adapter in
		// onActivityCreated.
		fragmentManager = fragment.getChildFragmentManager();
		this.width = width;
		// The same default thumbnail is used while loading, for an empty URI and on failure.
		// Images are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_restaurant_thumbnail) 
		.showImageForEmptyUri(R.drawable.default_restaurant_thumbnail)
		.showImageOnFail(R.drawable.default_restaurant_thumbnail) 
		.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true) 
		.build();
	}

	public void setRestaurants(ArrayList<RestaurantInfo> restaurantList){
		this.restaurants = restaurantList;
		notifyDataSetChanged();
	}

	/**
	 * Open state 1 shows the icon as selected. Any other value clears selection and hides the
	 * icon: INVISIBLE for the R.id.message icon, GONE for the others. So an offered but closed
	 * service shows no icon.
	 */
	private void setItemState(int openState,View v){
		v.setVisibility(View.VISIBLE);
		if (openState == 1){	
			v.setSelected(true);	
		}else{
			v.setEnabled(true);
			v.setSelected(false);
			v.setVisibility(v.getId () == R.id.message ? View.INVISIBLE : View.GONE);
		}
	}

	public int getCount(){
		return restaurants.size();
	}

	public RestaurantInfo getRestaurant(int position){
		return restaurants.get(position);
	}

	/**
	 * The dialog is shown with the fragment's child manager under the same tag CollectDishActivity
	 * uses.
	 */
	void showDeleteDialog(RestaurantInfo info) {

		CheckAlterDialog popup = CheckAlterDialog.createAlterDialog(context,
				69,
				LanguageManager.getText("serviceMainViewControllerConfirmDeleteKey"));
		popup.setClickListener(new ConfirmDeleteListener(this,info));
		popup.show(fragmentManager,
				"FAVORATE_DELETE_ALTER_DIALOG");
	}
}
