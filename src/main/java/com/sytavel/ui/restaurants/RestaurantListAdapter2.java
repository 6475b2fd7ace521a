/*
 * Adapts a list of restaurants to a list view that shows two restaurants per row, left and right.
 * getView maps row i to restaurants 2i and 2i+1, and bindItem fills the matching panel and
 * attaches a click listener to it. A tap goes to openRestaurant, which either starts an activity
 * directly or, for takeout, posts a promotion check. That check's parse callback stores
 * promoteFlag, detailInfo and orderMenuItems on this adapter for OrderSubmitCallback to read.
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

import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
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

public class RestaurantListAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference. It is set through the constructor or setRestaurants.
     */
    private ArrayList<RestaurantInfo> restaurants;

    private DisplayImageOptions displayOptions;
    /**
     * Text of the closed-shop dialog raised by the click listeners. ShopListLoadCallback sets it
     * on each good page.
     */
    String alertMessage;

    /**
     * Reset to 0 by requestOrderInfo and set by ShopInfoResponseListener. OrderSubmitCallback
     * opens the detail screen for 1 and the takeout menu for 0.
     */
    int promoteFlag;
    RestaurantDetailInfo detailInfo;
    OrderMenuItems orderMenuItems;

    /**
     * Selects what openRestaurant does: "takeout", "shop", or any other value including null.
     */
    String orderType;
    /**
     * Supplies the activity for intents and the child fragment manager for the dialogs shown by
     * the click listeners.
     */
    ShopListFragment fragment;

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    public RestaurantListAdapter2(ShopListFragment context, String orderType, ArrayList<RestaurantInfo> restaurants) {
        this.fragment = context;
        this.restaurants = restaurants;
        this.orderType = orderType;
        inflater = LayoutInflater.from(context.getActivity());
        // Every missing, loading or failed logo shows the default shop icon. Images are cached in
        // memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_shop_icon)
                .showImageForEmptyUri(R.drawable.default_shop_icon)
                .showImageOnFail(R.drawable.default_shop_icon)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build();
    }

    public void setRestaurants(ArrayList<RestaurantInfo> restaurants) {
        // The list is kept by reference, so ShopListLoadCallback can append to the same list and
        // call this just to refresh.
        this.restaurants = restaurants;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rows hold two restaurants, so this is the size rounded up. Example: 5 restaurants give 2
        // + 1 = 3 rows, 4 give 2, and none give 0.
        int result = restaurants.size() / 2;
        if (restaurants.size() % 2 != 0) {
            result++;
        }
        return result;
    }

    @Override
    public Object getItem(int i) {
        return restaurants.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder2 holder;
        // Views are looked up only when a row is inflated. Recycled rows reuse the holder stored
        // as the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_shoplist_item_2, null);
            holder = new ViewHolder2(this);

            holder.logo = (RoundedImageView) convertView.findViewById(R.id.shop_image);
            holder.onlineIcon = (ImageView) convertView.findViewById(R.id.shop_online);
            holder.nameText = (TextView) convertView.findViewById(R.id.shop_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.shop_price);
            holder.addressText = (TextView) convertView.findViewById(R.id.shop_address);
            holder.initialText = (TextView) convertView.findViewById(R.id.initial);
            holder.couponText = (TextView) convertView.findViewById(R.id.coupon);
            holder.selfTakeoutIcon = (ImageView) convertView.findViewById(R.id.shop_takeout1);
            holder.roomTakeoutIcon = (ImageView) convertView.findViewById(R.id.shop_takeout2);
            holder.bookingIcon = (ImageView) convertView.findViewById(R.id.shop_takeout3);
            holder.recommendIcon = (ImageView) convertView.findViewById(R.id.shop_flag);
            holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.left_panel);

            holder.rightLogo = (RoundedImageView) convertView.findViewById(R.id.right_shop_image);
            holder.rightOnlineIcon = (ImageView) convertView.findViewById(R.id.right_shop_online);
            holder.rightNameText = (TextView) convertView.findViewById(R.id.right_shop_name);
            holder.rightPriceText = (TextView) convertView.findViewById(R.id.right_shop_price);
            holder.rightAddressText = (TextView) convertView.findViewById(R.id.right_shop_address);
            holder.rightInitialText = (TextView) convertView.findViewById(R.id.right_initial);
            holder.rightCouponText = (TextView) convertView.findViewById(R.id.right_coupon);
            holder.rightSelfTakeoutIcon = (ImageView) convertView.findViewById(R.id.right_shop_takeout1);
            holder.rightRoomTakeoutIcon = (ImageView) convertView.findViewById(R.id.right_shop_takeout2);
            holder.rightBookingIcon = (ImageView) convertView.findViewById(R.id.right_shop_takeout3);
            holder.rightRecommendIcon = (ImageView) convertView.findViewById(R.id.right_shop_flag);
            holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.right_panel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        // Hidden first so a recycled row does not keep showing a previous right restaurant.
        // bindItem shows it again only for an odd index.
        holder.rightLayout.setVisibility(View.INVISIBLE);

        RestaurantInfo restaurant;
        int size = restaurants.size();
        // For the last row the loop runs to the list size; other rows cover 2i and 2i+1. Example:
        // with 5 restaurants, row 2 covers index 4 only, so the right panel stays hidden.
        int end = i == getCount() - 1 ? size : i * 2 + 2;
        for (int j = i * 2; j < end; j++) {
            if (j<size){
                restaurant = restaurants.get(j);
                bindItem(holder, i, j, restaurant, convertView, viewGroup);
            }
        }

        return convertView;
    }

    /**
     * Even indexes fill the left panel and odd ones the right. Each branch sets every view of its
     * panel, so nothing carries over from a recycled row.
     */
    private void bindItem(ViewHolder2 holder, final int i, final int j, final RestaurantInfo restaurant, View convertView, ViewGroup viewGroup) {

        switch (j % 2) {

            case 0:
                holder.nameText.setText(restaurant.shopName);
                holder.addressText.setText(restaurant.address);
                // Shows the expense in normal size, followed by the types in doubly reduced text.
                holder.priceText.setText(Html.fromHtml(String.format("%1$s <small><small>%2$s</small></small>",
                        restaurant.expense, restaurant.types)));
                // Empty or null coupon text removes the coupon line.
                if (!TextUtils.isEmpty(restaurant.couponMessage)) {
                    holder.couponText.setText(restaurant.couponMessage);
                    holder.couponText.setVisibility(View.VISIBLE);
                } else {
                    holder.couponText.setVisibility(View.GONE);
                }
                //update takeout state
                if (restaurant.selfTakeout == 1) {
                    // An offered service gets its open state shown; one not offered is hidden.
                    updateIconState(restaurant.selfTakeoutOpen, holder.selfTakeoutIcon);
                } else {
                    holder.selfTakeoutIcon.setVisibility(View.GONE);
                }
                if (restaurant.roomTakeout == 1) {
                    updateIconState(restaurant.roomTakeoutOpen, holder.roomTakeoutIcon);
                } else {
                    // Unlike the other icons, the room-takeout icon is hidden with INVISIBLE,
                    // which keeps its space. updateIconState matches it by id.
                    holder.roomTakeoutIcon.setVisibility(View.INVISIBLE);
                }
                if (restaurant.booking == 1) {
                    updateIconState(restaurant.bookingOpen, holder.bookingIcon);
                } else {
                    holder.bookingIcon.setVisibility(View.GONE);
                }
                if (restaurant.isOnline == 1) {
                    holder.onlineIcon.setImageResource(R.drawable.online_on);
                } else {
                    holder.onlineIcon.setImageResource(R.drawable.online_off);
                }
                if (restaurant.isRecommend == 1) {
                    holder.recommendIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.recommendIcon.setVisibility(View.GONE);
                }

                // Without a photo, the pending load for this recycled view is cancelled so a late
                // image cannot replace the default logo. The shop name, wrapped by
                // FullWidthTextUtils.wrapText, stands in as text.
                if (TextUtils.isEmpty(restaurant.shopPhoto)) {
                    ImageLoader.getInstance().cancelDisplayTask(holder.logo);
                    holder.logo.setImageResource(R.drawable.default_shop_logo);
                    holder.initialText.setText(FullWidthTextUtils.wrapText(restaurant.shopName, 12));
                    holder.initialText.setVisibility(View.VISIBLE);
                } else {
                    holder.initialText.setVisibility(View.GONE);
                    // LogoLoadListener swaps in a side-cropped copy once the image arrives.
                    ImageLoadingListener loadingListener = new LogoLoadListener(this, holder);
                    ImageLoader.getInstance().displayImage(restaurant.shopPhoto, holder.logo, displayOptions, loadingListener);
                }
                // A new listener per bind ties the tap to the restaurant now shown in this
                // recycled panel.
                holder.leftLayout.setOnClickListener(new TakeoutClickListener(this, restaurant));
                break;
            case 1:
                // Only an odd index reaches here, which undoes the hide done in getView.
                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.rightNameText.setText(restaurant.shopName);
                holder.rightAddressText.setText(restaurant.address);
                // Same layout as the left price, built from the price_layout string resource.
                holder.rightPriceText.setText(Html.fromHtml(fragment.getString(R.string.price_layout, restaurant.expense,
                        restaurant.types)));
                if (!TextUtils.isEmpty(restaurant.couponMessage)) {
                    holder.rightCouponText.setText(restaurant.couponMessage);
                    holder.rightCouponText.setVisibility(View.VISIBLE);
                } else {
                    holder.rightCouponText.setVisibility(View.GONE);
                }
                //update takeout state
                if (restaurant.selfTakeout == 1) {
                    updateIconState(restaurant.selfTakeoutOpen, holder.rightSelfTakeoutIcon);
                } else {
                    holder.rightSelfTakeoutIcon.setVisibility(View.GONE);
                }
                if (restaurant.roomTakeout == 1) {
                    updateIconState(restaurant.roomTakeoutOpen, holder.rightRoomTakeoutIcon);
                } else {
                    holder.rightRoomTakeoutIcon.setVisibility(View.INVISIBLE);
                }
                if (restaurant.booking == 1) {
                    updateIconState(restaurant.bookingOpen, holder.rightBookingIcon);
                } else {
                    holder.rightBookingIcon.setVisibility(View.GONE);
                }
                if (restaurant.isOnline == 1) {
                    holder.rightOnlineIcon.setImageResource(R.drawable.online_on);
                } else {
                    holder.rightOnlineIcon.setImageResource(R.drawable.online_off);
                }
                if (restaurant.isRecommend == 1) {
                    holder.rightRecommendIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.rightRecommendIcon.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(restaurant.shopPhoto)) {
                    ImageLoader.getInstance().cancelDisplayTask(holder.rightLogo);
                    holder.rightLogo.setImageResource(R.drawable.default_shop_logo);
                    holder.rightInitialText.setText(FullWidthTextUtils.wrapText(restaurant.shopName, 12));
                    holder.rightInitialText.setVisibility(View.VISIBLE);
                } else {
                    holder.rightInitialText.setVisibility(View.GONE);
                    ImageLoadingListener loadingListener = new RightLogoLoadListener(this, holder);
                    ImageLoader.getInstance().displayImage(restaurant.shopPhoto, holder.rightLogo, displayOptions, loadingListener);
                }
                holder.rightLayout.setOnClickListener(new RightTakeoutClickListener(this, restaurant));

                break;

            default:
                break;
        }
    }

    /**
     * Takeout taps go through the server check in requestOrderInfo. "shop" opens RestaurantDetail,
     * and any other orderType opens WantOrder, each given shopName and shopId. isShowPrompt is
     * used only on the takeout path.
     */
    final void openRestaurant(RestaurantInfo restaurant, boolean isShowPrompt) {

        Intent intent = new Intent();

        if ("takeout".equals(orderType)) {
            requestOrderInfo(restaurant, isShowPrompt);
        } else if ("shop".equals(orderType)) {
            intent.setClass(fragment.getActivity(), RestaurantDetail.class);
            intent.putExtra("shopName", restaurant.shopName);
            intent.putExtra("shopId", restaurant.shopID);
            fragment.getActivity().startActivity(intent);
        } else {
            intent.setClass(fragment.getActivity(), WantOrder.class);
            intent.putExtra("shopName", restaurant.shopName);
            intent.putExtra("shopId", restaurant.shopID);
            fragment.getActivity().startActivity(intent);
        }
    }

    /**
     * Posts shopId, type 1 and the current location to checkPromoteUrl. ShopInfoResponseListener
     * stores the parsed response on this adapter, and OrderSubmitCallback then decides which
     * screen to open.
     */
    public void requestOrderInfo(RestaurantInfo restaurant, boolean isShowDialog) {
        // Cleared so a flag from an earlier shop does not carry over when this response sets none.
        promoteFlag = 0;
        try {
            ApiRequest request = new ApiRequest<ModelUtil>(fragment.getActivity());

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("shopId", restaurant.shopID);
            jsonObject.put("type", 1);
            LocationProvider locationProvider = LocationHelper.getInstance().getActiveProvider();
            // Without an active location provider, both coordinates are sent as empty strings.
            if (locationProvider == null) {
                jsonObject.put("longitude", "");
                jsonObject.put("latitude", "");
            } else {
                jsonObject.put("longitude", locationProvider.getLongitude());
                jsonObject.put("latitude", locationProvider.getLatitude());
            }

            request.setParseCallback(new ShopInfoResponseListener(this));

            request.send(ApiUrls.checkPromoteUrl, jsonObject, ModelUtil.class);

            // The result callback carries the restaurant and the prompt flag for the screen it may
            // open.
            request.setCallback(new OrderSubmitCallback(this, isShowDialog, restaurant));

        } catch (JSONException e) {
            // If building the body throws, the error is printed and no request is sent.
            e.printStackTrace();
        }
    }


    /**
     * An open service (status 1) shows a selected icon. Any other status hides it, with INVISIBLE
     * for the two room-takeout ids and GONE for the rest. Example: roomTakeoutOpen 0 on the right
     * panel leaves right_shop_takeout2 invisible but still taking space.
     */
    private void updateIconState(int status, View icon) {
        icon.setVisibility(View.VISIBLE);

        if (status == 1) {
            icon.setSelected(true);
        } else {
            icon.setEnabled(true);
            icon.setSelected(false);
            icon.setVisibility(icon.getId() == R.id.shop_takeout2 || icon.getId() == R.id.right_shop_takeout2 ? View.INVISIBLE : View.GONE);
        }
    }
}
