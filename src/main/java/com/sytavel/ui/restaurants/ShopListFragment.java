/*
 * Shows a paged, pull-to-refresh list of shops for the city stored in UserPrefs, filtered by area,
 * cuisine, shop type and data type, through RestaurantListAdapter2. Every request is queued under
 * tag, so onBundleResult can cancel in-flight loads before it applies new filters. Those filters
 * are reloaded at once for request 0, or later in onActivityCreated through pendingReload for
 * request 1. Pulling down restarts at page 1, pulling up appends the next page until totalPages,
 * and ShopListLoadCallback receives each response together with the load type.
 */
package com.sytavel.ui.restaurants;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytavel.ApiUrls;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.RestaurantInfos;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.LoadType;
import com.sytavel.util.Logger;
import com.sytavel.util.NetworkUtil;
import com.sytavel.util.UserPrefs;
import com.sytavel.util.listener.BundleCallback;
import com.sytavel.util.listener.IndexTextCallback;
import com.sytavel.util.location.LocationHelper;
import com.sytavel.util.location.LocationProvider;
import com.sytavel.widget.CheckAlterDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopListFragment extends PullToRefreshListFragment implements OnRefreshListener2<ListView>, BundleCallback{
	ArrayList<RestaurantInfos.RestaurantInfo> restaurants;
	RestaurantListAdapter2 adapter;
	PullToRefreshListView listView;
	IndexTextCallback listener;
	private String areaId;
	private String cuisineId;
	private String shopTypeId;
	private String dataType;
	int page = 1;
	private int initialOffset = 0;
	int itemOffset = 0;
	int totalPages = 1;
	LoadType loadType = LoadType.TYPE_DEFAULT;
	String sortType;
	private String commonType, interName, itemKey;
	boolean loading = false, blocked = false;
	/**
	 * Set by onBundleResult for request 1 and cleared when onActivityCreated performs the deferred
	 * reload.
	 */
	private boolean pendingReload = false;
	int resultCount = 0;
	/**
	 * The index that notifySelection reports to the listener.
	 */
	int selectedIndex=0;
	public void setListener(IndexTextCallback listener){
		this.listener = listener;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No city is read here; loadPage takes the city from UserPrefs on every request.
		Bundle args = getArguments();
		areaId = args.getString("areaid");
		cuisineId = args.getString("cuisineid");
		shopTypeId = args.getString("shoptypeid");
		dataType = args.getString("dataType");
		commonType = args.getString("commonTpye");
		interName = args.getString("interName");
		itemKey = args.getString("itemKey");
		page = 1;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (PullToRefreshListView) getPullToRefreshListView();
		listView.setMode(Mode.BOTH);
		listView.setShowIndicator(false);
		listView.getRefreshableView().setCacheColorHint(0);
		listView.getRefreshableView().setBackgroundColor(Color.TRANSPARENT);
		listView.setOnRefreshListener(this);
		listView.setPullToRefreshOverScrollEnabled(true);
		listView.setShowViewWhileRefreshing(true);
		listView.getRefreshableView().setDivider(null);
		listView.setPadding(10, 0, 10, 0);
		listView.getRefreshableView().setDividerHeight(15);
		listView.setOnScrollListener(scrollListener);
		adapter = new RestaurantListAdapter2(this,dataType,new ArrayList<RestaurantInfos.RestaurantInfo>());
		listView.getRefreshableView().setAdapter(adapter);
		
		setEmptyText(LanguageManager.getText("noData"));
		setListShown(false);
		try {
			// The checks run in order: with no data it loads the first page, with a deferred
			// filter change it reloads, and otherwise it rebinds the held list and sortType
			// without a request.
			if(restaurants == null)
				loadPage(0);
			else if(pendingReload){
				pendingReload = false;
				refreshData();
			}else if(restaurants != null){
				setListShown(true);
				adapter.setAlertMessage(sortType);
				adapter.setRestaurants(restaurants);
				listView.getRefreshableView().setAdapter(adapter);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reports selectedIndex with empty text, and does nothing if no listener has been set.
	 */
	public void notifySelection(){
		if(listener != null){
			listener.onIndexText(selectedIndex,"");
		}
	}
	/**
	 * Restarts at page 1 and hides the list until the load finishes. Without a network it shows
	 * the current list and ends the indicator, and unlike a pull it shows no dialog.
	 */
	private void refreshData(){
		if(NetworkUtil.isNetworkAvailable(getActivity())){
			loadType = LoadType.TYPE_DEFAULT;
			itemOffset = 0;
			page = 1;
			setListShown(false);
			try {
				loadPage(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			setListShown(true);
			listView.onRefreshComplete();
		}
	}
	@Override
	public void onBundleResult(Bundle b, int request) {
		// dataType is not read from the bundle, so it keeps the value from the fragment arguments.
		// An empty cuisine or shop type becomes "0".
		areaId = b.getString("areaid");
		cuisineId = b.getString("cuisineid");
		shopTypeId = b.getString("shoptypeid");
		commonType = b.getString("commonTpye");
		interName = b.getString("interName");
		itemKey = b.getString("itemKey");
		if(TextUtils.isEmpty(cuisineId))
			cuisineId="0";
		if(TextUtils.isEmpty(shopTypeId))
			shopTypeId="0";
		// Requests from loadPage are queued under this same tag.
		UIApplication.getInstance().cancelRequests(tag);
		// Request 0 reloads now and leaves pendingReload false; any value other than 0 or 1
		// applies the filters without a reload and without a pending one.
		if(request == 0){
			refreshData();
		}
		// request 1 defers the reload to onActivityCreated
		pendingReload = (request == 1);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 32 only redraws the existing rows; no data is reloaded.
        if (32 == requestCode && resultCode == Activity.RESULT_OK) {
        	adapter.notifyDataSetChanged();
        }
    }
	
	/**
	 * Shared by addToRequestQueue in loadPage and cancelRequests in onBundleResult.
	 */
	String tag="ShopListFragment";
	public void loadPage(int type) throws JSONException {

		loading = true;
		JSONObject params = new JSONObject();
		// Without an active provider both coordinates are sent as empty strings; a provider's
		// coordinates are sent even when they are zero.
		LocationProvider provider=  LocationHelper.getInstance().getActiveProvider();
		if(provider==null){
			params.put("longitude", "");
			params.put("latitude", "");
		}else{
			params.put("longitude", provider.getLongitude());
			params.put("latitude", provider.getLatitude());
		}
		params.put("cityid", UserPrefs.getCityId());
		params.put("areaid",areaId);
		params.put("cuisineid", cuisineId);
		params.put("shoptypeid", shopTypeId);
		params.put("page", page);
		params.put("dataType", dataType);
		if(!TextUtils.isEmpty(commonType)){
			params.put("commonTpye", commonType);
		}
		params.put("APP_REFERER", itemKey);
		Logger.debug("loader--APP_REFERER-->>"+ itemKey);
		// An empty interName uses the shop search endpoint; otherwise the URL is built from
		// interName.
		String url=TextUtils.isEmpty(interName)? ApiUrls.shopSearchUrl:ApiUrls.apiUrl(interName);
		GsonRequest<RestaurantInfos> req = new GsonRequest<RestaurantInfos>(url,params,RestaurantInfos.class,new ShopListLoadCallback(this,type));
		
		UIApplication.getInstance().addToRequestQueue(req,tag);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Works like the pull-down in NearbyFragment: if a load is running it shows a toast and
		// ends the indicator, and otherwise it resets to page 1 and reloads.
		if(blocked && loading) return;
		if(NetworkUtil.isNetworkAvailable(getActivity())){
			if(loading){
				CommonUtils.showToast(LanguageManager.getText("dinnerRoomViewControlerLoading"), Toast.LENGTH_SHORT);
				listView.onRefreshComplete();
			}else{
				loadType = LoadType.TYPE_DEFAULT;
				itemOffset = 0;
				page = 1;
				try {
					loadPage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else{
			listView.onRefreshComplete();
			CheckAlterDialog.showAlterDialog(getActivity(), getChildFragmentManager(), LanguageManager.getText("noNetwork"));
		}
	}	

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(blocked && loading) return;
		// Example: on page 2 of 2 the pull just ends the indicator. On page 1 of 2, itemOffset
		// takes the current row count and page 2 is requested.
		if(page >= totalPages){
			listView.onRefreshComplete();
			return;
		}
		if(NetworkUtil.isNetworkAvailable(getActivity())){
			if(loading){
				CommonUtils.showToast(LanguageManager.getText("dinnerRoomViewControlerLoading"), Toast.LENGTH_SHORT);
				listView.onRefreshComplete();
			}else{
				loadType = LoadType.TYPE_CONDITION01;
				itemOffset = adapter.getCount();
				page++;
				try {
					loadPage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else{
			listView.onRefreshComplete();
			CheckAlterDialog.showAlterDialog(getActivity(), getChildFragmentManager(), LanguageManager.getText("noNetwork"));
		}
	}
	
	
	/**
	 * Built when the fragment is constructed and attached to the list in onActivityCreated.
	 */
	AbsListView.OnScrollListener scrollListener = new InfiniteScrollListener2(this);
	
}
