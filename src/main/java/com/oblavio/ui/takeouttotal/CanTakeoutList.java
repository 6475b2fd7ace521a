/*
 * Lists shops in a ListView with the same paging scheme as the grid version: loader 1 loads a
 * first page, a DietHelper footer asks for further pages, and search switches listType so results
 * go to filteredShops instead of shops. onLoadResult splits first on listType, then on whether the
 * page is a first page (id 1) with data. In search mode an empty first page shows emptyView rather
 * than closing the screen.
 */
package com.oblavio.ui.takeouttotal;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.oblavio.data.ListResult;
import com.oblavio.ui.R;
import com.oblavio.ui.model.ApiResponse;
import com.oblavio.ui.model.Shop;
import com.oblavio.util.DietHelper;
import com.oblavio.util.RequestType;
import com.oblavio.util.StartupUtil;
import com.oblavio.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class CanTakeoutList extends RoboFragment implements LoaderCallbacks {

	public static int defaultIndex = 0;

	@InjectView(R.id.id_takeout_total_container)
	ListView listView;
	/**
	 * Shown only for an empty first search page, and hidden again when a search page has data or
	 * the search is cleared with shops loaded.
	 */
	@InjectView(R.id.id_takeout_total_empty)
	private View emptyView;
	
	TakeoutListAdapter adapter;
	/**
	 * Default-listing pages accumulate here and are restored as-is when the search is cleared.
	 */
	private List<Shop> shops;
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
	 * Updated only by default-mode pages, since search mode discards checkHasMore's answer.
	 */
	boolean hasMore = true;
	int loaderId = 1;
	private DietHelper loadMoreAdapter = null;
	// request type
	RequestType listType = RequestType.TYPE_DEFAULT;

	Handler handler = new TakeoutHandler(this);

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
		return inflater.inflate(R.layout.fragment_can_takout_list, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loginStatusView = getActivity().findViewById(R.id.login_status);
		loginStatusView.setVisibility(View.VISIBLE);

		StartupUtil.getInstance().init();

		if (adapter == null) {
			shops = new ArrayList<Shop>();
			adapter = new TakeoutListAdapter(getActivity(), this, shops);
			listView.setAdapter(adapter);
			// Same wrapping as the grid version, but without a footer layout argument.
			loadMoreAdapter = new DietHelper(getActivity(), adapter, false);
			loadMoreAdapter.setOnLoadMoreListener(new TakeoutLoadMoreListener(this));
		}
		listView.setAdapter(loadMoreAdapter);
		listType = RequestType.TYPE_DEFAULT;
		getLoaderManager().initLoader(1, null, this);
	}

	public void search(String condition) {
		if (TextUtils.isEmpty(condition)) {
			listType = RequestType.TYPE_DEFAULT;
			adapter.setData(shops);

			// A previous empty search may have left emptyView showing; it is hidden only when the
			// default list has shops.
			if (shops!=null&&shops.size()>0)
				this.emptyView.setVisibility(View.GONE);
			if (hasMore) {
				loadMoreAdapter.setLoadMoreEnabled(true);
				loadMoreAdapter.refreshFooter();
			}
		} else {
			keyword = condition;
			this.offset = 0;
			this.loaderId = 1;
			listType = RequestType.TYPE_CONDITION01;

			getLoaderManager().restartLoader(loaderId, null, this);
		}
	}

	@Override
	public Loader<ListResult> onCreateLoader(int id, Bundle args) {
		return new TakeoutListLoader(this,
				getActivity(), id);
	}

	public void onLoadResult(Loader<ListResult> loader, ListResult result) {
		loginStatusView.setVisibility(View.GONE);

		if (listType == RequestType.TYPE_DEFAULT) {

			// Because && binds tighter than ||, this reads (list non-empty) or (later page), so a
			// later page can get in with a null result, handled just below.
			if (result != null && result.getList() != null
					&& result.getList().size() != 0 || loader.getId() != 1) {
				
				// A later page with no data returns here after ending the loading state, leaving
				// shops unchanged.
				if (result == null || result.getList() == null) {
					loadMoreAdapter.finishLoading();
					return;
				}
				if (result.getList() != null && loader.getId() == 1) {
					shops.clear();
				}

				shops.addAll(result.getList());
				loadMoreAdapter.finishLoading();
				adapter.setData(shops);

				listView.post(new TakeoutDefaultRefresh(this));
				hasMore = loadMoreAdapter.checkHasMore(pageSize, result.getList().size());
			} else {
				// An empty or null first page closes the hosting activity after the notice.
				ToastUtils.show(
						R.string.str_public_no_data,
						Toast.LENGTH_SHORT);
				getActivity().finish();
			}
		} else {
			
			// The same precedence applies: emptyView appears only for an empty or null first
			// search page, and later pages always hide it.
			if (result != null && result.getList() != null
					&& result.getList().size() != 0 || loader.getId() != 1) {
				this.emptyView.setVisibility(View.GONE);
			} else {
				this.emptyView.setVisibility(View.VISIBLE);
			}
			if (filteredShops == null) {
				filteredShops = new ArrayList<Shop>();
			}

			// The list is cleared for id 1 even when the result is null, so a failed first search
			// shows an empty list.
			if (loader.getId() == 1) {
				filteredShops.clear();
			} else {
				if (result != null && result.getList() != null && result.getList().size() == 0) {
					ToastUtils.show(R.string.str_lable_ordering_16,
							Toast.LENGTH_SHORT);
				}
			}
			if (result != null && result.getList() != null)
				filteredShops.addAll(result.getList());

			loadMoreAdapter.finishLoading();
			adapter.setData(filteredShops);
			listView.post(new TakeoutConditionRefresh(this));

			// The count falls back to 0 for a null result or list, and the returned value is not
			// stored.
			loadMoreAdapter.checkHasMore(pageSize, result != null && result
					.getList() != null ? result.getList().size() : 0);

			// any response code other than 200 is reported through the handler
			if (response != null && response.getCode() != 200) {
				handler.sendEmptyMessage(3);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}
}
