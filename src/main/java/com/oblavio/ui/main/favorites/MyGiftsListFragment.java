/*
 * Shows the user's gifts in a pull-to-refresh list. onCreateView replaces the layout's plain
 * ListView with a PullToRefreshListView, onActivityCreated wraps a GiftListAdapter over the shared
 * gifts list in a DietHelper, and loadData restarts loader 1 with loaderCallback. The loader
 * callback, handler, refresh listener and adapter listener are each given this fragment, so they
 * work on its fields such as page, pageSize and gifts.
 */
package com.oblavio.ui.main.favorites;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.oblavio.ui.R;
import com.oblavio.ui.model.ApiResponse;
import com.oblavio.ui.model.GiftItem;
import com.oblavio.util.DataHelper;
import com.oblavio.util.DietHelper;
import com.oblavio.util.ListLoaderCallback;

import java.util.ArrayList;

public class MyGiftsListFragment extends ListFragment{
	// 分页
	int page = 1;
	int offset = 0;
	int pageSize = 50;
	GiftListAdapter adapter;
	DietHelper listAdapter = null;
	boolean loading = false;
	ArrayList<GiftItem> gifts;
	MyGiftsListFragment self;
	LoaderManager loaderManager;
	PullToRefreshListView refreshList;
	ApiResponse userInfo;
	/**
	 * Built during field initialisation, before onCreate, so it can be passed to the LoaderManager
	 * as soon as the fragment exists.
	 */
	ListLoaderCallback<GiftItem> loaderCallback = new GiftLoaderCallback(this, this);
	Handler handler = new GiftHandler(this);
	DataHelper helper;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		// Resets paging to the first page of 50 on every create, matching the field initialisers.
		page = 1;
		pageSize = 50;
		loaderManager = getLoaderManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listfragment_util_view_,
				container, false);
		// ListFragment finds its list through android.R.id.list, so the inflated layout must
		// contain a ListView with that id.
		ListView listView = (ListView) view.findViewById(android.R.id.list);
		ViewGroup parent = (ViewGroup) listView.getParent();

		// remove listview from its parent
		int lvIndex = parent.indexOfChild(listView);
		parent.removeViewAt(lvIndex);

		// insert the pull to refresh listview layout in its place
		refreshList = new PullToRefreshListView(getActivity());
		// Reusing the old index and layout params keeps the pull-to-refresh list in the same place
		// and size the plain ListView had.
		parent.addView(refreshList, lvIndex, listView.getLayoutParams());
		
		refreshList.setShowIndicator(false);
		// Refresh can only be started by pulling down from the top of the list.
		refreshList.setMode(Mode.PULL_FROM_START);
				
		((ListView) refreshList.getRefreshableView()).setDivider(null);
		((ListView) refreshList.getRefreshableView()).setCacheColorHint(0);
		
		refreshList.setOnRefreshListener(new GiftRefreshListener(this));
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Create the list and adapters only the first time, so the data survives a new view;
		// setListAdapter below still runs every time to attach them to the current view.
		if (adapter == null) {
			gifts = new ArrayList<GiftItem>();
			adapter = new GiftListAdapter(getActivity(), gifts);
			listAdapter = new DietHelper(getActivity(), adapter, false);
			listAdapter.setListener(new GiftAdapterListener(this));
		}
		
		setListAdapter(listAdapter);
		
		loadData();
	}
	
	protected void loadData() {
		// restartLoader drops any existing loader with id 1 and starts a new load, so each call
		// fetches fresh data.
		getLoaderManager().restartLoader(1, null, loaderCallback);
	}
}
