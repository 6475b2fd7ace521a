/*
 * Collects search filters (region, cuisine, food, theme, expense, landmark and a keyword) and
 * opens SearchResult with them. The option lists for each picker come either ready-made in the
 * "Types" bundle extra or from a network request answered through ShopTypesCallback. Each picker
 * button opens a dialog seeded with its list, the current id and a handler built around this
 * activity. The search button packs the id fields, the keyword and the selected sub-landmark's
 * coordinates into one bundle, and the reset button clears them again.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.ShopTypes;
import com.sytavel.ui.models.ShopTypes.LandmarkItem;
import com.sytavel.ui.models.ShopTypes.ShoptypeItem;
import com.sytavel.ui.models.SubLandmark;
import com.sytavel.ui.restaurants.ShowLandMarkDialog;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.ChangeRegionDilalog;
import com.sytavel.widget.ShowPickDialog;

public class AdvanceSearch extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Picker option lists. They stay null until initViews fills them from the extra or the request
	 * path fills them, and each picker button does nothing while its list is null.
	 */
	public ShopTypes.ShoptypeItem[] cuisines, shopTypes, foods, expenses, themes;
	public ShopTypes.LandmarkItem[] landmarks;
	
	TextView cuisineView, foodView, themeView, expenseView, landmarkView, keywordView, regionView;
	View loadingView;
	SubLandmark selectedSubLandmark;
	private TextView titleView;
	private String defaultRegion;
	String defaultArea, defaultRegionName;
	/**
	 * Values the search button sends. regionId and regionName start from the launching intent. The
	 * filter ids start null, so a search before any pick or reset puts nulls in the bundle, while
	 * resetFilters sets them to empty strings.
	 */
	String cuisineId, regionId, cityId, foodId, themeId, expenseId,sortId,subLandmarkId,regionName;
	private String dataType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		// The saved province, city and names are read before initViews runs, because
		// updateRegionText inside initViews falls back to them.
		defaultRegion = UserPrefs.getProvinceId();
		cityId=UserPrefs.getCityId();
		defaultRegionName = UserPrefs.getRegionName();
		defaultArea = UserPrefs.getCityName();
		
		setContentView(R.layout.advancesearchview);
		initViews();
	}
	
	@Override
	public void initViews() {
		regionView = (TextView) findViewById(R.id.regionView);
		cuisineView = (TextView) findViewById(R.id.cuisine);
		foodView = (TextView) findViewById(R.id.food);
		themeView = (TextView) findViewById(R.id.theme);
		expenseView = (TextView) findViewById(R.id.expense);
		landmarkView = (TextView) findViewById(R.id.landmark);
		titleView = (TextView) findViewById(R.id.titleBar);
		keywordView = (TextView) findViewById(R.id.keyword);
		loadingView = findViewById(R.id.loadingView);
		titleView.setText(localize("advSearchViewControllerAdvSearch"));
		Bundle bundle = getIntent().getBundleExtra("Types");
		dataType = getIntent().getStringExtra("dataType");
		regionId=getIntent().getStringExtra("regionId");
		regionName=getIntent().getStringExtra("regionName");
		// With a prepared bundle every list is already known, so the loading view is hidden and no
		// request is sent. Otherwise requestShopTypes fetches the lists and the loading view stays
		// as laid out.
		if (bundle != null) {
			
			loadingView.setVisibility(View.GONE);
			shopTypes = toShopTypeArray(bundle.getParcelableArray("shoptype"));
			cuisines = toShopTypeArray(bundle.getParcelableArray("cuisines"));
			expenses = toShopTypeArray(bundle.getParcelableArray("expense"));
			foods = toShopTypeArray(bundle.getParcelableArray("foods"));
			themes = toShopTypeArray(bundle.getParcelableArray("theme"));
			// Landmarks are stored under "landmaks" as a serializable value that is cast to a
			// Parcelable array, then copied one element at a time. Each element must be a
			// LandmarkItem, or the cast fails.
			Parcelable[] cpList = (Parcelable[]) bundle.getSerializable("landmaks");
			landmarks = new ShopTypes.LandmarkItem[cpList.length];
			for (int i = 0, length = cpList.length; i < length; i++) {
				landmarks[i] = (ShopTypes.LandmarkItem) cpList[i];
			}
		} else {
			requestShopTypes();
		}
		updateRegionText();
		((TextView)findViewById(R.id.searchBtn)).setText(localize("advSearchViewControllerSearch"));
		((TextView)findViewById(R.id.resetBtn)).setText(localize("advSearchViewControllerReset"));
		((TextView)findViewById(R.id.cuisineTxt)).setText(localize("dinnerRoomViewControlerAdvCellLocal0"));
		((TextView)findViewById(R.id.foodTxt)).setText(localize("dinnerRoomViewControlerAdvCellLocal1"));
		((TextView)findViewById(R.id.landmarkTxt)).setText(localize("dinnerRoomViewControlerAdvCellLocal2"));
		((TextView)findViewById(R.id.expenseTxt)).setText(localize("dinnerRoomViewControlerAdvCellLocal3"));
		((TextView)findViewById(R.id.regionTxt)).setText(localize("dinnerRoomViewControlerAdvCellLocal4"));
		((TextView)findViewById(R.id.themeTxt)).setText(localize("dinnerRoomViewControlerAdvCellLocal5"));
		((TextView)findViewById(R.id.keyword)).setHint(localize("restName"));
	}
	
	/**
	 * Builds a new array of the same length by casting each element to ShoptypeItem. The input
	 * must be non-null and hold only ShoptypeItem objects, otherwise initViews ends with a
	 * NullPointerException or ClassCastException.
	 */
	private ShopTypes.ShoptypeItem[] toShopTypeArray(Parcelable[] pickMenuItemsListParcelable) {
		int length = pickMenuItemsListParcelable.length;
		ShopTypes.ShoptypeItem[] list = new ShopTypes.ShoptypeItem[pickMenuItemsListParcelable.length];
		for (int i = 0; i < length; i++) {
			list[i] = (ShopTypes.ShoptypeItem) pickMenuItemsListParcelable[i];
		}
		return list;
	}
	
	public void requestShopTypes() {
		// The response is parsed into ShopTypes and handed to ShopTypesCallback, which holds this
		// activity. Adding the request to the application's shared queue makes it run
		// asynchronously, so the lists stay null until the callback runs.
		GsonRequest<ShopTypes> request = new GsonRequest<ShopTypes>(
		ApiUrls.getTypesUrl, null, ShopTypes.class,
		new ShopTypesCallback(this));
		UIApplication.getInstance().addToRequestQueue(request);
	}
	
	private void updateRegionText() {
		String txt;
		// An explicit region name wins unless it equals the localized
		// "dinnerRoomViewControlerDinnerRoom" text. For example, with regionName empty and
		// defaultArea empty, the label shows defaultRegionName; with defaultArea set, it shows the
		// city name.
		if (!TextUtils.isEmpty(regionName) && !localize("dinnerRoomViewControlerDinnerRoom").equals(regionName)) {
			txt = regionName;
		} else {
			txt = TextUtils.isEmpty(defaultArea) ? defaultRegionName : defaultArea;
		}
		regionView.setText(txt);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.resetBtn:
			resetFilters();
			break;
		case R.id.searchBtn:
			// The filters travel as one nested bundle under "searchParm". The cuisine id goes
			// under the lowercase key "cuisineid", so the reader must use that exact spelling.
			Intent i = new Intent();
			Bundle b = new Bundle();
			b.putString("keywords", keywordView.getText().toString());
			b.putString("cityId", cityId);
			b.putString("regionId", regionId);
			b.putString("cuisineid", cuisineId);
			b.putString("foodId", foodId);
			b.putString("themeId", themeId);
			b.putString("expenseId", expenseId);
			
			// Without a chosen sub-landmark, empty coordinate strings are sent rather than leaving
			// the keys out.
			if (selectedSubLandmark != null) {
				b.putString("latitude", selectedSubLandmark.latitude);
				b.putString("longitude", selectedSubLandmark.longitude);
			}
			else
			{
				b.putString("latitude", "");
				b.putString("longitude", "");
			}
			i.putExtra("searchParm", b);
			// searchType 1 marks this as the advanced search. dataType is passed through unchanged
			// from the intent that opened this screen.
			i.putExtra("searchType", 1);
			i.putExtra("dataType", dataType);
			i.setClass(this, SearchResult.class);
			startActivity(i);
			break;
		case R.id.restaurantInfo:
			// The region dialog opens only when the saved city data string is non-empty and longer
			// than two characters; otherwise the tap does nothing.
			if (!TextUtils.isEmpty(UserPrefs.getCityDataList()) && UserPrefs.getCityDataList().length() > 2) {
				ChangeRegionDilalog dialog = new ChangeRegionDilalog();
				Bundle bundle = new Bundle();
				bundle.putInt("type", 0);
				bundle.putString("regionId",  regionId);
				dialog.setArguments(bundle);
				dialog.setListener(new SearchDinnerRoomListener(this));
				dialog.show(getSupportFragmentManager(), "ChangeAreaDilalog");
			}
			break;
		case R.id.landmarkBtn:
			if(landmarks!=null)
			{
			    ShowLandMarkDialog landmarkDialog = new ShowLandMarkDialog();
                landmarkDialog.setListener(new LandmarkSelectHandler(this));
                Bundle bundle = new Bundle();
                // When cityId is not found in the other-country city data, the dialog gets a
                // single placeholder landmark named "-" holding one sub-landmark "-", instead of
                // the loaded landmarks.
                if(!UserPrefs.getOtherCountryCity().contains(cityId))
                {
                    ShopTypes.LandmarkItem[] landmarkList = new ShopTypes.LandmarkItem[] {new ShopTypes.LandmarkItem()};
                    landmarkList[0].name = "-";
                    SubLandmark[] subRegionList = new SubLandmark[]{new SubLandmark()};
                    subRegionList[0].name = "-";
                    landmarkList[0].list = subRegionList;
                    bundle.putParcelableArray("ShoptypeItem", landmarkList); 
                    bundle.putString("sortID", sortId);
                    bundle.putString("subLandmak", subLandmarkId);
                }else
                {
                    // Only cities found in the other-country data get the real landmark list. Both
                    // branches pass the same current sort and sub-landmark ids.
                    bundle.putParcelableArray("ShoptypeItem", landmarks);
                    bundle.putString("sortID", sortId);
                    bundle.putString("subLandmak", subLandmarkId);
                }
                landmarkDialog.setArguments(bundle);
                landmarkDialog.show(getSupportFragmentManager(), "landmaksDialog");
			}
			break;
		case R.id.cuisineBtn:
			if(cuisines!=null)
			{
				// Each ShowPickDialog gets the options under "pick", the current id under "sortID"
				// and a localized title. The handler object differs per button.
				ShowPickDialog<ShopTypes.ShoptypeItem> cuisineDialog = new ShowPickDialog<ShopTypes.ShoptypeItem>();
				cuisineDialog.setPickListener(new FirstShopTypeHandler(this));
				Bundle bundle = new Bundle();
				bundle.putParcelableArray("pick", cuisines);
				bundle.putString("sortID", cuisineId);
				bundle.putString("title", localize("dinnerRoomViewControlerAdvCellLocal2"));
				cuisineDialog.setArguments(bundle);
				cuisineDialog.show(getSupportFragmentManager(), "cuisinesDialog");
			}
			break;
		case R.id.foodBtn:
			if(foods!=null)
			{
				ShowPickDialog<ShopTypes.ShoptypeItem> foodDialog = new ShowPickDialog<ShopTypes.ShoptypeItem>();
				foodDialog.setPickListener(new SecondShopTypeHandler(this));
				Bundle bundle = new Bundle();
				bundle.putParcelableArray("pick", foods);
				bundle.putString("sortID", foodId);
				bundle.putString("title", localize("dinnerRoomViewControlerAdvCellLocal3"));
				foodDialog.setArguments(bundle);
				foodDialog.show(getSupportFragmentManager(), "cuisinesDialog");
			}
			break;
		case R.id.themeBtn:
			if(themes!=null)
			{
				ShowPickDialog<ShopTypes.ShoptypeItem> themeDialog = new ShowPickDialog<ShopTypes.ShoptypeItem>();
				themeDialog.setPickListener(new ThirdShopTypeHandler(this));
				Bundle bundle = new Bundle();
				bundle.putParcelableArray("pick", themes);
				bundle.putString("sortID", themeId);
				bundle.putString("title", localize("dinnerRoomViewControlerAdvCellLocal4"));
				themeDialog.setArguments(bundle);
				themeDialog.show(getSupportFragmentManager(), "themeDialog");
			}
			break;
		case R.id.expenseBtn:
			if(expenses!=null)
			{
				// Despite its variable name, this dialog is the expense picker. It uses
				// FourthShopTypeHandler and the "expenseDialog" tag.
				ShowPickDialog<ShopTypes.ShoptypeItem> themeDialog = new ShowPickDialog<ShopTypes.ShoptypeItem>();
				themeDialog.setPickListener(new FourthShopTypeHandler(this));
				Bundle bundle = new Bundle();
				bundle.putParcelableArray("pick", expenses);
				bundle.putString("sortID", expenseId);
				bundle.putString("title", localize("dinnerRoomViewControlerAdvCellLocal5"));
				themeDialog.setArguments(bundle);
				themeDialog.show(getSupportFragmentManager(), "expenseDialog");
			}
			break;
		case R.id.openSmallKeywordSearch:
			// The keyword dialog is built with this activity, so it can reach the screen that owns
			// keywordView.
			RoomInputDialog iDialog = new RoomInputDialog(this);
			iDialog.show(getSupportFragmentManager(), "InputKeyword");
			break;
		}
	}
	
	private void resetFilters()
	{
		// The region is restored from the original intent extras rather than cleared. cityId is
		// left unchanged.
		regionId=this.getIntent().getStringExtra("regionId");
		regionName=this.getIntent().getStringExtra("regionName");
		cuisineId="";
		foodId="";
		themeId="";
		expenseId="";
		// Clearing the sub-landmark makes the next search send empty latitude and longitude.
		selectedSubLandmark=null;
		cuisineView.setText("");
		foodView.setText("");
		themeView.setText("");
		expenseView.setText("");
		landmarkView.setText("");
		keywordView.setText("");
		updateRegionText();
	}
}
