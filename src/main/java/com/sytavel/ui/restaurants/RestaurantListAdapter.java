/*
 * Binds restaurants to list rows and routes row taps. getView recycles rows through ViewHolder,
 * fills text, distance, coupon, service icons and logo, and attaches a RestaurantClickListener per
 * row. openRestaurant chooses the target screen by list type. For "takeout" it sends a promote
 * check: its parse callback stores restaurantDetail or orderMenu here, and its result callback
 * reads them to start the screen.
 */
package com.sytavel.ui.restaurants;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.ui.RestaurantDetail;
import com.sytavel.ui.collect.LogoLoadingListener;
import com.sytavel.ui.WantOrder;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.ui.models.RestaurantDetailInfo;
import com.sytavel.ui.models.RestaurantInfos.RestaurantInfo;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.FullWidthTextUtils;
import com.sytavel.util.location.LocationHelper;
import com.sytavel.util.location.LocationProvider;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantListAdapter extends BaseAdapter {

	private ArrayList<RestaurantInfo> restaurants;

	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;

	/**
	 * Selects the tap behavior: "takeout" goes through the promote check, "shop" opens
	 * RestaurantDetail, and any other value opens WantOrder.
	 */
	String type;

	NearbyFragment fragment;

	/**
	 * Set from each list response and shown in the offline-takeout alert.
	 */
	String takeoutMessage;
	/**
	 * Written by PromoteCheckCallback, with one of the two set per successful check, and read and
	 * then reset to null by OpenRestaurantCallback.
	 */
	RestaurantDetailInfo restaurantDetail;
	OrderMenuItems orderMenu;

	public RestaurantListAdapter(NearbyFragment context, String type,
			ArrayList<RestaurantInfo> restaurants) {
		this.fragment = context;
		this.restaurants = restaurants;
		this.type = type;
		inflater = LayoutInflater.from(this.fragment.getActivity());
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(2130837871)
				.showImageForEmptyUri(2130837871)
				.showImageOnFail(2130837871).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();
	}

	public void setTakeoutMessage(String msg) {
		this.takeoutMessage = msg;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so RestaurantListCallback can append
	 * to it and pass it back in.
	 */
	public void setRestaurants(ArrayList<RestaurantInfo> restaurants) {
		this.restaurants = restaurants;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return restaurants.size();
	}

	@Override
	public Object getItem(int position) {
		return restaurants.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated, its children are looked up once and cached in the tag, and
		// recycled rows reuse that holder.
		if (convertView == null) {
			convertView = inflater.inflate(2130903244, null);
			viewHolder = new ViewHolder(this);
			viewHolder.logoView = (ImageView) convertView.findViewById(R.id.product_logo);
			viewHolder.onlineIcon = (ImageView) convertView.findViewById(R.id.online);
			viewHolder.shopNameView = (TextView) convertView
					.findViewById(R.id.shop_name);
			viewHolder.expenseView = (TextView) convertView.findViewById(R.id.expense);
			viewHolder.distanceView = (TextView) convertView
					.findViewById(R.id.distance);
			// 商家的图name
			viewHolder.noPhotoNameView = (TextView) convertView
					.findViewById(R.id.photo_name);
			viewHolder.addressView = (TextView) convertView.findViewById(R.id.address);
			viewHolder.couponView = (TextView) convertView.findViewById(R.id.coupon);

			viewHolder.selfTakeoutIcon = (ImageView) convertView
					.findViewById(R.id.selftakeout);
			viewHolder.roomTakeoutIcon = (ImageView) convertView
					.findViewById(R.id.roomtakeout);
			viewHolder.bookingIcon = (ImageView) convertView
					.findViewById(R.id.booking);

			viewHolder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		RestaurantInfo shop = restaurants.get(position);
		viewHolder.shopNameView.setText(shop.shopName);
		viewHolder.addressView.setText(shop.address);

		// The expense text is followed by the shop types, shrunk by two nested small tags.
		viewHolder.expenseView.setText(Html.fromHtml(String.format(
				"%1$s <small><small>%2$s</small></small>", shop.expense, shop.types)));

		// Distance is hidden when no location provider is active or the shop has no distance.
		if (LocationHelper.getInstance().getActiveProvider() == null
				|| TextUtils.isEmpty(shop.distance)) {
			viewHolder.distanceView.setVisibility(View.GONE);
		} else {
			viewHolder.distanceView.setText(shop.distance);
			viewHolder.distanceView.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(shop.couponMessage)) {
			viewHolder.couponView.setText(shop.couponMessage);
			viewHolder.couponView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.couponView.setVisibility(View.GONE);
		}

		// An icon shows only if the shop offers the service, and setTakeoutState hides it again if
		// the service is closed. Room takeout uses INVISIBLE where the others use GONE, so its
		// slot keeps its space.
		if (shop.selfTakeout == 1) {// 自取
			setTakeoutState(shop.selfTakeoutOpen, viewHolder.selfTakeoutIcon);
		} else {
			viewHolder.selfTakeoutIcon.setVisibility(View.GONE);
		}

		if (shop.roomTakeout == 1) {// 外送
			setTakeoutState(shop.roomTakeoutOpen, viewHolder.roomTakeoutIcon);
		} else {
			viewHolder.roomTakeoutIcon.setVisibility(View.INVISIBLE);
		}

		if (shop.booking == 1) {// 订餐
			setTakeoutState(shop.bookingOpen, viewHolder.bookingIcon);
		} else {
			viewHolder.bookingIcon.setVisibility(View.GONE);
		}

		if (shop.isOnline == 1) {// 是否线上
			viewHolder.onlineIcon.setImageResource(2130837875);
		} else {
			viewHolder.onlineIcon.setImageResource(2130837868);
		}

		// Cancelling the pending load stops a late image for this recycled view from replacing the
		// fallback logo, and the shop name text view is filled and shown instead.
		if (TextUtils.isEmpty(shop.shopPhoto)) {
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.logoView);
			viewHolder.logoView.setImageResource(2130837878);
			viewHolder.noPhotoNameView.setText(FullWidthTextUtils.wrapText(
					shop.shopName, 10));
			viewHolder.noPhotoNameView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.noPhotoNameView.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(shop.shopPhoto, viewHolder.logoView,
					imageOptions, new LogoLoadingListener(this));
		}
		// A fresh listener on each bind ties the tap to this position's shop, because the row view
		// is reused.
		viewHolder.itemLayout.setOnClickListener(new RestaurantClickListener(this,
				shop));
		return convertView;
	}

	/**
	 * For takeout, opening is asynchronous and happens in OpenRestaurantCallback after the server
	 * replies, with enabled passed on as the prompt flag. Other types start at once with the shop
	 * name and id.
	 */
	final void openRestaurant(RestaurantInfo shop, boolean enabled) {
		Intent intent = new Intent();
		if ("takeout".equals(type)) {
			requestPromoteCheck(shop, enabled);
		} else {
			if ("shop".equals(type)) {
				intent.setClass(fragment.getActivity(), RestaurantDetail.class);
			} else {
				intent.setClass(fragment.getActivity(), WantOrder.class);
			}
			intent.putExtra("shopName", shop.shopName);
			intent.putExtra("shopId", shop.shopID);
			fragment.getActivity().startActivity(intent);
		}
	}

	/**
	 * Sends the shop id, a fixed type of 1 and the current coordinates, or empty strings when no
	 * provider is active. isonline becomes the isShowPrompt extra if the takeout screen opens.
	 */
	public void requestPromoteCheck(RestaurantInfo shop, boolean isonline) {
		try {
			ApiRequest<ModelUtil> apiRequest = new ApiRequest<ModelUtil>(
					fragment.getActivity());
			JSONObject params = new JSONObject();
			params.put("shopId", shop.shopID);
			params.put("type", 1);
			LocationProvider activeProvider = LocationHelper.getInstance()
					.getActiveProvider();
			if (activeProvider == null) {
				params.put("longitude", "");
				params.put("latitude", "");
			} else {
				params.put("longitude", activeProvider.getLongitude());
				params.put("latitude", activeProvider.getLatitude());
			}
			apiRequest.setParseCallback(new PromoteCheckCallback(this));
			apiRequest.send(ApiUrls.checkPromoteUrl, params, ModelUtil.class);
			apiRequest.setCallback(new OpenRestaurantCallback(this, isonline,
					shop));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A state of 1 marks the icon selected. Any other state deselects it and hides it, with the
	 * room icon INVISIBLE and the others GONE, matching the not-offered case in getView.
	 */
	private void setTakeoutState(int state, View view) {
		view.setVisibility(View.VISIBLE);
		if (state == 1) {// 在线
			view.setSelected(true);
		} else {// 不在线
			view.setEnabled(true);
			view.setSelected(false);
			view.setVisibility(view.getId() == R.id.roomtakeout ? View.INVISIBLE
					: View.GONE);
		}
	}

}
