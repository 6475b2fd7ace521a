/*
 * Shows a coupon shop as three tabs of CouponShopList fragments that differ by their dataType
 * argument (0, 1, 2), and buys the coupons whose quantities were chosen in the middle tab.
 * onCreate reads the intent extras before initViews builds the tabs, because the tab arguments
 * depend on them. Pressing the change button while logged out opens LoginActivity. A successful
 * result sets pendingAfterLogin, reloads the visible tab and flags the other two. The purchase
 * then runs through submitIfPending the next time setPickerItems is called, with applyLocale
 * gathering the selected items and buyCoupons posting them.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.ui.coupon.CouponShopList;
import com.sytavel.ui.models.CouponShopInfos.CouponShopItem;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.PickerItem;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyEcouponShop extends BaseActivity implements View.OnClickListener {

	protected ImageView searchButton;

	Button changeButton;
	FragmentTabHost tabHost;
	private String[] tabTitles;
	/**
	 * Overwritten in onCreate; the value 1 selects search-result mode in initViews and onStart.
	 */
	private int searchType = 1;
	private TextView hintView;
	protected PickerItem[] shopTypes;
	protected PickerItem[] costIntegralTypes;
	protected PickerItem[] shopList;
	int whereFrom     = 0;
	String shopId;
	String interName;
	private String itemKey;
	/**
	 * Set after a successful login result and consumed once by submitIfPending.
	 */
	boolean pendingAfterLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_ecoupon_shop);

		// A missing extra yields 0, not the field's initial 1, so a plain launch gets the
		// gift-shop title and a visible search button.
		searchType = getIntent().getIntExtra("searchType", 0);
		whereFrom = getIntent().getIntExtra("whereFrom", 0);
		shopId = getIntent().getStringExtra("shopId");
		interName = getIntent().getStringExtra("interName");
		itemKey = getIntent().getStringExtra("itemKey");
		initViews();
	}

	/**
	 * Until this runs the search button stays disabled, so the picker arrays that onClick hands to
	 * MyEcouponAdvanceSearch are set first.
	 */
	public void setPickerItems(PickerItem[] shops, PickerItem[] lists, PickerItem[] costs) {
		shopTypes = shops;
		costIntegralTypes = costs;
		shopList = lists;
		searchButton.setEnabled(true);
		submitIfPending();
	}

	@Override
	public void initViews() {
		super.initViews();

		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(LanguageManager.getText(searchType == 0 ? "giftShop" : "homePageMainSearchResult"));
		String title = getIntent().getStringExtra("title");
		// A non-empty "title" extra replaces the localized title chosen above.
		if(!TextUtils.isEmpty(title)) {
			if(TextUtils.isEmpty(title)) {
				title = localize("event");
			}
			titleView.setText(title);
		}

		changeButton = (Button) findViewById(R.id.eCouponChange);
		changeButton.setText(LanguageManager.getText("changeInstantly"));

		hintView = (TextView) findViewById(R.id.coupon_hint);

		searchButton = (ImageView) findViewById(R.id.iv_action1);
		searchButton.setEnabled(false);

		tabTitles = new String[3];
		tabTitles[0] = localize("giftIntegralValue");
		tabTitles[1] = localize("exChangeRange");
		tabTitles[2] = localize("shelvesTime");

		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(self, this.getSupportFragmentManager(), R.id.fragment_list);
		Bundle bundle = null;
		// In search mode the first tab's arguments are the intent's searchParm bundle itself, so
		// callers must supply it; the other two tabs receive copies of it.
		if (searchType == 1) {
			searchButton.setVisibility(View.GONE);
			bundle = this.getIntent().getBundleExtra("searchParm");
		} else {
			bundle = new Bundle();
		}
		bundle.putInt("dataType", 0);
		// shopId is forwarded only when whereFrom is 1.
		if (whereFrom == 1)
			bundle.putString("shopId", shopId);
		bundle.putString("interName", interName);
		bundle.putString("itemKey", itemKey);
		// These tags are looked up again in applyLocale and onActivityResult, so renaming one
		// means changing those lookups too.
		tabHost.addTab(this.createTabSpec("FRAGMENT_TAG_NEW_INTEGRAL", tabTitles[0]), CouponShopList.class, bundle);
		bundle = new Bundle();
		// A copy, so this tab's dataType and other puts don't overwrite the intent's shared
		// bundle.
		if (searchType == 1)
			bundle = new Bundle(this.getIntent().getBundleExtra("searchParm"));
		bundle.putInt("dataType", 1);
		bundle.putString("interName", interName);
		bundle.putString("itemKey", itemKey);
		if (whereFrom == 1)
			bundle.putString("shopId", shopId);
		tabHost.addTab(this.createTabSpec("FRAGMENT_TAG_INTEGRAL", tabTitles[1]), CouponShopList.class, bundle);
		bundle = new Bundle();
		if (searchType == 1)
			bundle = new Bundle(this.getIntent().getBundleExtra("searchParm"));
		if (whereFrom == 1)
			bundle.putString("shopId", shopId);
		bundle.putString("interName", interName);
		bundle.putString("itemKey", itemKey);
		bundle.putInt("dataType", 2);
		tabHost.addTab(this.createTabSpec("FRAGMENT_TAG_INTEGRAL_HOT", tabTitles[2]), CouponShopList.class, bundle);
		// Opens on tab 1, FRAGMENT_TAG_INTEGRAL, which is the tab applyLocale reads quantities
		// from.
		tabHost.setCurrentTab(1);
		// Tab 0's indicator gets its own click listener, replacing the one TabWidget installs to
		// switch tabs, so selecting that tab goes through CouponTabClickListener.
		tabHost.getTabWidget().getChildTabViewAt(0).setOnClickListener(new CouponTabClickListener(this));
		tabHost.setOnTabChangedListener(new ShopTabChangeListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The coupon tip is hidden in search mode and when the screen was opened from a shop.
		if (searchType == 1 || whereFrom == 1)
			findViewById(R.id.coupon_tip_layout).setVisibility(View.GONE);
	}

	private TabHost.TabSpec createTabSpec(String tag, String label) {
		TabHost.TabSpec spec = tabHost.newTabSpec(tag);

		// Each indicator is inflated from tab_view with its separator hidden.
		View tabIndicator = LayoutInflater.from(self).inflate(R.layout.tab_view, tabHost.getTabWidget(), false);
		TextView title = (TextView) tabIndicator.findViewById(R.id.txt_title);
		View sep = tabIndicator.findViewById(R.id.sep);
		sep.setVisibility(View.GONE);
		title.setText(label);
		spec.setIndicator(tabIndicator);
		return spec;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.iv_action1:
				Intent intent = new Intent(self, MyEcouponAdvanceSearch.class);
				Bundle bundle = new Bundle();
				bundle.putParcelableArray("shopType", shopTypes);
				bundle.putParcelableArray("shopList", shopList);
				bundle.putParcelableArray("costIntegralType", costIntegralTypes);
				intent.putExtra("Types", bundle);
				startActivity(intent);
				break;
			// Logged-out users go to login first; request code 152 is what onActivityResult
			// matches to resume the purchase.
			case R.id.eCouponChange:
				if (!UserPrefs.isLoggedIn()) {
					Intent intent2 = new Intent();
					intent2.setClass(self, LoginActivity.class);
					startActivityForResult(intent2, 152);
				} else {
					applyLocale();
				}
			default:
				break;
		}
	}

	/**
	 * Builds the purchase from the FRAGMENT_TAG_INTEGRAL tab. Each item with number > 0 becomes
	 * {ecounpId, number}, so items with numbers 0, 2 and 1 give a two-entry array. With no
	 * positive quantity an alert is shown instead, and if that fragment is not found nothing
	 * happens.
	 */
	void applyLocale() {
		try {
			CouponShopList couponList = (CouponShopList) this.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_INTEGRAL");
			if (couponList != null) {
				ArrayList<CouponShopItem> list = couponList.getShopItems();
				JSONArray arr = new JSONArray();
				for (CouponShopItem itm : list) {
					if (itm.number > 0) {
						JSONObject obj = new JSONObject();
						obj.put("ecounpId", itm.ecounpId);
						obj.put("number", itm.number);
						arr.put(obj);
					}
				}
				if (arr.length() > 0) {
					this.buyCoupons(arr);
				} else {
					CheckAlterDialog.showAlterDialog(self, this.getSupportFragmentManager(), localize("selectACashGift"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Posts {type: buyEcoupons, obtainType: 2, ecounpData: list} to ApiUrls.ecouponUrl, parses the
	 * reply as ModelUtil and hands it to CouponResultCallback.
	 */
	public void buyCoupons(JSONArray list) {
		try {
			ApiRequest<ModelUtil> req = new ApiRequest<ModelUtil>(this);
			JSONObject pObj = new JSONObject();
			pObj.put("type", "buyEcoupons");
			pObj.put("obtainType", 2);
			pObj.put("ecounpData", list);
			req.send(ApiUrls.ecouponUrl, pObj, ModelUtil.class);
			req.setCallback(new CouponResultCallback(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void submitIfPending() {
		if (pendingAfterLogin) {
			// Cleared before applyLocale, so a deferred purchase runs at most once per login.
			pendingAfterLogin = false;
			applyLocale();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful return from the login screen started in onClick is handled.
		if (resultCode == RESULT_OK) {
			if (requestCode == 152) {
				pendingAfterLogin = true;
				String tag = tabHost.getCurrentTabTag();
				CouponShopList couponList = (CouponShopList) this.getSupportFragmentManager().findFragmentByTag(tag);
				if (couponList != null) {
					// The visible tab reloads now with loadShops(1); the other two are only
					// flagged with setPendingRefresh.
					couponList.loadShops(1);
				}
				CouponShopList newIntegral = (CouponShopList) this.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_NEW_INTEGRAL");
				CouponShopList integral = (CouponShopList) this.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_INTEGRAL");
				CouponShopList hintegralot = (CouponShopList) this.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_INTEGRAL_HOT");
				// Flags the two tabs that are not current. For example, with FRAGMENT_TAG_INTEGRAL
				// showing, NEW_INTEGRAL and INTEGRAL_HOT are flagged; the final else covers
				// FRAGMENT_TAG_INTEGRAL_HOT.
				if ("FRAGMENT_TAG_NEW_INTEGRAL".equals(tag)) {
					if (integral != null) {
						integral.setPendingRefresh(true);
					}
					if (hintegralot != null) {
						hintegralot.setPendingRefresh(true);
					}
				} else if ("FRAGMENT_TAG_INTEGRAL".equals(tag)) {
					if (newIntegral != null) {
						newIntegral.setPendingRefresh(true);
					}
					if (hintegralot != null) {
						hintegralot.setPendingRefresh(true);
					}
				} else {
					if (newIntegral != null) {
						newIntegral.setPendingRefresh(true);
					}
					if (integral != null) {
						integral.setPendingRefresh(true);
					}
				}
			}
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Each CouponShopList that attaches, including one restored after recreation, gets a
		// CouponVisibilityListener bound to this activity.
		if (fragment instanceof CouponShopList) {
			CouponShopList couponList = (CouponShopList) fragment;
			if (couponList != null) {
				couponList.setCallback(new CouponVisibilityListener(this));
			}
		}
	}

}
