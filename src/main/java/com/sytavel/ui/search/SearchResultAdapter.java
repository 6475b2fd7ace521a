/*
 * Binds the search result rows and routes taps. getView fills each row from a RestaurantInfo.
 * openDetail starts either the shop screen directly or, in takeout mode, a check request.
 * CheckPromoteListener stores that request's parsed body in detailInfo or menuItems, and
 * OrderCheckListener reads them to open the next screen.
 */
package com.sytavel.ui.search;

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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.ui.RestaurantDetail;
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

public class SearchResultAdapter extends BaseAdapter {
	private ArrayList<RestaurantInfo> items;
	private LayoutInflater inflater;
	/**
	 * Shown by ItemClickListener when a closed takeout shop is tapped; set from each search reply.
	 */
	String notOnlineMessage;
	SearchResultList owner;
	/**
	 * Written by CheckPromoteListener and read by OrderCheckListener; neither field is cleared
	 * here between taps.
	 */
	RestaurantDetailInfo detailInfo;
	OrderMenuItems menuItems;
	/**
	 * "takeout" sends taps through checkTakeout, "shop" opens RestaurantDetail, and any other
	 * value opens WantOrder.
	 */
	String orderType = "shop";

	public SearchResultAdapter(SearchResultList searchList, ArrayList<RestaurantInfo> items,
			String dataType) {
		this.owner = searchList;
		this.items = items;
		this.inflater = LayoutInflater.from(searchList.getActivity());
		// A null or empty dataType keeps the default "shop".
		if (!TextUtils.isEmpty(dataType)) {
			orderType = dataType;
		}
	}

	public void setNotOnlineMessage(String notOnlineMessage) {
		this.notOnlineMessage = notOnlineMessage;
	}

	/**
	 * Keeps the given list without copying it, so later changes to that list show after the next
	 * notify.
	 */
	public void setItems(ArrayList<RestaurantInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ResultViewHolder holder;
		// A null convertView means a new row: its views are looked up once and kept in the holder
		// tag for reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_result_item, null);
			holder = new ResultViewHolder(this);
			holder.photo = (ImageView) convertView.findViewById(R.id.card_icon);
			holder.onlineIcon = (ImageView) convertView.findViewById(R.id.online_icon);
			holder.shopName = (TextView) convertView.findViewById(R.id.rate_list_item_name);
			holder.expense = (TextView) convertView.findViewById(R.id.item_expense);
			holder.distance = (TextView) convertView.findViewById(R.id.item_distance);
			holder.photoPlaceholder = (TextView) convertView.findViewById(R.id.search_result_photo_placeholder);
			holder.address = (TextView) convertView.findViewById(R.id.rate_list_item_address);
			holder.couponMessage = (TextView) convertView.findViewById(R.id.coupon_message);
			holder.selfTakeoutIcon = (ImageView) convertView.findViewById(R.id.self_takeout);
			holder.roomTakeoutIcon = (ImageView) convertView.findViewById(R.id.takeout);
			holder.bookingIcon = (ImageView) convertView.findViewById(R.id.booking);
			holder.row = (RelativeLayout) convertView.findViewById(R.id.shop_row);
			convertView.setTag(holder);
		} else {
			holder = (ResultViewHolder) convertView.getTag();
		}
		final RestaurantInfo item = items.get(position);
		holder.shopName.setText(item.shopName);
		holder.address.setText(item.address);
		// The category text is wrapped in two small tags, so it renders two steps smaller after
		// the price.
		String price = String.format("%1$s <small><small>%2$s</small></small>", item.expense,
				item.types);
		holder.expense.setText(Html.fromHtml(price));
		// Distance is hidden when no location provider is active, even if the server sent a value.
		if (LocationHelper.getInstance().getActiveProvider() == null
				|| TextUtils.isEmpty(item.distance)) {
			holder.distance.setVisibility(View.GONE);
		} else {
			holder.distance.setText(item.distance);
			holder.distance.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(item.couponMessage)) {
			holder.couponMessage.setText(item.couponMessage);
			holder.couponMessage.setVisibility(View.VISIBLE);
		} else {
			holder.couponMessage.setVisibility(View.GONE);
		}
		if(1 == item.selfTakeout){
			updateStatusIcon(item.selfTakeoutOpen, holder.selfTakeoutIcon);
		}else{
			holder.selfTakeoutIcon.setVisibility(View.GONE);
		}
		if(1 == item.roomTakeout){
			updateStatusIcon(item.roomTakeoutOpen, holder.roomTakeoutIcon);
		}else{
			// Room takeout uses INVISIBLE rather than GONE, so its slot keeps its width while the
			// other icons collapse.
			holder.roomTakeoutIcon.setVisibility(View.INVISIBLE);
		}
		if(1 == item.booking){
			updateStatusIcon(item.bookingOpen, holder.bookingIcon);
		}else{
			holder.bookingIcon.setVisibility(View.GONE);
		}
		if (item.isOnline == 1) {
			holder.onlineIcon.setImageResource(R.drawable.order_online);
		} else {
			holder.onlineIcon.setImageResource(R.drawable.order_offline);
		}
		if (TextUtils.isEmpty(item.shopPhoto)) {
			// Cancelling stops a pending load from an earlier shop on this recycled view from
			// replacing the default image.
			ImageLoader.getInstance().cancelDisplayTask(holder.photo);
			holder.photo.setImageResource(R.drawable.default_order_item_image);
			// With no photo, the shop name is wrapped at 10 onto the placeholder text.
			holder.photoPlaceholder.setText(FullWidthTextUtils.wrapText(item.shopName, 10));
			holder.photoPlaceholder.setVisibility(View.VISIBLE);
		} else {
			holder.photoPlaceholder.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(item.shopPhoto, holder.photo, new PhotoLoadingListener(this, holder));
		}
		// A new listener is set on each bind, so a recycled row always reacts with the item it now
		// shows.
		holder.row.setOnClickListener(new ItemClickListener(this, item));
		return convertView;
	}

	final void openDetail(RestaurantInfo item, boolean isPrompt) {
		Intent intent = new Intent();
		if ("takeout".equals(orderType)) {
			checkTakeout(item, isPrompt);
		} else {
			if ("shop".equals(orderType)) {
				intent.setClass(owner.getActivity(), RestaurantDetail.class);
			} else {
				intent.setClass(owner.getActivity(), WantOrder.class);
			}
			intent.putExtra("shopName", item.shopName);
			intent.putExtra("shopId", item.shopID);
			owner.getActivity().startActivity(intent);
		}
	}

	/**
	 * Posts the shop id, type 1 and the current coordinates to the promote check URL. Empty
	 * strings are sent when no location provider is active. The parse callback stores the reply
	 * body on the adapter, and the result callback then opens a screen from it.
	 */
	public void checkTakeout(final RestaurantInfo item, final boolean isShowPrompt) {
		try {
			ApiRequest<ModelUtil> request = new ApiRequest<ModelUtil>(owner.getActivity());
			JSONObject params = new JSONObject();
			params.put("shopId", item.shopID);
			params.put("type", 1);
			LocationProvider provider = LocationHelper.getInstance().getActiveProvider();
			if (provider == null) {
				params.put("longitude", "");
				params.put("latitude", "");
			} else {
				params.put("longitude", provider.getLongitude());
				params.put("latitude", provider.getLatitude());
			}
			request.setParseCallback(new CheckPromoteListener(this));
			request.send(ApiUrls.checkPromoteUrl, params, ModelUtil.class);
			request.setCallback(new OrderCheckListener(this, isShowPrompt, item));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Status 1 shows the icon as selected. Any other status hides it: the room takeout icon
	 * (R.id.takeout) becomes INVISIBLE and the others GONE, matching how getView hides services
	 * that are not offered.
	 */
	private void updateStatusIcon(int status, View view) {
		view.setVisibility(View.VISIBLE);
		if(status == 1){
			view.setSelected(true);
		}else{
			view.setEnabled(true);
			view.setSelected(false);
			view.setVisibility(view.getId() == R.id.takeout? View.INVISIBLE:View.GONE);
		}
	}
}
