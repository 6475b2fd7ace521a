/*
 * Shows shops in a grid fed by a paged loader, with a DietHelper wrapper that asks for further
 * pages and a keyword search that switches the grid to a separate filtered list. onActivityCreated
 * builds the adapters once and starts loader 1. search restarts loader 1 in condition mode.
 * onLoadResult merges each page into shops or filteredShops by listType, with id 1 meaning a fresh
 * first page. requireLoginForShop stores a row index and may open LoginActivity, and a successful
 * result then opens the ordering screen for that row.
 */
package com.oblavio.ui.takeouttotal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.oblavio.data.ListResult;
import com.oblavio.ui.FromType;
import com.oblavio.ui.LoginActivity;
import com.oblavio.ui.R;
import com.oblavio.ui.WantToOrder;
import com.oblavio.ui.model.ApiResponse;
import com.oblavio.ui.model.Shop;
import com.oblavio.util.DietHelper;
import com.oblavio.util.NetworkUtils;
import com.oblavio.util.RequestType;
import com.oblavio.util.StartupUtil;
import com.oblavio.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class CanBookList extends RoboFragment implements LoaderCallbacks {

	public static int defaultIndex = 0;

	@InjectView(R.id.id_takeout_total_container)
	GridView gridView;
	@InjectView(R.id.load_more_footer)
	View loadMoreFooter;
	
	/**
	 * Plain adapter holding whichever list is shown; the grid sees it through loadMoreAdapter, and
	 * openSelectedShop reads rows back from it.
	 */
	BookListAdapter adapter;
	/**
	 * Default-listing pages accumulate here across loads and are kept while a search is shown, so
	 * clearing the search restores them without a request.
	 */
	private List<Shop> shops;
	/**
	 * Results for the current keyword; created on the first search result and cleared whenever a
	 * search's first page (id 1) arrives.
	 */
	private List<Shop> filteredShops;
	private View loginStatusView;
	String keyword;

	ApiResponse response;

	// page no
	int pageNo = 1;
	int offset = 0;
	// page size
	private int pageSize = 50;
	/**
	 * Set only from default-mode pages, so clearing a search can decide whether to re-enable the
	 * footer for the default list.
	 */
	boolean hasMore = true;
	/**
	 * Id 1 stands for a first page throughout onLoadResult; search sets it back to 1.
	 */
	int loaderId = 1;
	private DietHelper loadMoreAdapter = null;
	// request type
	RequestType listType = RequestType.TYPE_DEFAULT;

	/**
	 * Index into adapter.getData(), kept so openSelectedShop can find the shop after the login
	 * screen returns.
	 */
	private int selectedIndex = 0;

	Handler handler = new BookHandler(this);

	@Override
	public void onLoadFinished(Loader loader, Object result) {
		this.onLoadResult(loader, (ListResult) result);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pageNo = 1;
		pageSize = 50;
		StartupUtil.getInstance().init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_can_order_list, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loginStatusView = getActivity().findViewById(R.id.login_status);
		loginStatusView.setVisibility(View.VISIBLE);

		StartupUtil.getInstance().init();

		// The adapters are built only once, so if this runs again on the same instance the pages
		// already in shops are reused.
		if (adapter == null) {
			shops = new ArrayList<Shop>();
			adapter = new BookListAdapter(getActivity(), this, shops);
			gridView.setAdapter(adapter);
			loadMoreAdapter = new DietHelper(getActivity(), adapter, false,R.layout.load_more_footer_line);
			loadMoreAdapter.setOnLoadMoreListener(new BookLoadMoreListener(this));
		}
		// The wrapper replaces the plain adapter set above so the grid gets the load-more footer;
		// this also runs when the adapters already exist.
		gridView.setAdapter(loadMoreAdapter);
		listType = RequestType.TYPE_DEFAULT;
		// initLoader reuses an existing loader 1 rather than starting a new first-page request.
		getLoaderManager().initLoader(1, null, this);
	}

	public void search(String condition) {
		// An empty keyword returns to the cached default list with no request; the footer comes
		// back only if the last default page reported more.
		if (TextUtils.isEmpty(condition)) {
			listType = RequestType.TYPE_DEFAULT;
			adapter.setData(shops);

			if (hasMore) {
				loadMoreAdapter.setLoadMoreEnabled(true);
				loadMoreAdapter.refreshFooter();
			}
		} else {
			keyword = condition;
			this.offset = 0;
			this.loaderId = 1;
			listType = RequestType.TYPE_CONDITION01;

			// restartLoader drops any running loader 1 and starts a new first-page load, so
			// onLoadResult clears filteredShops before adding.
			getLoaderManager().restartLoader(loaderId, null, this);
		}
	}

	@Override
	public Loader<ListResult> onCreateLoader(int id, Bundle args) {
		return new BookListLoader(this,
				getActivity(), id);
	}

	public void onLoadResult(Loader<ListResult> loader, ListResult result) {
		loginStatusView.setVisibility(View.GONE);

		// A null result or list never enters this branch. A non-empty page or any later page
		// (id != 1) does. Id 1 is the first page, so an empty first page reaches the last else branch.
		if (result != null && result.getList() != null
				&& (result.getList().size() != 0 || loader.getId() != 1)) {
			if (listType == RequestType.TYPE_DEFAULT) {
				// Id 1 replaces the list; other ids append, e.g. a first page of 50 shops then a
				// later page of 20 leaves 70.
				if (result.getList() != null && loader.getId() == 1) {
					shops.clear();
				}

				shops.addAll(result.getList());
				loadMoreAdapter.finishLoading();
				adapter.setData(shops);

				gridView.post(new BookDefaultRefresh(this));
				hasMore = loadMoreAdapter.checkHasMore(pageSize, result.getList().size());
				// The footer is only shown or hidden after later pages.
				if (loader.getId() != 1)
					loadMoreFooter.setVisibility(hasMore?View.VISIBLE:View.GONE);
			} else {
				if (filteredShops == null) {
					filteredShops = new ArrayList<Shop>();
				}

				// On later search pages an empty list shows a notice, but the code still runs on
				// so the loading state ends.
				if (result.getList() != null && loader.getId() == 1) {
					filteredShops.clear();
				} else {
					if (result.getList().size() == 0) {
						ToastUtils.show(R.string.str_lable_ordering_16,
								Toast.LENGTH_SHORT);
					}
				}
				if (result.getList() != null)
					filteredShops.addAll(result.getList());

				loadMoreAdapter.finishLoading();
				adapter.setData(filteredShops);
				gridView.post(new BookConditionRefresh(this));

				// Kept in a local, so the hasMore field keeps describing the default list that
				// search restores.
				boolean hasMore = loadMoreAdapter.checkHasMore(pageSize, result
						.getList().size());
				if (loader.getId() != 1)
					loadMoreFooter.setVisibility(hasMore?View.VISIBLE:View.GONE);
			}

			// any response code other than 200 is reported through the handler
			if (response != null && response.getCode() != 200) {
				handler.sendEmptyMessage(3);
			}
		} else if (loader.getId() != 1) {
			loadMoreAdapter.finishLoading();
		} else {
			// An empty or null first page in default mode closes the hosting activity after a
			// notice; in search mode it only shows a notice and leaves the grid contents as they
			// were.
			if (listType == RequestType.TYPE_DEFAULT) {
				ToastUtils.show(R.string.str_public_no_data,
						Toast.LENGTH_SHORT);
				getActivity().finish();
			} else {
				ToastUtils.show(R.string.str_lable_ordering_16,
						Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes 6 (the login screen opened by requireLoginForShop) and 0 both open the
		// stored shop, but only with a network and RESULT_OK; with no network a notice is shown,
		// and a failed result with a network does nothing.
		if (NetworkUtils.isNetworkAvailable(getActivity())
				&& resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case 6:
				openSelectedShop();
				break;
			case 0:
				openSelectedShop();
				break;
			}
		} else
			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.show(R.string.str_public_not_networking,
					Toast.LENGTH_LONG);

		}
	}

	public void openSelectedShop() {

		// Reads from whichever list the adapter shows, filtered or default, so selectedIndex must
		// refer to that same list.
		Shop shop = (Shop) adapter.getData().get(selectedIndex);
		Intent i = new Intent();
		i.putExtra("shopName", shop.getShopName());
		i.putExtra("shopId", shop.getShopId());

		i.setClass(getActivity(), WantToOrder.class);
		this.startActivity(i);
	}

	public void requireLoginForShop(FromType fromType, int index,
			boolean needLogin) {
		// The index is always recorded; when needLogin is false nothing else happens here.
		selectedIndex = index;
		if (needLogin) {
			ToastUtils.showText(getString(R.string.str_public_must_login),
					Toast.LENGTH_SHORT);

			Intent intent = new Intent();
			intent.setClass(getActivity(), LoginActivity.class);
			this.startActivityForResult(intent, 6);
		}
	}
}
