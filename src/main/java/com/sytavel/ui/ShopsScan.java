/*
 * Shows a shop list screen with four tabs (area, cuisine, shop type, nearby), each backed by a
 * fragment in its own container. onCreate reads the intent extras, then initViews loads region
 * defaults from UserPrefs, builds the tabs, shows the first fragment and starts loading category
 * data through applyLocale. The filter fields (regionId, cuisineId, shopTypeId, cityName) are
 * packed into a Bundle by showFragment each time a fragment is created or refreshed. Tab indexes 0
 * to 3 map to tags and container ids through getTabTag and getContainerId, which must stay in step
 * with the order of the addTab calls.
 */
package com.sytavel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.ui.models.ShopTypes;
import com.sytavel.ui.models.ShopTypes.CommonType;
import com.sytavel.ui.models.ShopTypes.ShoptypeItem;
import com.sytavel.ui.models.TabInfo;
import com.sytavel.ui.restaurants.NearbyFragment;
import com.sytavel.ui.restaurants.ShopListFragment;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.Logger;
import com.sytavel.util.UserPrefs;
import com.sytavel.util.listener.BundleCallback;
import com.sytavel.widget.ShowPickDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ShopsScan extends BaseActivity implements View.OnClickListener {
	private TextView titleName;
	private String dataType;
	TextView sortNameView;
	private ImageView orderHistoryButton;
	private String referer;
	private String interName;
	View loadingView;
	TabHost tabHost;
	private TabWidget tabWidget;
	String[] tabTitles;
	ArrayList<TabInfo> tabInfos;

	Button sortButton;

	/**
	 * Filter ids sent to the list fragments; loadLocationDefaults sets them first and showFragment
	 * copies them into every bundle.
	 */
	public String regionId;
	public String regionName;
	public String shopTypeId;
	public String cuisineId;

	public String defaultRegion;// 默认地区
	public String cityName;
	public String fallbackRegion;
	public String areaLabel;

	ShopTypes shopTypes;

	/**
	 * 初始化地区信息
	 */
	private void loadLocationDefaults() {
		defaultRegion = UserPrefs.getProvinceId();
		cityName = UserPrefs.getCityId();

		fallbackRegion = UserPrefs.getRegionName();
		areaLabel = UserPrefs.getCityName();// 选择的城市名称
		regionId = UserPrefs.getRegionId();
		regionName = UserPrefs.getRegionName();
		// "0" is the starting filter; loadCurrentTabData searches the loaded lists for it and uses
		// the first entry when nothing matches.
		cuisineId = "0";
		shopTypeId = "0";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before initViews because it uses dataType for the title and the button
		// visibility.
		dataType = getIntent().getStringExtra("dataType");// takeout or booking
		interName = getIntent().getStringExtra("interName");
		referer = getIntent().getStringExtra("itemKey");
		setContentView(R.layout.activity_shopscan);
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();

		// Must run before getDefaultTitle, which reads regionName, areaLabel and fallbackRegion.
		loadLocationDefaults();

		titleName = (TextView) findViewById(R.id.restaurant_title);

		sortNameView = (TextView) findViewById(R.id.sortName);

		Logger.debug("dataType-->>" + dataType);
		if ("booking".equals(dataType)) {
			titleName.setText(localize("adminVBtnT3"));
		} else if ("takeout".equals(dataType)) {
			titleName.setText(localize("adminVBtnT1"));
		} else {
			titleName.setText(localize("adminVBtnT0"));
		}
		// A non-empty "title" extra overrides the title chosen from dataType.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
			titleName.setText(getIntent().getStringExtra("title"));
		}

		loadingView = findViewById(R.id.loading);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		orderHistoryButton = (ImageView) findViewById(R.id.order_history_btn);
		sortButton = (Button) findViewById(R.id.sort_btn);

		findViewById(R.id.advanceSearch_btn).setOnClickListener(this);
		orderHistoryButton.setOnClickListener(this);

		// The count of four must match the loop below, the four addTab calls and the four
		// getChildAt calls.
		tabTitles = new String[4];
		tabTitles[0] = localize("dinnerRoomViewControlerRoomTabbar0");
		tabTitles[1] = localize("dinnerRoomViewControlerRoomTabbar1");
		tabTitles[2] = localize("dinnerRoomViewControlerRoomTabbar2");
		tabTitles[3] = localize("dinnerRoomViewControlerRoomTabbar3");

		String defaultTitle = getDefaultTitle();

		tabInfos = new ArrayList<TabInfo>();
		for (int i = 0; i < 4; i++) {
			tabInfos.add(new TabInfo(null, tabTitles[i], null));
		}

		// Only the TabInfo title changes; the tab indicator is still built from tabTitles[0].
		tabInfos.get(0).setTitle(defaultTitle);

		// Null-tolerant, like the checks above, so an absent "dataType" extra hides the button.
		if ("booking".equals(dataType)) {
			orderHistoryButton.setVisibility(View.VISIBLE);
		} else {
			orderHistoryButton.setVisibility(View.GONE);
		}

		// A TabHost found by id, outside a TabActivity, needs setup() before any addTab call.
		tabHost.setup();
		tabHost.addTab(newTabIndicator("area", tabTitles[0]).setContent(
				R.id.ShopLoadMore_MainContent));
		tabHost.addTab(newTabIndicator("cuisine", tabTitles[1]).setContent(
				R.id.ShopLoadMore_Sushi));
		tabHost.addTab(newTabIndicator("shoptype", tabTitles[2]).setContent(
				R.id.ShopLoadMore_Nearby));
		tabHost.addTab(newTabIndicator("nearby", tabTitles[3]).setContent(
				R.id.ShopLoadMore_Nearby1));

		updateHeaderTexts(defaultTitle);

		// Creates the area fragment in the first tab's container, with reload flag 1 on the first
		// load.
		showFragment(null, 1, 0);
		// Child indexes follow the addTab order, so index 3 is the nearby tab.
		tabWidget.getChildAt(0).setOnClickListener(
				new RegionPickClickListener(this));
		tabWidget.getChildAt(1).setOnClickListener(
				new CuisinePickClickListener(this));
		tabWidget.getChildAt(2).setOnClickListener(
				new ShopTypePickClickListener(this));
		tabWidget.getChildAt(3)
				.setOnClickListener(new ShopsSortClickListener(this));
		// Starts the category request if nothing is loaded yet.
		applyLocale();

	}

	/**
	 * Falls back when the region is unset or equals the localized default label. For example,
	 * regionName "" with areaLabel "X" gives "X"; if areaLabel is also empty, fallbackRegion is
	 * returned, which was read from the same preference as regionName.
	 */
	final String getDefaultTitle() {
		String title;

		if (localize("dinnerRoomViewControlerDinnerStyleDefault").equals(
				regionName)
				|| TextUtils.isEmpty(regionName)) {
			if (TextUtils.isEmpty(areaLabel)) {
				title = fallbackRegion;
			} else {
				title = areaLabel;
			}
		} else {
			title = regionName;
		}
		return title;
	}

	/**
	 * 分类数据未加载时显示加载视图并请求数据，否则隐藏加载视图
	 */
	public void applyLocale() {
		if (shopTypes == null) {
			loadingView.setVisibility(View.VISIBLE);
			// No progress dialog is requested because the loading view is already visible.
			requestShopTypes(false);
		} else {
			loadingView.setVisibility(View.GONE);
		}
	}

	void showFragment(ShoptypeItem item, int reload, int fragmentName) {
		// The tag is used to find an existing fragment, so each tab reuses one fragment across
		// calls.
		String tag = getTabTag(fragmentName);
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		Bundle bundle = new Bundle();
		bundle.putString("cityid", cityName);
		bundle.putString("areaid", regionId);
		bundle.putString("cuisineid", cuisineId);
		bundle.putString("shoptypeid", shopTypeId);
		bundle.putString("dataType", dataType);
		bundle.putString("interName", interName);
		bundle.putString("itemKey", referer);
		// The current tab's TabInfo id is only sent when set; initViews creates every TabInfo with
		// a null id.
		if (!TextUtils.isEmpty(tabInfos.get(tabHost.getCurrentTab()).id)) {
			bundle.putString("commonTpye", tabInfos.get(tabHost.getCurrentTab()).id);
		}
		if (fragmentName == 3) {
			bundle.putString("title", tabTitles[3]);
		}

		// New fragments receive the bundle as arguments. A fragment found by tag gets it through
		// onBundleResult with the reload flag instead, so every fragment placed here must
		// implement BundleCallback.
		if (fragment == null) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			if (fragmentName == 3) {
				fragment = new NearbyFragment();
			} else {
				fragment = new ShopListFragment();
			}
			fragment.setArguments(bundle);
			ft.add(getContainerId(fragmentName), fragment, tag);
			ft.commit();
		} else {
			((BundleCallback) fragment).onBundleResult(bundle, reload);
		}

		Logger.debug("loader--APP_REFERER-->>" + referer);

		// The listener is set again on every call, so a reused fragment reports counts for the
		// current item. Index 3 always holds a NearbyFragment and the others a ShopListFragment,
		// which these casts rely on.
		if (fragmentName == 3) {
			((NearbyFragment) fragment)
					.setListener(new TabTotalCountListener(this));
		} else {
			((ShopListFragment) fragment)
					.setListener(new ShopTypeCountListener(this, item));
		}
	}

	String getTabTag(int tabIndex) {
		String tag;
		switch (tabIndex) {
		case 0:
			tag = "area";
			break;
		case 1:
			tag = "cuisine";
			break;
		case 2:
			tag = "shoptype";
			break;
		case 3:
			tag = "nearby";
			break;
		// An unknown index maps to "area", matching the default container in getContainerId, so
		// both lookups agree on tab 0.
		default:
			tag = "area";
			break;
		}
		return tag;
	}

	int getContainerId(int fragmentName) {
		int containerId = R.id.ShopLoadMore_MainContent;
		switch (fragmentName) {
		case 1:
			containerId = R.id.ShopLoadMore_Sushi;
			break;
		case 2:
			containerId = R.id.ShopLoadMore_Nearby;
			break;
		case 3:
			containerId = R.id.ShopLoadMore_Nearby1;
			break;
		default:
			break;
		}
		return containerId;
	}

	private TabSpec newTabIndicator(String tag, String title) {
		TabSpec tabSpec = tabHost.newTabSpec(tag);
		// Inflated against tabWidget for its layout params but not attached; the TabSpec adds it
		// as the indicator.
		View tabView = LayoutInflater.from(self).inflate(R.layout.tab_layout,
				tabWidget, false);
		((TextView) tabView.findViewById(R.id.tabTitle)).setText(title);
		tabSpec.setIndicator(tabView);
		return tabSpec;
	}

	/**
	 * 請求分類數據
	 * */
	public void requestShopTypes(boolean radarDialog) {
		ApiRequest<ShopTypes> req = new ApiRequest<ShopTypes>(this);
		// applyLocale passes false because it shows its own loading view; the sort button passes
		// true.
		req.setShowDialog(radarDialog);
		JSONObject params = new JSONObject();
		try {
			// The referer comes from the "itemKey" extra read in onCreate.
			params.put("APP_REFERER", referer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		req.send(ApiUrls.getTypesUrl, params, ShopTypes.class);
		req.setCallback(new ShopTypesLoadCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.order_history_btn:
			if (!UserPrefs.isLoggedIn()) {
				Intent intent = new Intent();
				intent.setClass(self, LoginActivity.class);
				// Request code 97 makes onActivityResult open the order history after a successful
				// login.
				startActivityForResult(intent, 97);
			} else {
				Intent intent = new Intent();
				intent.setClass(self, OrderMenuHistory.class);
				startActivity(intent);
			}
			break;
		case R.id.sort_btn: {
			// With no types loaded, a request is started and no picker is shown; with loaded but
			// empty common types, the click does nothing.
			if (shopTypes == null || shopTypes.ShopTypeData.commonTypes == null
					|| shopTypes.ShopTypeData.commonTypes.length <= 0) {
				if (shopTypes == null) {
					requestShopTypes(true);
				}
				return;
			}

			List<CommonType> commonTypesList = new ArrayList<CommonType>();
			// Logged-out users only see types whose loginType is 0.
			if (!UserPrefs.isLoggedIn()) {
				for (CommonType type : shopTypes.ShopTypeData.commonTypes) {
					if (type.loginType == 0) {
						commonTypesList.add(type);
					}
				}
			} else {
				commonTypesList = Arrays
						.asList(shopTypes.ShopTypeData.commonTypes);
			}

			// Converted to an array because the bundle stores a Parcelable array.
			CommonType[] pickTypes = new CommonType[commonTypesList.size()];
			commonTypesList.toArray(pickTypes);

			int curentPage = tabHost.getCurrentTab();
			ShowPickDialog<CommonType> dialog = new ShowPickDialog<ShopTypes.CommonType>();
			// The current tab index is passed so the picked type applies to that tab.
			dialog.setPickListener(new ShopTypeItemSelectListener(this,
					curentPage));
			Bundle bundle = new Bundle();
			bundle.putParcelableArray("pick", pickTypes);
			// sortID may be null when the tab's TabInfo id is unset.
			bundle.putString("sortID", tabInfos.get(curentPage).id);
			dialog.setArguments(bundle);
			dialog.show(getSupportFragmentManager(), "cuisinesDialog");
			break;
		}
		case R.id.homepage_search_btn: {
			if (!UserPrefs.isLoggedIn()) {
				Intent intent = new Intent();
				intent.setClass(self, LoginActivity.class);
				// Request code 152 makes onActivityResult open IntegralSweepstakes after a
				// successful login.
				startActivityForResult(intent, 152);
			} else {
				Intent intent = new Intent();
				intent.putExtra("shopId", 0);
				intent.setClass(self, IntegralSweepstakes.class);
				startActivity(intent);
			}
		}
			break;
		case R.id.advanceSearch_btn:
			Intent intent = new Intent();
			// The "Types" bundle is only added when category data is loaded; the region and
			// dataType are always passed.
			if (shopTypes != null && shopTypes.ShopTypeData != null) {
				Bundle bundle = new Bundle();
				bundle.putParcelableArray("shoptype",
						shopTypes.ShopTypeData.shoptype);
				bundle.putParcelableArray("shoptype",
						shopTypes.ShopTypeData.shoptype);
				bundle.putParcelableArray("shoptype",
						shopTypes.ShopTypeData.shoptype);
				bundle.putParcelableArray("cuisines",
						shopTypes.ShopTypeData.cuisines);
				bundle.putParcelableArray("expense",
						shopTypes.ShopTypeData.expense);
				bundle.putParcelableArray("foods", shopTypes.ShopTypeData.foods);
				bundle.putParcelableArray("landmaks",
						shopTypes.ShopTypeData.landmaks);
				bundle.putParcelableArray("theme", shopTypes.ShopTypeData.theme);
				intent.putExtra("Types", bundle);
			}
			intent.putExtra("regionId", regionId);
			intent.putExtra("regionName", regionName);
			intent.setClass(self, AdvanceSearch.class);
			intent.putExtra("dataType", dataType);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Refreshes the selected tab with reload flag 0. The cuisine and shop type tabs need
	 * shopTypes, so nothing is shown for them until it loads.
	 */
	void loadCurrentTabData() {
		switch (tabHost.getCurrentTab()) {
		case 0:
			showFragment(null, 0, 0);
			break;
		case 1:
			if (shopTypes != null) {
				boolean f = false;
				ShoptypeItem item = null;
				// An empty id skips the search and uses the first entry. The loop has no break, so
				// the last matching item wins. For example, cuisineId "0" with no item of id "0"
				// gives cuisines[0].
				if (!TextUtils.isEmpty(cuisineId)) {
					f = false;
					for (ShoptypeItem i : shopTypes.ShopTypeData.cuisines) {

						if (i.getId().equals(cuisineId)) {
							f = true;
							item = i;
						}
					}
				}

				showFragment(
						!f ? shopTypes.ShopTypeData.cuisines[0] : item, 0, 1);

			}
			break;
		case 2:
			if (shopTypes != null) {
				boolean f = false;
				ShoptypeItem item = null;
				// Same lookup as the cuisine tab, against the shop type list.
				if (!TextUtils.isEmpty(shopTypeId)) {
					f = false;
					for (ShoptypeItem i : shopTypes.ShopTypeData.shoptype) {

						if (i.getId().equals(shopTypeId)) {
							f = true;
							item = i;
						}
					}
				}

				showFragment(!f ? shopTypes.ShopTypeData.shoptype[0] : item,
						0, 2);

			}
			break;
		case 3:

			showFragment(null, 0, 3);

			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful login result continues to the screen the user first asked for.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 97) {
				Intent intent = new Intent();
				intent.setClass(self, OrderMenuHistory.class);
				startActivity(intent);
			} else if (152 == requestCode) {
				Intent intent = new Intent();
				intent.setClass(self, IntegralSweepstakes.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * 更新标题头部
	 */
	void updateHeaderTexts(String title) {

		sortNameView.setText(title);
		// Reads the current tab's TabInfo, so the tabs must already be added; initViews calls this
		// after the addTab calls.
		sortButton.setText(tabInfos.get(tabHost.getCurrentTab()).sortName);
	}

}
