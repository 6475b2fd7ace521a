package com.sytavel.ui.coupon;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytavel.ApiUrls;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.CouponShopInfos;
import com.sytavel.ui.models.CouponShopInfos.CouponShopContainer;
import com.sytavel.ui.models.CouponShopInfos.CouponShopItem;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.LoadType;
import com.sytavel.util.Logger;
import com.sytavel.util.NetworkUtil;
import com.sytavel.widget.CheckAlterDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponShopList extends PullToRefreshListFragment implements
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * page is 1-based and totalPage limits pull-up loads. pageSize2 comes from a returned
	 * container and lets code 1 fetch every shown page in one request.
	 */
	int page = 1;
	int dataType;
	int sortType;
	/**
	 * Reset to 0 on refresh and set to the adapter's item count before a next-page load.
	 */
	int offset = 0;
	int totalPage = 1;
	private int searchType = 0;
	LoadType loadType = LoadType.TYPE_DEFAULT;

	int pageSize2 = 0;
	int position = 0;

	String shopId, interName, itemKey;
	/**
	 * Maps coupon id to the quantity the user chose, so choices survive reloads of shopItems.
	 */
	HashMap<String, Integer> selectedNumbers = new HashMap<String, Integer>();
	/**
	 * When set, the next onResume reloads with code 0.
	 */
	boolean pendingRefresh = false;

	PullToRefreshListView listView;
	boolean loading = false;
	CouponShopAdapter adapter;
	com.sytavel.util.listener.IndexCallback callback;
	ArrayList<CouponShopItem> shopItems;

	public void setCallback(com.sytavel.util.listener.IndexCallback callback) {
		this.callback = callback;
	}

	private CouponShopRefreshReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments are required. Missing ints read as 0, so the defaults are dataType 0 and
		// sortType 0, which is DESC.
		dataType = getArguments().getInt("dataType");
		sortType = getArguments().getInt("sortType");
		searchType = getArguments().getInt("searchType", 0);

		shopId = getArguments().getString("shopId");
		interName = getArguments().getString("interName");
		itemKey = getArguments().getString("itemKey");

		page = 1;

		if (receiver == null) {

			IntentFilter updateShopInfoFilter = new IntentFilter();

			// Each instance listens for one action chosen by its dataType, so instances with
			// different dataType values receive different broadcasts.
			if (dataType == 1) {
				updateShopInfoFilter.addAction("FRAGMENT_TAG_NEW_INTEGRAL");
			} else if (dataType == 2) {
				updateShopInfoFilter.addAction("FRAGMENT_TAG_INTEGRAL");
			} else {
				updateShopInfoFilter.addAction("FRAGMENT_TAG_INTEGRAL_HOT");
			}

			receiver = new CouponShopRefreshReceiver(this, updateShopInfoFilter);
		}
	}

	public ArrayList<CouponShopItem> getShopItems() {
		return shopItems;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Logger.debug("onActivityCreated-->>>" + dataType);
		listView = (PullToRefreshListView) getPullToRefreshListView();
		listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		listView.setShowIndicator(false);

		((ListView) listView.getRefreshableView()).setDivider(null);
		((ListView) listView.getRefreshableView()).setCacheColorHint(0);
		((ListView) listView.getRefreshableView()).setBackgroundColor(0);
		((ListView) listView.getRefreshableView()).setDividerHeight(15);
		listView.setPadding(10, 0, 10, 0);

		listView.setOnRefreshListener(this);
		adapter = new CouponShopAdapter(this, shopItems, dataType);
		((ListView) listView.getRefreshableView()).setAdapter(adapter);

		setEmptyText(LanguageManager.getText("noData"));
		setListShown(false);

		// On first creation the list is fetched. If the fragment kept its items while the view was
		// rebuilt, they are shown again without a network call.
		if (shopItems == null) {
			pendingRefresh = false;
			loadShops(0);
		} else if (shopItems != null) {
			setListShown(true); // Show content
			adapter.setShopData(shopItems, sortType, page, pageSize2);
			((ListView) listView.getRefreshableView()).setAdapter(adapter);
		}

		if (callback != null) {
			// Reports 1 when there are items and 0 when the list is null or empty.
			callback.onIndex(shopItems != null && shopItems.size() > 0 ? 1 : 0);
		}
	}

	/**
	 * Flips between sortType 0 (DESC) and 1 (ASC). Example: 0 becomes 1, and the reload from page
	 * 1 sends orderWay "ASC".
	 */
	public void resetAndReload() {
		page = 1;
		sortType = sortType == 0 ? 1 : 0;
		offset = 0;
		setListShown(false);
		loadShops(0);
	}

	public void setPendingRefresh(boolean flag) {
		pendingRefresh = flag;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (pendingRefresh) {
			pendingRefresh = false;
			loadShops(0);
		}
	}

	/**
	 * Items with no entry in the map keep their current number. An entry with quantity 0 resets
	 * its item and is then removed from the map.
	 */
	public void applySelectedNumbers() {
		if (shopItems == null || selectedNumbers.size() == 0) {
			return;
		}

		for (CouponShopItem item : shopItems) {
			if (selectedNumbers.containsKey(item.ecounpId)) {
				int number = selectedNumbers.get(item.ecounpId);
				item.number = number;

				if (item.number == 0) {
					selectedNumbers.remove(item.ecounpId);
				}
			}
		}

		adapter.setShopItems(shopItems);
	}

	public void saveSelectedNumbers() {

		if (shopItems == null)
			return;

		// Only positive quantities are copied, so an item at 0 leaves any earlier entry for its id
		// unchanged.
		for (CouponShopItem item : shopItems) {
			if (item.number > 0) {
				selectedNumbers.put(item.ecounpId, item.number);
			}
		}
	}

	/**
	 * Iterates shopItems without a null check, so it must only run once the list has loaded.
	 */
	public void clearNumbers() {
		for (CouponShopItem item : shopItems) {
			item.number = 0;
		}
		selectedNumbers.clear();
	}

	public int getSortType() {
		return sortType;
	}

	public void loadShops(int what) {
		// Set before the request so both pull handlers return early while it is in flight.
		loading = true;

		saveSelectedNumbers();

		JSONObject jsonObject = new JSONObject();

		try {
			// Code 1 reloads everything shown so far as one page. Example: with pageSize2 10 and
			// page 3, it requests pageSize 30 for page 1. Other codes send no pageSize.
			if (what == 1) {
				jsonObject.put("pageSize", pageSize2 * page);
				page = 1;
			}

			jsonObject.put("page", page);
			// dataType 0 orders by integral, 1 by hot, and anything else by new.
			jsonObject.put("orderType",
					dataType == 0 ? "integral" : (dataType == 1 ? "hot" : "new"));

			jsonObject.put("type", "ecouponList");

			jsonObject.put("orderWay", sortType == 0 ? "DESC" : "ASC");

			if (searchType == 1) {
				jsonObject.put("shopId", getArguments().getString("shopId"));
				jsonObject.put("shoptypeId",
						getArguments().getString("shoptypeId"));
				jsonObject.put("costIntegralTypeId",
						getArguments().getString("costIntegralTypeId"));
			} else {
				if (dataType == 1) {
					jsonObject.put("outPushType", 1);
				}
			}

			if (!TextUtils.isEmpty(shopId)) {
				jsonObject.put("shopId", shopId);
			}

			// org.json removes a key whose value is put as null, so a null itemKey leaves the key
			// out.
			jsonObject.put("itemKey", itemKey);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// A non-empty interName selects a different endpoint through ApiUrls.apiUrl, and otherwise
		// the coupon endpoint is used.
		String url = TextUtils.isEmpty(interName) ? ApiUrls.ecouponUrl
				: ApiUrls.apiUrl(interName);

		GsonRequest<CouponShopInfos> jsonRequest = new GsonRequest<CouponShopInfos>(
				url, jsonObject, CouponShopInfos.class,
				new CouponShopListResponseListener(this, what));

		UIApplication.getInstance().addToRequestQueue(jsonRequest);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		if (loading)
			return;

		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			if (loading) {
				CommonUtils.showToast(
						LanguageManager.getText("dinnerRoomViewControlerLoading"),
						0);
				listView.onRefreshComplete();

			} else {
				// A refresh starts again from the first page with offset 0.
				loadType = LoadType.TYPE_DEFAULT;
				offset = 0;
				page = 1;
				loadShops(0);
			}
		} else {

			listView.onRefreshComplete();
			CheckAlterDialog.showAlterDialog(getActivity(),
					getChildFragmentManager(),
					LanguageManager.getText("noNetwork"));
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		if (loading)
			return;

		// Example: at page 2 of 2 nothing is loaded and the indicator is just closed. Below
		// totalPage, page is raised before the request, so the body asks for the next page.
		if (page < totalPage) {
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				if (loading) {
					CommonUtils.showToast(
							LanguageManager
									.getText("dinnerRoomViewControlerLoading"),
							0);
					listView.onRefreshComplete();
				} else {
					loadType = LoadType.TYPE_CONDITION01;
					offset = adapter.getCount();
					page++;
					loadShops(0);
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

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (receiver != null) {
			// Pairs with the receiver created in onCreate.
			getActivity().unregisterReceiver(receiver);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result for code 152 can record one coupon's chosen quantity. It can then either take a
		// full result container without a network call or, with no container, reload every page
		// shown so far.
		if (resultCode == Activity.RESULT_OK && requestCode == 152) {

			if (data != null && data.hasExtra("ecounpId")) {
				String couponId = data.getStringExtra("ecounpId");
				int number = data.getIntExtra("number", 0);
				selectedNumbers.put(couponId, number);
			}

			if (data != null && data.hasExtra("CouponShopContainer")) {
				CouponShopContainer container = (CouponShopContainer) data
						.getSerializableExtra("CouponShopContainer");

				if (container != null && container.getCouponShopInfo() != null) {

					// Paging state and items come straight from the returned container, and the
					// saved quantities are applied before the adapter is updated.
					totalPage = container.getCouponShopInfo().totalPage;
					pageSize2 = container.getCouponShopInfo().pageSize;
					page = container.getCouponShopInfo().currentPage;
					shopItems = container.getCouponShopInfo().itemList;

					applySelectedNumbers();
					adapter.setShopData(shopItems, sortType, page, pageSize2);

					if (isVisible()) {

						int position = data.getIntExtra("position", 0);

						getListView().setSelection(position);
					}

				}
			} else if (data != null) {
				// Kept in the field so the value outlives this call. Code 1 then refetches pages 1
				// through page in a single request.
				position = data.getIntExtra("position", 0);
				setListShown(false);
				loadShops(1);
			}
		}

		// The item-count callback runs after every activity result, whatever the request code.
		if (callback != null) {
			callback.onIndex(shopItems != null && shopItems.size() > 0 ? 1 : 0);
		}
	}
}
