/*
 * Favorite-restaurant tab: loads the user's collected restaurants from myFavoriteUrl into a
 * swipe-to-reveal pull-to-refresh list. Pull-down resets paging to page 1. Pull-up asks for the
 * next page only while pageIndex is below pageCount. Tapping a row's revealed button goes through
 * RestaurantListAdapter and ConfirmDeleteListener to deleteRestaurant. openSettings hands the
 * paging state and list to PushSetting, and onActivityResult reads them back under request code
 * 256 and refreshes the adapter.
 */
package com.sytavel.ui.collect;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.herozhou.widget.SwipeListView;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.PushSetting;
import com.sytavel.ui.models.CollectRestaurantInfo;
import com.sytavel.ui.models.SingleRestaurantInfos.RestaurantInfo;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.LoadType;
import com.sytavel.util.NetworkUtil;
import com.sytavel.util.listener.IndexListener;
import com.sytavel.util.location.LocationHelper;
import com.sytavel.util.location.LocationProvider;
import com.sytavel.widget.CheckAlterDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectiRestaurantFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<SwipeListView>{

	/**
	 * Passed to the adapter in onActivityCreated, where a null value becomes an empty list.
	 * onActivityResult replaces it.
	 */
	protected ArrayList<RestaurantInfo> restaurantList;
	protected RestaurantListAdapter adapter;

	protected PullToRefreshSwipeListView listView;
	SwipeListView swipeListView;
	/**
	 * Reset to 0 on pull-down and set to the adapter's row count on pull-up.
	 */
	int offset = 0;
	/**
	 * Upper bound for pull-up. While both it and pageIndex are 1, pull-up only ends the refresh
	 * animation.
	 */
	int pageCount = 1;
	protected View emptyLayout;
	protected TextView emptyText;
	protected int pageIndex = 1;
	protected CollectiRestaurantFragment self;
	/**
	 * Sent as "pageSize" in each list request. It stays 0 until onActivityResult sets it, with 50
	 * as that call's default.
	 */
	protected int pageSize;
	private boolean loading = false;
	IndexListener location;
	
	public void setLocation(IndexListener location) {
		this.location = location;
	}

	/**
	 * TYPE_DEFAULT after a pull-down, TYPE_CONDITION01 after a pull-up.
	 */
	LoadType sortType = LoadType.TYPE_DEFAULT;
	protected boolean finished = false;
	private RestaurantRefreshReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		self = this;
		super.onCreate(savedInstanceState);
		// The receiver watches "ANDROID.ACTION.FAVORITE_UPDATE_PRIVILEGE". It is unregistered in
		// onDestroy.
		if(receiver==null){
			IntentFilter filter = new IntentFilter();
			filter.addAction("ANDROID.ACTION.FAVORITE_UPDATE_PRIVILEGE");
			receiver = new RestaurantRefreshReceiver(this, filter);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_collect_food_list, container, false);
		emptyLayout = rootView.findViewById(R.id.loadView);
		emptyText = (TextView)rootView.findViewById(R.id.defaultView);
		ListView list = (ListView)rootView.findViewById(android.R.id.list);
		ViewGroup parent = (ViewGroup)list.getParent();
		int index = parent.indexOfChild(list);
		parent.removeViewAt(index);

		listView = new PullToRefreshSwipeListView(getActivity());
		swipeListView = (SwipeListView)listView.getRefreshableView();
		// The reveal width is 100dp. The adapter reads it back through getRightViewWidth so each
		// row's right pane matches the swipe distance.
		swipeListView.setRightViewWidth(CommonUtils.dpToPx(100.0F));
		// Placed at the removed list's index with its layout params, so the swipe list takes the
		// same slot.
		parent.addView(listView, index, list.getLayoutParams());
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setShowIndicator(false);
		listView.setPadding(CommonUtils.dpToPx(15.0F),0,CommonUtils.dpToPx(15.0F),0);
		listView.getRefreshableView().setDivider(null);
		listView.getRefreshableView().setDividerHeight(0);
		listView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
		listView.getRefreshableView().setBackgroundColor(Color.TRANSPARENT);
		listView.setOnRefreshListener(this);
		listView.getRefreshableView().setEmptyView(emptyText);

		//设置没数据的默认时候的提示
		emptyText.setText(LanguageManager.getText("noData"));
		// The loadView layout is made visible when the view is created.
		emptyLayout.setVisibility(View.VISIBLE);
		return rootView;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter and the first load are created only once per fragment instance.
		if (adapter == null){
			adapter = new RestaurantListAdapter(getActivity(),self,restaurantList,swipeListView.getRightViewWidth());
			listView.getRefreshableView().setAdapter(adapter);

			try {
				loadRestaurants();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Any open swipe row is closed first. The request carries location (empty strings without a
	 * provider), page, listtype 3, pageSize and getDataType "list". RestaurantListCallback handles
	 * the reply.
	 */
	public void loadRestaurants() throws JSONException {
		swipeListView.hideRightView();
		JSONObject requestMap = new JSONObject();
		LocationProvider provider = LocationHelper.getInstance().getActiveProvider();
		if (provider == null) {
			requestMap.put("longitude","");
			requestMap.put("latitude","");
		} else {
			requestMap.put("longitude", provider.getLongitude());
			requestMap.put("latitude", provider.getLatitude());
		}
		requestMap.put("page",pageIndex);
		requestMap.put("listtype",3);
		requestMap.put("pageSize",pageSize);
		requestMap.put("getDataType", "list");
		GsonRequest mRequest = new GsonRequest<CollectRestaurantInfo>(ApiUrls.myFavoriteUrl, requestMap, CollectRestaurantInfo.class,
				new RestaurantListCallback(this));
		UIApplication.getInstance().addToRequestQueue(mRequest);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(receiver!=null) getActivity().unregisterReceiver(receiver);;
	}

	/**
	 * Closes the open row, then posts a single-id delIds array with type "shop" to collectUrl. The
	 * reply goes to RestaurantSimpleCallback. A JSONException only prints a stack trace, so
	 * nothing is sent in that case.
	 */
	public void deleteRestaurant(RestaurantInfo restaurant) {
		swipeListView.hideRightView();
		try {
			JSONObject requestMap = new JSONObject();

			LocationProvider provider = LocationHelper.getInstance().getActiveProvider();
			if (provider == null) {
				requestMap.put("longitude","");
				requestMap.put("latitude","");
			} else {
				requestMap.put("longitude", provider.getLongitude());
				requestMap.put("latitude", provider.getLatitude());
			}
			requestMap.put("page",1);
			requestMap.put("listtype",3);
			requestMap.put("getDataType", "list");
			requestMap.put("type", "shop");
			JSONArray delIds = new JSONArray();
			delIds.put(restaurant.shopID);
			requestMap.put("delIds", delIds);
			ApiRequest<CollectRestaurantInfo> mRequest = new ApiRequest<CollectRestaurantInfo>(this);
			mRequest.send(ApiUrls.collectUrl, requestMap, CollectRestaurantInfo.class);
			mRequest.setCallback(new RestaurantSimpleCallback(this));

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
		// Without a network, the refresh animation is stopped before the alert, so the list does
		// not stay in its refreshing state.
		if (NetworkUtil.isNetworkAvailable(getActivity())){
			// While loading is set, a toast is shown and the pull is ended instead of issuing a
			// second request.
			if(loading){
				CommonUtils.showToast(LanguageManager.getText("dinnerRoomViewControlerLoading"), 0);
				listView.onRefreshComplete();
			}
			else{
				sortType = LoadType.TYPE_DEFAULT;
				offset = 0;
				pageIndex = 1;
				try {
					loadRestaurants();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else{
			listView.onRefreshComplete();
			CheckAlterDialog.showAlterDialog(getActivity(), getChildFragmentManager(), LanguageManager.getText("settingNetworkConnectionKey"));
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
		// Example: with pageIndex 2 and pageCount 3, offset becomes the current row count and page
		// 3 is requested. With pageIndex 3, the pull just completes.
		if (pageIndex < pageCount){
			if (NetworkUtil.isNetworkAvailable(getActivity())){
				if(loading){
					CommonUtils.showToast(LanguageManager.getText("dinnerRoomViewControlerLoading"), 0);
					listView.onRefreshComplete();
				}
				else{
					sortType = LoadType.TYPE_CONDITION01;
					offset = adapter.getCount();
					pageIndex ++;
					try {
						loadRestaurants();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			else{
				listView.onRefreshComplete();
				CheckAlterDialog.showAlterDialog(getActivity(), getChildFragmentManager(), LanguageManager.getText("settingNetworkConnectionKey"));
			}
		}else{
			listView.onRefreshComplete();
		}
	}

	/**
	 * Request code 256 is the one onActivityResult matches.
	 */
	public void openSettings() {
		Intent intent = new Intent();	
		intent.setClass(getActivity(), PushSetting.class);
		intent.putExtra("currentPage", pageIndex);
		intent.putExtra("pageSize", pageSize);
		intent.putExtra("pageCount", pageCount);
		intent.putExtra("RestaurantInfo", restaurantList);		
		startActivityForResult(intent, 256);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; any result with data applies. A missing extra falls back to
		// page 1, size 50, count 1.
		if (requestCode == 256 && data!=null){
			pageIndex = data.getIntExtra("currentPage",1);
			pageSize = data.getIntExtra("pageSize", 50);
			pageCount = data.getIntExtra("pageCount",1);
			restaurantList = (ArrayList<RestaurantInfo>)data.getSerializableExtra("RestaurantInfo");

			adapter.setRestaurants(restaurantList);
		}
	}
}
