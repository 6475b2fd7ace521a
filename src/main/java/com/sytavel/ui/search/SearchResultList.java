/*
 * Pull-to-refresh list fragment that runs a paged shop search. requestData sends a request built
 * from the fragment arguments. SearchResponseListener applies the reply to the shared paging
 * fields (page, totalPage, pageSize, loading, loadingMore). Pulling down reloads page 1 and
 * pulling up appends the next page. SearchResultScrollListener also starts the append
 * automatically near the end of the list.
 */
package com.sytavel.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.sytavel.ApiUrls;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.RestaurantInfos;
import com.sytavel.ui.models.RestaurantInfos.RestaurantInfo;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.LoadType;
import com.sytavel.util.NetworkUtil;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.listener.IndexListener;
import com.sytavel.util.location.LocationHelper;
import com.sytavel.util.location.LocationProvider;
import com.sytavel.widget.CheckAlterDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultList extends PullToRefreshListFragment implements
		OnRefreshListener2<ListView> {

	/**
	 * One-based page last requested or received; pull-down resets it to 1 and pull-up increments
	 * it.
	 */
	int page = 1;
	/**
	 * Row count before an append, used by the response listener to place the selection after the
	 * old rows.
	 */
	int itemOffset = 0;
	int totalPage = 1;
	/**
	 * TYPE_DEFAULT makes the reply replace the list; TYPE_CONDITION01 makes it append.
	 */
	LoadType loadType = LoadType.TYPE_DEFAULT;
	/**
	 * True from requestData until SearchResponseListener handles the reply.
	 */
	boolean loading;
	SearchResultAdapter adapter;
	ArrayList<RestaurantInfo> results;
	private Bundle searchParams;
	private String regionId;
	PullToRefreshListView listView;
	private int searchType = 0;
	/**
	 * Set by the scroll listener for automatic loads and cleared when the reply arrives.
	 */
	boolean loadingMore = false;
	int pageSize = 0;
	IndexListener countListener;
	String notOnlineMessage;
	private String dataType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// "searchParm" holds the filter values that requestData reads for searchType other than 0.
		this.searchType = getArguments().getInt("searchType");
		this.searchParams = getArguments().getBundle("searchParm");
		this.dataType = getArguments().getString("dataType");
		this.regionId = getArguments().getString("regionId");
		page = 1;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (PullToRefreshListView) getPullToRefreshListView();
		listView.setMode(Mode.BOTH);
		listView.setShowIndicator(false);
		listView.getRefreshableView().setDivider(null);
		listView.getRefreshableView().setCacheColorHint(0);
		listView.getRefreshableView().setBackgroundColor(0);
		listView.getRefreshableView().setDividerHeight(15);
		listView.setPadding(10, 0, 10, 0);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(scrollListener);
		adapter = new SearchResultAdapter(this, new ArrayList<RestaurantInfo>(), dataType);
		listView.getRefreshableView().setAdapter(adapter);
		setEmptyText(LanguageManager.getText("noData"));
		setListShown(false);
		try {
			// A non-null results list means the fragment kept its data while its view was rebuilt,
			// so the old rows are shown again and no request is sent.
			if (results == null) {
				requestData();
			} else if (results != null) {
				setListShown(true);
				adapter.setNotOnlineMessage(notOnlineMessage);
				adapter.setItems(results);
				listView.getRefreshableView().setAdapter(adapter);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (32 == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void requestData() throws JSONException {
		loading = true;
		JSONObject params = new JSONObject();
		LocationProvider provider = LocationHelper.getInstance().getActiveProvider();
		if (provider == null) {
			params.put("longitude", "");
			params.put("latitude", "");
		} else {
			params.put("longitude", provider.getLongitude());
			params.put("latitude", provider.getLatitude());
		}
		params.put("page", page);
		// Type 0 is a keyword search within the regionId argument. Other types send every filter
		// from the bundle, and the bundle's latitude and longitude replace the provider values put
		// above.
		if (searchType == 0) {
			params.put("keyword", searchParams.getString("keywords"));
			params.put("areaid", regionId);
		} else {
			params.put("keyword", searchParams.getString("keywords"));
			params.put("cityid", searchParams.getString("cityId"));
			params.put("areaid", searchParams.getString("regionId"));
			params.put("cuisineid", searchParams.getString("cuisineid"));
			params.put("foodid", searchParams.getString("foodId"));
			params.put("shoptypeid", searchParams.getString("themeId"));
			params.put("price", searchParams.getString("expenseId"));
			params.put("latitude", searchParams.getString("latitude"));
			params.put("longitude", searchParams.getString("longitude"));
			params.put("ob", "recommend");
		}
		params.put("dataType", dataType);
		GsonRequest<RestaurantInfos> request = new GsonRequest<RestaurantInfos>(
				ApiUrls.shopSearchUrl, params, RestaurantInfos.class, new SearchResponseListener(this));
		UIApplication.getInstance().addToRequestQueue(request);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The check passes unless both loadingMore and loading are true. A manual pull during a
		// load still reaches the toast below.
		if (!loadingMore || !loading) {
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				if (loading) {
					CommonUtils.showToast(LanguageManager.getText("dinnerRoomViewControlerLoading"), 0);
					listView.onRefreshComplete();
				} else {
					loadType = LoadType.TYPE_DEFAULT;
					itemOffset = 0;
					// Pull-down always restarts from page 1 in replace mode, dropping the appended
					// pages when the reply arrives.
					page = 1;
					try {
						requestData();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				listView.onRefreshComplete();
				CheckAlterDialog.showAlterDialog(getActivity(),
						getChildFragmentManager(),
						LanguageManager.getText("noNetwork"));
			}
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!loadingMore || !loading) {
			// With page equal to totalPage, the pull just ends without a request.
			if (page < totalPage) {
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					if (loading) {
						CommonUtils.showToast(LanguageManager.getText("dinnerRoomViewControlerLoading"), 0);
						listView.onRefreshComplete();
					} else {
						// itemOffset is taken before the increment; for example, with 20 rows on
						// page 1, the request asks for page 2 and the offset is 20.
						loadType = LoadType.TYPE_CONDITION01;
						itemOffset = adapter.getCount();
						page += 1;
						try {
							requestData();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					listView.onRefreshComplete();
					CheckAlterDialog.showAlterDialog(getActivity(),
							getChildFragmentManager(),
							LanguageManager.getText("noNetwork"));
				}
			} else {
				listView.onRefreshComplete();
			}
		}
	}

	/**
	 * Created with the fragment and attached in onActivityCreated.
	 */
	AbsListView.OnScrollListener scrollListener = new SearchResultScrollListener(this);

	public void setCountListener(IndexListener countListener) {
		this.countListener = countListener;
	}
}
