/*
 * Shows a paged, pull-to-refresh list of restaurants near the device, filtered by city, area,
 * cuisine, shop type and data type. onCreate reads the filters from the fragment arguments,
 * onActivityCreated sets up the list and adapter and requests the first page, and onBundleResult
 * swaps in new filters and reloads from page 1. Pulling down restarts at page 1, while pulling up
 * requests the next page until totalPages is reached. loadPage posts a GsonRequest whose response
 * goes to RestaurantListCallback along with the load type, and the loading flag makes a pull while
 * a request is in flight only show a toast.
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
import com.sytavel.ui.models.RestaurantInfos.RestaurantInfo;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.LoadType;
import com.sytavel.util.NetworkUtil;
import com.sytavel.util.listener.BundleCallback;
import com.sytavel.util.listener.IndexTextCallback;
import com.sytavel.util.location.LocationHelper;
import com.sytavel.widget.CheckAlterDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyFragment extends PullToRefreshListFragment implements OnRefreshListener2<ListView>, BundleCallback
{
	String title;
	ArrayList<RestaurantInfo> restaurants;
	RestaurantListAdapter adapter;
	PullToRefreshListView listView;
	IndexTextCallback listener;
	private String interName, itemKey;
	private String dataType, cityId, areaId, cuisineId, shopTypeId, commonType;
	/**
	 * page is the 1-based page number sent to the server; totalPages bounds pull-up paging;
	 * itemOffset and loadType record whether the next response replaces the list (TYPE_DEFAULT,
	 * offset 0) or appends to it (TYPE_CONDITION01).
	 */
	int page = 1;
	int itemOffset = 0;
	int totalPages = 1;
	String sortType;
	LoadType loadType = LoadType.TYPE_DEFAULT;
	boolean loading = false;
	boolean blocked = false;
	int initialCount = 0;

	public void setListener(IndexTextCallback listener)
	{
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		page = 1;
		// The arguments must be present. The keys must match those the sender used, including the
		// "commonTpye" spelling, which loadPage also sends as the parameter name.
		Bundle args = getArguments();
		title = args.getString("title");
		dataType = args.getString("dataType");
		cityId = args.getString("cityid");
		areaId = args.getString("areaid");
		cuisineId = args.getString("cuisineid");
		commonType = args.getString("commonTpye");
		shopTypeId = args.getString("shoptypeid");
		interName = args.getString("interName");
		itemKey = args.getString("itemKey");
	}

	@Override
	public void onBundleResult(Bundle b, int request)
	{
		// Takes a new filter set, and an empty cuisine or shop type becomes "0". With a network it
		// restarts at page 1 and hides the list until the load finishes; without one it ends the
		// refresh indicator and shows the noNetwork dialog. The request code is not used.
		cityId = b.getString("cityid");
		areaId = b.getString("areaid");
		cuisineId = b.getString("cuisineid");
		shopTypeId = b.getString("shoptypeid");
		commonType = b.getString("commonTpye");
		dataType = b.getString("dataType");
		interName = b.getString("interName");
		itemKey = b.getString("itemKey");
		if (TextUtils.isEmpty(cuisineId))
			cuisineId = "0";
		if (TextUtils.isEmpty(shopTypeId))
			shopTypeId = "0";
		if (NetworkUtil.isNetworkAvailable(getActivity()))
		{
			loadType = LoadType.TYPE_DEFAULT;
			itemOffset = 0;
			page = 1;
			setListShown(false);
			try
			{
				loadPage(0);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			listView.onRefreshComplete();
			CheckAlterDialog.showAlterDialog(getActivity(), getChildFragmentManager(),
					LanguageManager.getText("noNetwork"));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		listView = (PullToRefreshListView) getPullToRefreshListView();
		listView.setMode(Mode.BOTH);
		listView.setShowIndicator(false);
		listView.getRefreshableView().setDivider(null);
		listView.getRefreshableView().setCacheColorHint(0);
		listView.getRefreshableView().setBackgroundColor(Color.TRANSPARENT);
		listView.setOnRefreshListener(this);
		listView.setPadding(10, 0, 10, 0);
		listView.getRefreshableView().setDividerHeight(15);
		listView.setOnScrollListener(scrollListener);
		listView.setPullToRefreshOverScrollEnabled(false);
		// The adapter starts empty; rows arrive through the request callback.
		adapter = new RestaurantListAdapter(this, dataType, new ArrayList<RestaurantInfo>());
		listView.getRefreshableView().setAdapter(adapter);

		setEmptyText(LanguageManager.getText("noData"));
		setListShown(false);
		try
		{
			// A null list means nothing has been loaded yet. Otherwise the view is being recreated
			// while the instance still holds its list, and that list and sortType are rebound
			// without a network call.
			if (restaurants == null)
			{
				loadPage(0);
			}
			else
			{
				setListShown(true);
				adapter.setRestaurants(restaurants);
				adapter.setTakeoutMessage(sortType);
				listView.getRefreshableView().setAdapter(adapter);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request 32 only redraws the existing rows; no data is reloaded.
		if (32 == requestCode && resultCode == Activity.RESULT_OK)
		{
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The type is passed on to RestaurantListCallback: 0 for the initial and filter-change loads,
	 * 1 for pull refreshes.
	 */
	public void loadPage(int type) throws JSONException
	{

		loading = true;
		JSONObject params = new JSONObject();

		// A latitude of exactly 0 is treated as having no location fix, and empty strings are sent
		// for both coordinates.
		if (LocationHelper.getInstance().getActiveProvider().getLatitude() == 0)
		{
			params.put("longitude", "");
			params.put("latitude", "");
		}
		else
		{
			params.put("longitude", LocationHelper.getInstance().getActiveProvider().getLongitude());
			params.put("latitude", LocationHelper.getInstance().getActiveProvider().getLatitude());
		}
		params.put("page", page);
		params.put("ob", "glatlng");
		params.put("cityid", cityId);
		params.put("areaid", areaId);
		params.put("cuisineid", cuisineId);
		params.put("shoptypeid", shopTypeId);
		params.put("page", page);
		params.put("dataType", dataType);
		if (!TextUtils.isEmpty(commonType))
		{
			params.put("commonTpye", commonType);
		}
		params.put("APP_REFERER", itemKey);

		// An empty interName uses the shop search endpoint; otherwise the URL is built from
		// interName.
		String url = TextUtils.isEmpty(interName) ? ApiUrls.shopSearchUrl : ApiUrls.apiUrl(interName);
		GsonRequest<RestaurantInfos> req = new GsonRequest<RestaurantInfos>(url, params, RestaurantInfos.class,
				new RestaurantListCallback(this, type));

		UIApplication.getInstance().addToRequestQueue(req);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// Pulling down while a load is running shows a toast and ends the indicator; otherwise it
		// resets to page 1 and reloads the whole list.
		if (blocked && loading)
			return;
		if (NetworkUtil.isNetworkAvailable(getActivity()))
		{
			if (loading)
			{
				CommonUtils.showToast(LanguageManager.getText("dinnerRoomViewControlerLoading"), Toast.LENGTH_SHORT);
				listView.onRefreshComplete();
			}
			else
			{
				loadType = LoadType.TYPE_DEFAULT;
				itemOffset = 0;
				page = 1;
				try
				{
					loadPage(1);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		else
		{
			listView.onRefreshComplete();
			CheckAlterDialog.showAlterDialog(getActivity(), getChildFragmentManager(),
					LanguageManager.getText("noNetwork"));
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		if (blocked && loading)
			return;
		// Example: on page 3 of 3 the pull just ends the indicator. On page 2 of 3, itemOffset
		// takes the current row count and page 3 is requested.
		if (page >= totalPages)
		{
			listView.onRefreshComplete();
			return;
		}
		if (NetworkUtil.isNetworkAvailable(getActivity()))
		{
			if (loading)
			{
				CommonUtils.showToast(LanguageManager.getText("dinnerRoomViewControlerLoading"), Toast.LENGTH_SHORT);
				listView.onRefreshComplete();
			}
			else
			{
				loadType = LoadType.TYPE_CONDITION01;
				// Records how many rows are already shown before the next page is requested.
				itemOffset = adapter.getCount();
				page++;
				try
				{
					loadPage(1);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		else
		{
			listView.onRefreshComplete();
			CheckAlterDialog.showAlterDialog(getActivity(), getChildFragmentManager(),
					LanguageManager.getText("noNetwork"));
		}
	}

	/**
	 * Built when the fragment is constructed and attached to the list in onActivityCreated.
	 */
	AbsListView.OnScrollListener scrollListener = new InfiniteScrollListener(this);
}
