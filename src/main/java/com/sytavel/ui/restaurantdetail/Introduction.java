/*
 * Shows a restaurant's details and acts as the launch point for its map, dialer, ordering, menu
 * and event screens. onCreateView binds the views and sets their localized labels. The data
 * arrives in one of two ways: a caller passes it to setDetailInfo, or onActivityCreated reads it
 * from the host, which must be a RestaurantDetail activity because the code casts to it.
 * refreshViews copies the stored DetailInfo into the views. onClick sends each tap to another
 * activity, passing extras taken from that same stored info.
 */
package com.sytavel.ui.restaurantdetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sytavel.R;
import com.sytavel.ui.BaiduMapsNearyByShop;
import com.sytavel.ui.LatestCouponDetail;
import com.sytavel.ui.MapType;
import com.sytavel.ui.NearbyShop;
import com.sytavel.ui.OrderMenu;
import com.sytavel.ui.RestaurantDetail;
import com.sytavel.ui.Takeout;
import com.sytavel.ui.WantOrder;
import com.sytavel.ui.models.LocationInfo;
import com.sytavel.ui.models.PickerItem;
import com.sytavel.ui.models.RestaurantDetailInfo;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.ShowPickDialog;

public class Introduction extends Fragment implements View.OnClickListener {

	/**
	 * Data behind every view and click; while it is null, each click branch except the telephone
	 * one does nothing.
	 */
	private RestaurantDetailInfo.DetailInfo detailInfo;

	private TextView addressText;

	private TextView telephoneText;

	/**
	 * The five rows filled from shopInfoData entries 0 to 4, in order first, second, third,
	 * fourth, fifth.
	 */
	private TextView secondInfoText, thirdInfoText, fifthInfoText, fourthInfoText;

	private RatingBar starRating, tasteRating, environmentRating, serviceRating,
			hygieneRating;

	private TextView tasteLabel, environmentLabel, serviceLabel, hygieneLabel;
    private TextView firstInfoText;	
    private TextView couponText;
    private TextView distanceText;
	private View shopInfoContainer;
	private Button instantPreorderButton, instantOrderButton, dishesMenuButton,eventButton;
	private View recommendContainer;

	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

	}

	/**
	 * Only finds the views and sets the static labels; the data-driven content is filled later by
	 * refreshViews.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.restaurant_detail_introduction,
				container, false);

		addressText = (TextView) view.findViewById(R.id.address_text);
		telephoneText = (TextView) view.findViewById(R.id.telephone_text);	
		distanceText=(TextView) view.findViewById(R.id.distance_text);
		secondInfoText = (TextView) view.findViewById(R.id.secondInfo_text);		
		thirdInfoText = (TextView) view.findViewById(R.id.threeInfo_text);	
		fifthInfoText = (TextView) view.findViewById(R.id.fiveInfo_text);		
		fourthInfoText = (TextView) view.findViewById(R.id.fourInfo_text);
		starRating = (RatingBar) view.findViewById(R.id.star_rating);
		tasteRating = (RatingBar) view.findViewById(R.id.taste_rating);
		environmentRating = (RatingBar) view.findViewById(R.id.environment_rating);
		serviceRating = (RatingBar) view.findViewById(R.id.service_rating);
		hygieneRating = (RatingBar) view
				.findViewById(R.id.hygiene_rating);
		tasteLabel = (TextView) view.findViewById(R.id.taste_textview);
		environmentLabel = (TextView) view.findViewById(R.id.environment_textview);
		serviceLabel = (TextView) view.findViewById(R.id.service_textview);
		hygieneLabel = (TextView) view.findViewById(R.id.hygiene_textview);	
		firstInfoText = (TextView) view.findViewById(R.id.oneInfo_text);		
		couponText = (TextView) view.findViewById(R.id.cupon_text);
		shopInfoContainer = view.findViewById(R.id.shop_infor_container);
		shopInfoContainer = view.findViewById(R.id.shop_infor_container);
		instantPreorderButton = (Button) view.findViewById(R.id.instant_preorder_button);
		instantOrderButton = (Button) view.findViewById(R.id.instant_order_button);
		dishesMenuButton = (Button) view.findViewById(R.id.dishes_menu_button);
		eventButton = (Button) view.findViewById(R.id.detail_event);
		recommendContainer = view.findViewById(R.id.recommend_container);	

		((TextView)view.findViewById(R.id.star_stars)).setText(LanguageManager.getText("detailViewControlerStarsCount"));
		tasteLabel.setText(LanguageManager.getText("detailViewControlerTaste"));
		environmentLabel.setText(LanguageManager.getText("detailViewControlerEnvironment"));
		serviceLabel.setText(LanguageManager.getText("detailViewControlerService"));
		hygieneLabel.setText(LanguageManager.getText("detailViewControlerHygiene"));
		instantPreorderButton.setText(LanguageManager.getText("detailViewControlerInstantPreorder"));
		instantOrderButton.setText(LanguageManager.getText("detailViewControlerInstantOrder"));
		dishesMenuButton.setText(LanguageManager.getText("detailViewControlerDishesMenu"));
		eventButton.setText(LanguageManager.getText("event"));

		return view;
	}

	/**
	 * Stores the info and redraws only when it is non-null; passing null clears the stored info
	 * but leaves the old text on screen.
	 */
	public void setDetailInfo(RestaurantDetailInfo.DetailInfo detailInfo) {		
		this.detailInfo = detailInfo;
		if (detailInfo != null) {
			refreshViews();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Cast to RestaurantDetail: the fragment depends on that host to supply its initial data.
		RestaurantDetailInfo info = ((RestaurantDetail)getActivity()).getRestaurantDetailInfo();
		if(info != null){
			if (info.getDetailInfo() != null) {
				setDetailInfo(info.getDetailInfo());
			}
		}		
		shopInfoContainer.setOnClickListener(this);
		instantPreorderButton.setOnClickListener(this);
		instantOrderButton.setOnClickListener(this);
		dishesMenuButton.setOnClickListener(this);
		addressText.setOnClickListener(this);
		telephoneText.setOnClickListener(this);
		eventButton.setOnClickListener(this);
		// This final refresh also covers info stored by an earlier setDetailInfo call, now that
		// the views exist.
		if (detailInfo != null) {
			refreshViews();
		}
	}

	/**
	 * Shows the first telephone number, if any. Expects star entries with integer text under "starCount",
	 * "taste", "environment", "ervice" and "health"; Integer.valueOf throws on non-numeric text.
	 */
	private void refreshViews() {
		
		// telephone must be a non-null array; an empty one shows an empty string.
		addressText.setText(detailInfo.address);

		telephoneText.setText(detailInfo.telephone.length > 0 ? detailInfo.telephone[0] : "");
				
		// Each rating value is parsed from a string into the bar's progress; for example "7" sets
		// progress 7.
		starRating.setProgress(Integer.valueOf(detailInfo.star.get("starCount")));
		tasteRating.setProgress(Integer.valueOf(detailInfo.star.get("taste")));
		environmentRating.setProgress(Integer.valueOf(detailInfo.star.get("environment")));
		serviceRating.setProgress(Integer.valueOf(detailInfo.star.get("ervice")));
		hygieneRating.setProgress(Integer.valueOf(detailInfo.star.get("health")));		
                 		 		
		// Indicator mode makes the bars display-only, so a touch cannot change the shown ratings.
		starRating.setIsIndicator(true);
		tasteRating.setIsIndicator(true);
		environmentRating.setIsIndicator(true);
		serviceRating.setIsIndicator(true);
		hygieneRating.setIsIndicator(true);
		
		// A non-null shopInfoData must hold at least five maps, each with "title" and "value"
		// keys. Each row is built from the format_shop_detail_item string and rendered as HTML.
		if (detailInfo.shopInfoData != null) {
			firstInfoText.setText(Html.fromHtml(getString(
					R.string.format_shop_detail_item, detailInfo.shopInfoData
							.get(0).get("title"), detailInfo.shopInfoData.get(0)
							.get("value"))));

			secondInfoText.setText(Html.fromHtml(getString(
					R.string.format_shop_detail_item, detailInfo.shopInfoData
							.get(1).get("title"), detailInfo.shopInfoData.get(1)
							.get("value"))));

			thirdInfoText.setText(Html.fromHtml(getString(
					R.string.format_shop_detail_item, detailInfo.shopInfoData
							.get(2).get("title"), detailInfo.shopInfoData.get(2)
							.get("value"))));

			fourthInfoText.setText(Html.fromHtml(getString(
					R.string.format_shop_detail_item, detailInfo.shopInfoData
							.get(3).get("title"), detailInfo.shopInfoData.get(3)
							.get("value"))));

			fifthInfoText.setText(Html.fromHtml(getString(
					R.string.format_shop_detail_item, detailInfo.shopInfoData
							.get(4).get("title"), detailInfo.shopInfoData.get(4)
							.get("value"))));
		}
		
		addressText.setText(detailInfo.address);	
		// TextUtils.isEmpty treats null like "", so a missing distance or coupon message hides its
		// view instead of showing blank space.
		if(!TextUtils.isEmpty(detailInfo.distance)){
			distanceText.setText(detailInfo.distance);	
			distanceText.setVisibility(View.VISIBLE);
		}else{
			distanceText.setVisibility(View.GONE);
		}
        
		if(!TextUtils.isEmpty(detailInfo.couponMessage)){
			couponText.setText(detailInfo.couponMessage);			
			couponText.setVisibility(View.VISIBLE);
		}else{
			couponText.setVisibility(View.GONE);
		}		
		
		// The menu button appears only when at least one cookbook picture exists.
		dishesMenuButton.setVisibility(detailInfo.cookbookPicture != null
				&& detailInfo.cookbookPicture.length != 0 ? View.VISIBLE
				: View.GONE);
		// Each of these three flags hides its view at 0 and shows it at any other value; for
		// example, isTakeout 2 shows the order button.
		recommendContainer
				.setVisibility(detailInfo.isRecommend == 0 ? View.GONE
						: View.VISIBLE);
		instantOrderButton.setVisibility(detailInfo.isTakeout == 0 ? View.GONE
				: View.VISIBLE);
		instantPreorderButton
				.setVisibility(detailInfo.isBooking == 0 ? View.GONE
						: View.VISIBLE);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_text:
			if (detailInfo != null) {
				Intent intent = new Intent();
				// Opens a map centred on this shop, passing its position, id, address and name in
				// a LocationInfo.
				intent.putExtra("MapType",MapType.MAPTYPE_ONE_POINT);
				LocationInfo info = new LocationInfo();
				info.setLatitude(detailInfo.latitude);
				info.setLongitude(detailInfo.longitude);
				info.setShopID(detailInfo.shopID);
				info.setAddress(detailInfo.address);
				info.setShopName(detailInfo.shopName);
				intent.putExtra("LocationInfo", info);

				// If the current city id is in the stored other-country city list, NearbyShop is
				// opened; otherwise BaiduMapsNearyByShop is opened.
				if (UserPrefs.getOtherCountryCity().contains(UserPrefs.getCityId())) {
					intent.setClass(getActivity(), NearbyShop.class);
				} else {
					intent.setClass(getActivity(), BaiduMapsNearyByShop.class);
				}
				startActivity(intent);

			}
			break;
		case R.id.telephone_text:
		     // With two or more numbers, the user picks one from a dialog. It gets one PickerItem
		     // per number, and PhoneDialListener handles the choice.
		     if (detailInfo != null && detailInfo.telephone.length > 1) {
		    	int length = detailInfo.telephone.length;
				PickerItem[] items = new PickerItem[length];
				for (int i = 0; i < length; i++) {
					items[i] = new PickerItem(detailInfo.telephone[i]);
				}
				ShowPickDialog pickDialog = new ShowPickDialog<>();
				pickDialog.setPickListener( new PhoneDialListener(this));
				Bundle args = new Bundle();
				// The dialog reads its choices from the "pick" argument.
				args.putParcelableArray("pick", items);
				pickDialog.setArguments(args);
				pickDialog.show(getChildFragmentManager(), "ShowShopType");
			} else if (detailInfo != null && detailInfo.telephone.length == 1) {
		     	try {
		             Uri uri = Uri.parse("tel:"+detailInfo.telephone[0].replace("-", ""));
		             Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		                 startActivity(intent);
		         } catch (Exception e) {
		         	CommonUtils.showToastResource(R.string.unable_to_call_this_phone_number, Toast.LENGTH_LONG);
		         }
			}
			else {
				CommonUtils.showToastResource(R.string.no_telephone_numbers, Toast.LENGTH_LONG);
			}
			break;
		// The preorder and takeout buttons both send shopName and shopId. Takeout additionally
		// gets isShowPrompt=true.
		case R.id.instant_preorder_button:
			if (detailInfo != null) {
				Intent intent = new Intent();
				intent.putExtra("shopName", detailInfo.shopName);
				intent.putExtra("shopId", detailInfo.shopID);
				intent.setClass(getActivity(), WantOrder.class);
				startActivity(intent);

			}
			break;
		case R.id.instant_order_button:
			if (detailInfo != null) {
				Intent intent = new Intent();
				intent.putExtra("shopName", detailInfo.shopName);
				intent.putExtra("shopId", detailInfo.shopID);
				intent.putExtra("isShowPrompt", true);
				intent.setClass(getActivity(), Takeout.class);
				startActivity(intent);
			}
			break;
		case R.id.dishes_menu_button:
			if (detailInfo != null) {
				Intent intent = new Intent();
				intent.putExtra("shopName", detailInfo.shopName);
				// The menu screen gets the picture array directly under "cookbookPicture".
				intent.putExtra("cookbookPicture", detailInfo.cookbookPicture);
				intent.setClass(getActivity(), OrderMenu.class);
				startActivity(intent);
			}
			break;
		case R.id.detail_event:
			if (detailInfo != null) {
				Intent intent = new Intent();
				intent.putExtra("shopName", detailInfo.shopName);
				intent.putExtra("shopId", detailInfo.shopID);
				// Sends the promote value under the same "cookbookPicture" key that the menu
				// button uses for its pictures.
				intent.putExtra("cookbookPicture", detailInfo.promote);
				intent.setClass(getActivity(), LatestCouponDetail.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	}
