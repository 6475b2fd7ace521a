/*
 * Shows one shop's details in a four-tab screen and lets the user mark it as a favorite, comment
 * on it or share it. onCreate reads a shop id and a whereFrom code from the intent. With code 2, a
 * RestaurantDetailInfo passed in the intent is shown at once. Otherwise loadDetail queues a
 * request whose result goes to a response listener. updateViews puts detailInfo into the header
 * views and the Introduction and RestaurantCoupon fragments. The favorite, comment and share
 * actions need a login; when logged out they start LoginActivity with a request code, and
 * onActivityResult repeats the action after a RESULT_OK.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.ShareCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.RestaurantDetailInfo;
import com.sytavel.ui.models.UserLastcomment;
import com.sytavel.ui.restaurantdetail.Commentary;
import com.sytavel.ui.restaurantdetail.Introduction;
import com.sytavel.ui.restaurantdetail.Photos;
import com.sytavel.ui.restaurantdetail.RestaurantCoupon;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.CrashReporter;
import com.sytavel.util.FullWidthTextUtils;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.UserPrefs;
import com.sytavel.util.location.LocationHelper;
import com.sytavel.util.location.LocationProvider;
import com.sytavel.widget.CheckAlterDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantDetail extends BaseActivity implements View.OnClickListener{

	private FragmentTabHost tabHost;
	private String[] tabTitles;
	private TextView titleView;
	private DrawerLayout drawerLayout;
	private View drawerContent;
	View loadingView;
	ImageView shopImage;
	ImageView favoriteButton;
	/**
	 * Follows the server's isFavorite flag as last applied by updateViews; toggleFavorite reads it
	 * to choose between sending delIds and addIds.
	 */
	boolean isFavorite = false;
	private String shopId;
	/**
	 * Built by loadDetail and appended to the crash log by updateViews when the response cannot be
	 * shown.
	 */
	JSONObject requestParams;
	/**
	 * Null until it is passed in the intent (whereFrom 2) or set from the network response, so the
	 * click and result handlers check it before use.
	 */
	public RestaurantDetailInfo detailInfo;
	/**
	 * Defaults to 0; a value of 1 makes leaving the screen also bring ActivityMain forward, and 2
	 * means detailInfo arrives in the intent.
	 */
	private int whereFrom = 0;
	private TextView shopNameOverlay;

	public RestaurantDetailInfo getRestaurantDetailInfo() {
		return detailInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resturant_detail);
		shopId = getIntent().getStringExtra("shopId") ;
		whereFrom = getIntent().getIntExtra("whereFrom", 0);
		// Only code 2 reads a serialized RestaurantDetailInfo; for any other code detailInfo stays
		// null and initViews loads it from the network.
		if (whereFrom == 2 ) {
			detailInfo=(RestaurantDetailInfo) getIntent().getSerializableExtra("RestaurantDetailInfo");
		}
		initViews(savedInstanceState);
	}

	private void initViews(Bundle savedInstanceState) {
		shopNameOverlay = (TextView) findViewById(R.id.shop_name_overlay);
		// The order matches the tab indices 0 to 3 used by addTab below and by setCurrentTab.
		tabTitles = new String[]{localize("detailViewControlerIntroduce"),localize("event"),localize("detailViewControlerFoodcomment"),localize("detailViewControlerPhotos")};
		titleView = (TextView) findViewById(R.id.title);
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		loadingView = findViewById(R.id.loading);
		shopImage = (ImageView) findViewById(R.id.restaurant_detail_imbPhoto);
		favoriteButton = (ImageView) findViewById(R.id.restaurant_detail_favor);
		drawerLayout = (DrawerLayout) findViewById(R.id.rest_detail_drawerLayout);
		drawerContent = findViewById(R.id.drawer_content);
		drawerLayout.setEnabled(false);
		// setup must run before addTab; each tab's fragment is placed in the realtabcontent
		// container.
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// FragmentTabHost uses the tab tag as the fragment tag, and updateViews finds the
		// Introduction and RestaurantCoupon fragments by these same strings, so the two must stay
		// equal.
		tabHost.addTab(createTabSpec("detailViewControlerIntroduce", tabTitles[0])
				,Introduction.class, null);
		tabHost.addTab(createTabSpec("event", tabTitles[1])
				,RestaurantCoupon.class, null);
		// Only the comment and photo tabs get the shop id as an argument; the introduction and
		// coupon fragments get their data later through setDetailInfo.
		Bundle commentFragBundle = new Bundle();
		commentFragBundle.putString("shopId", shopId);
		tabHost.addTab(createTabSpec("detailViewControlerFoodcomment", tabTitles[2])
				,Commentary.class,commentFragBundle);
		Bundle photosFragBundle = new Bundle();
		photosFragBundle.putString("shopId",shopId);
		tabHost.addTab(createTabSpec("detailViewControlerPhotos", tabTitles[3])
				,Photos.class,photosFragBundle);
		shopImage.getViewTreeObserver().addOnGlobalLayoutListener(
			new RestaurantLayoutListener(RestaurantDetail.this));
		
		((TextView) findViewById(R.id.nodata)).setText(localize("detailViewControlerWriteRestComment"));
		// A whereFrom of 2 with null data still falls back to a network load.
		if (whereFrom == 2 && detailInfo!=null) {
			updateViews();
		} else {
			loadDetail();
		}
		// The screen opens on the coupon tab (index 1); updateViews may switch it to tab 0 unless
		// whereFrom is 2 and the shop has promotions.
		tabHost.setCurrentTab(1);
	}
	
	
	@Override
	public void onBackPressed() {
		// The same rule as the back button in onClick: with whereFrom 1, ActivityMain is started
		// first, and this screen finishes in every case.
		if(whereFrom == 1){
			navigateToMain();
		}
		finish();
	}
		
	private void navigateToMain() {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), ActivityMain.class);
		
		// CLEAR_TOP with SINGLE_TOP reuses an ActivityMain already in the task and removes the
		// activities above it, instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if(whereFrom == 1){
				navigateToMain();
			}
			finish();
			break;
		case R.id.restaurant_detail_favor:
			// A logged-out user is sent to log in first; request code 41 makes onActivityResult
			// call toggleFavorite once the login returns RESULT_OK.
			if (UserPrefs.isLoggedIn()) {
				toggleFavorite();
			} else {
				Intent intent = new Intent();
				intent.setClass(RestaurantDetail.this, LoginActivity.class);
				intent.putExtra("shopId", shopId);
				intent.putExtra("FromWhereType", FromWhereType.FROM_RESTAURANT_DETAIL);
				startActivityForResult(intent, 41);
			}
			break;
		case R.id.comment_by_user:
			// The drawer closes whether or not the comment screen can open.
			drawerLayout.closeDrawer(drawerContent);
			if (UserPrefs.isLoggedIn()) {
				openShortComment();
			} else {
				Intent intent = new Intent();
				intent.putExtra("FromWhereType", FromWhereType.FROM_RESTAURANT_DETAIL);
				intent.putExtra("shopId", shopId);
				intent.setClass(this, LoginActivity.class);
				// Request code 84 reopens the comment editor after a successful login.
				startActivityForResult(intent, 84);
			}
			break;
		case R.id.share:
			// Sharing needs the loaded details, so a tap made before they arrive does nothing.
			if (detailInfo != null) {
				if (UserPrefs.isLoggedIn()) {
					shareShop();
				} else {
					Intent intent = new Intent();
					intent.putExtra("FromWhereType", FromWhereType.FROM_RESTAURANT_DETAIL);
					intent.putExtra("shopId", shopId);
					intent.setClass(this, LoginActivity.class);
					// Request code 83 calls shareShop after a successful login.
					startActivityForResult(intent, 83);
				}
			}
			break;
		}

	}
	
	/**
	 * Sends the shop id as a one-element array, under delIds when the shop is already a favorite
	 * and under addIds otherwise, for example {"type":"shop","addIds":["12"]}. isFavorite is not
	 * changed here; the result is handled by FavoriteResultListener.
	 */
	public void toggleFavorite() {
		try {
			ApiRequest<ModelUtil> as = new ApiRequest<ModelUtil>(this);
			JSONObject params = new JSONObject();
			params.put("type", "shop");
			JSONArray ids = new JSONArray();
			ids.put(shopId);
			if (isFavorite) {
				params.put("delIds", ids);
			} else {
				params.put("addIds", ids);
			}	
			as.send(ApiUrls.collectUrl, params, ModelUtil.class);
			as.setCallback(new FavoriteResultListener(RestaurantDetail.this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// After any of these request codes, the returned UserLastcomment replaces the cached
			// comment. If the extra is absent, getSerializableExtra returns null, which clears the
			// cached comment.
			if ((requestCode == 84 || requestCode == 105 || requestCode == 41 || requestCode == 83)
					&& data != null && detailInfo != null && detailInfo.getDetailInfo() != null) {
				UserLastcomment userLastcomment = (UserLastcomment) data.getSerializableExtra("UserLastcomment");
				detailInfo.getDetailInfo().userLastcomment= userLastcomment;
			}
			// Login is checked again before the retry, since RESULT_OK alone does not prove the
			// user is logged in.
			if (requestCode == 41) {
				if (UserPrefs.isLoggedIn()) {
					toggleFavorite();
				}
			} else if (requestCode == 65) {
				// This is the result from ShortComment. The edited comment is stored only when a
				// comment was already cached; otherwise it is dropped.
				UserLastcomment userLastcomment = (UserLastcomment) data.getSerializableExtra("lastcomment");
				if(detailInfo != null && detailInfo.getDetailInfo() != null && detailInfo.getDetailInfo().userLastcomment != null) {
					detailInfo.getDetailInfo().userLastcomment = userLastcomment;
				}
			} else if (requestCode == 83) {
				if (detailInfo != null) {
					shareShop();
				}
			} else if (requestCode == 84) {
				// openShortComment returns early by itself if the details are not loaded yet.
				openShortComment();
			}
		}
	}

	/**
	 * Does nothing until detailInfo and its detail info are present. Result code 65 brings the
	 * edited comment back to onActivityResult.
	 */
	private void openShortComment() {
		if (detailInfo == null || detailInfo.getDetailInfo() == null)
			return;
		Intent intent = new Intent();
		intent.putExtra("shopId", shopId);
		intent.putExtra("shopName", detailInfo.getDetailInfo().shopName);
		intent.putExtra("lastcomment", detailInfo.getDetailInfo().userLastcomment);
		intent.putExtra("cuisine", detailInfo.getDetailInfo().cuisine);
		intent.putExtra("themeType", detailInfo.getDetailInfo().categoryName);
		intent.setClass(this, ShortComment.class);	
		startActivityForResult(intent, 65);
	}
	
	private void shareShop() {
		drawerLayout.closeDrawer(drawerContent);
		// The message starts with the user's display name, then gives the shop name in 「」
		// brackets, followed by lines for address, cuisine, category and price range, each label
		// taken from localize.
		final StringBuffer sb = new StringBuffer(UserPrefs.getDisplayName());
		sb.append(localize("throughSpydoggyShareWithYou")).append(String.format("「%1$s」",detailInfo.getDetailInfo().shopName)).append(localize("the"))
				.append(localize("information")).append("\n").append(localize("address")).append("：").append(detailInfo.getDetailInfo().address).append("\n")
				.append(localize("cuisine")).append("：").append(detailInfo.getDetailInfo().cuisine).append("\n")
				.append(localize("type")).append("：").append(detailInfo.getDetailInfo().categoryName).append("\n")
				.append(localize("priceRange")).append("：").append(detailInfo.getDetailInfo().expense).append("\n");
			

		ShareCompat.IntentBuilder.from(this)
				.setSubject(localize("spydoggy"))
				.setType("text/plain")
				.setText(sb.toString().replace("\\n", "\n"))
				.startChooser();

	}
	/**
	 * Each tab indicator is a custom inflated view showing the label. Because attachToRoot is
	 * false, the view is not added to the tab widget here; setIndicator hands it to the TabHost
	 * instead.
	 */
	private TabHost.TabSpec createTabSpec(String tag, String label) {
		TabHost.TabSpec tabSpec  = tabHost.newTabSpec(tag);
		View view = LayoutInflater.from(this).inflate(R.layout.layout_selectable_tab_item, tabHost.getTabWidget(), false);
		((TextView) view.findViewById(R.id.tab_title)).setText(label);
		tabSpec.setIndicator(view);
		return tabSpec;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		tabHost = null;
	}
	
	public void loadDetail() {
		requestParams = new JSONObject();
		try {
			// With no active location provider, empty strings are sent for both coordinates, so
			// the request still carries both keys.
			LocationProvider provider = LocationHelper.getInstance().getActiveProvider();
			if (provider == null) {
				requestParams.put("longitude", "");
				requestParams.put("latitude", "");
			} else {
				requestParams.put("longitude", provider.getLongitude());
				requestParams.put("latitude", provider.getLatitude());
			}
			requestParams.put("shopId", shopId);
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request is sent even if building the params threw, in which case some keys may be
		// missing.
		GsonRequest<RestaurantDetailInfo> jsObjRequest = new GsonRequest<RestaurantDetailInfo>(
				ApiUrls.shopViewUrl, requestParams, RestaurantDetailInfo.class, createSuccessListener(),
				createErrorListener());
		UIApplication.getInstance().addToRequestQueue(jsObjRequest);
	}
	private Response.Listener<RestaurantDetailInfo> createSuccessListener() {
		return new RestaurantDetailResponseListener(RestaurantDetail.this);
	}
	/**
	 * Updates views.
	 */
	void updateViews() {
		// Only a response with key 200 and a non-null detail section is shown; anything else is
		// logged and an error dialog is shown.
		if (detailInfo != null && detailInfo.getDetailInfo() != null && detailInfo.getKey()==200) {
			if (detailInfo.getDetailInfo().shopCommentPics != null) {
				// Entries are collected first and removed afterwards, because removing them inside
				// the for-each loop would throw ConcurrentModificationException. An entry with
				// small "" and big "" is removed; one with small "" and big "b.jpg" is kept.
				ArrayList<HashMap<String, Object>> toBePulledOut = new ArrayList<HashMap<String, Object>>();
				for(HashMap<String, Object> h:detailInfo.getDetailInfo().shopCommentPics) {
					if(TextUtils.isEmpty(h.get("small").toString()) && TextUtils.isEmpty(h.get("big").toString())) {
						toBePulledOut.add(h);
					}
				}
				detailInfo.getDetailInfo().shopCommentPics.removeAll(toBePulledOut);
			}
			
			// Switches to the introduction tab unless whereFrom is 2 and there is at least one
			// promotion, in which case the earlier tab stays selected. If switching throws, a
			// noData dialog is shown with RestaurantDetailFinishListener attached.
			if (whereFrom != 2 || detailInfo.getDetailInfo().promote == null || detailInfo.getDetailInfo().promote.size() <= 0) {
					try {
						tabHost.setCurrentTab(0);
					} catch (Exception e) {
						e.printStackTrace();
						RestaurantDetailFinishListener listener = new RestaurantDetailFinishListener(RestaurantDetail.this);
						CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(self, 145, localize("noData"), false);
						dialog.setClickListener(listener);
						dialog.show(getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
					}
			}
			titleView.setText(detailInfo.getDetailInfo().shopName);
			// Only the value 1 counts as a favorite; the local flag and the icon are always set
			// together.
			if (detailInfo.getDetailInfo().isFavorite == 1) {
				isFavorite = true;
				favoriteButton.setImageResource(R.drawable.favoration);
			} else {
				isFavorite = false;
				favoriteButton.setImageResource(R.drawable.favoration_off);
			}
			
			// With no photo, a default image is shown and the shop name is laid over it, wrapped
			// by FullWidthTextUtils.wrapText with a width of 12.
			if(TextUtils.isEmpty(detailInfo.getDetailInfo().shopPhoto)) {
				shopImage.setImageResource(R.drawable.restaurant_defaultpic);
				shopNameOverlay.setText(FullWidthTextUtils.wrapText(detailInfo.getDetailInfo().shopName, 12));
				shopNameOverlay.setVisibility(View.VISIBLE);
			} else {
				ImageLoader.getInstance().displayImage(detailInfo.getDetailInfo().shopPhoto, shopImage);				

			}
			// Each fragment is found by its tab tag and may be null if it has not been created
			// yet, in which case it gets no data here.
			Introduction introductionFrag = (Introduction) getSupportFragmentManager().findFragmentByTag("detailViewControlerIntroduce");
			if (introductionFrag!=null) {
				introductionFrag.setDetailInfo(detailInfo.getDetailInfo());
			}
			RestaurantCoupon promotionFrag = (RestaurantCoupon) getSupportFragmentManager().findFragmentByTag("event");
			if (promotionFrag!=null && detailInfo.getDetailInfo() != null) {
				promotionFrag.setDetailInfo(detailInfo.getDetailInfo());
			}
			// The loading view is hidden only on the success path.
			loadingView.setVisibility(View.GONE);
		} else {
			// Skipped when the activity is already finishing.
			if (!isFinishing()) {
				Gson gs = new Gson();
				// The crash log is the JSON of detailInfo, when present, followed by the request
				// parameters.
				StringBuffer crashLog = new StringBuffer();
				if(detailInfo != null) {
					crashLog.append(gs.toJson(detailInfo));
				}
				crashLog.append(requestParams.toString());
				new CrashReporter(crashLog.toString());
				try {
					RestaurantDetailExitListener listener = new RestaurantDetailExitListener(
							RestaurantDetail.this);
					// Shows the server's alert message when one is present, otherwise the
					// localized noData text.
					CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(self, 145,detailInfo!=null&&!TextUtils.isEmpty(detailInfo.getAlertMsg()) ? detailInfo.getAlertMsg() : localize("noData"), false);
					dialog.setClickListener(listener);
					dialog.show(getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
				} catch (Exception e) {
					e.printStackTrace();
					// If the dialog cannot be shown, the screen simply closes.
					RestaurantDetail.this.finish();
				}

			}
		}

	}
	
	private Response.ErrorListener createErrorListener() {
		return new RestaurantDetailErrorListener(RestaurantDetail.this);
	}

}
