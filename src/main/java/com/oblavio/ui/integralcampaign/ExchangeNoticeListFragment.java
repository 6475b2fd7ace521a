/*
 * Shows a pull-to-refresh list of exchange notices filled by a loader. onCreateView inflates the
 * shared list layout and configures the list, and onActivityCreated attaches a refresh listener
 * built from the fragment field. Each result from the LoaderManager's onLoadFinished goes through
 * onNoticesLoaded, which ends the refresh animation and passes the list to showNotices.
 * showNotices switches the loading and no-data views and keeps one adapter across reloads.
 */
package com.oblavio.ui.integralcampaign;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.oblavio.model.ExchangeNotice;
import com.oblavio.ui.R;

import java.util.ArrayList;

/**
 * 
 * @描述:兑换公告界面
 */
public class ExchangeNoticeListFragment extends Fragment implements
		LoaderCallbacks<ArrayList<ExchangeNotice>> {
	/** 列表 */
	private PullToRefreshListView refreshListView;
	/** 列表 */
	private ListView listView;
	/** 公告加载中视图 */
	private LinearLayout loadingView;
	/** 无数据时显示的视图 */
	private LinearLayout noDataView;
	/** 公告列表适配器 */
	private ExchangeNoticeAdapter adapter;
	/**
	 * Set to this in onCreate; the refresh listener and the loader receive it, so they must be
	 * built after onCreate or they get null.
	 */
	ExchangeNoticeListFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listfragment_pull_refresh_util_view,
				container, false);
		loadingView = (LinearLayout) view
				.findViewById(R.id.id_listFragment_loading);
		noDataView = (LinearLayout) view
				.findViewById(R.id.id_listFragment_noData);

		refreshListView = (PullToRefreshListView) view
				.findViewById(R.id.id_listFragment_list);
		listView = refreshListView.getRefreshableView();
		refreshListView.setShowIndicator(false);
		// Only a pull down from the top of the list starts a refresh; pulling up at the end does
		// nothing.
		refreshListView.setMode(Mode.PULL_FROM_START);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		// 为PullToRefreshListView设置空白状态时界面
		refreshListView.setEmptyView(LayoutInflater.from(getActivity()).inflate(
				R.layout.listfragment_util_empty_view, null));
		((ListView) refreshListView.getRefreshableView())
				.setCacheColorHint(android.R.color.transparent);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reads the fragment field, which onCreate has already set by this point in the lifecycle.
		refreshListView.setOnRefreshListener(new NoticeRefreshListener(fragment));
	}

	@Override
	public Loader<ArrayList<ExchangeNotice>> onCreateLoader(int arg0, Bundle arg1) {
		return new NoticeLoader(fragment,getActivity());
	}

	/**
	 * 加载完兑换公告列表后
	 * 
	 * @param loader
	 * @param notices
	 */
	@Override
	public void onLoadFinished(Loader<ArrayList<ExchangeNotice>> loader,
			ArrayList<ExchangeNotice> notices) {
		onNoticesLoaded(loader, notices);
	}

	@Override
	public void onLoaderReset(Loader<ArrayList<ExchangeNotice>> arg0) {
		
	}
	
	public void onNoticesLoaded(Loader<ArrayList<ExchangeNotice>> loader,ArrayList<ExchangeNotice> notices) {
		// 取消下拉刷新
		refreshListView.onRefreshComplete();
		// Runs after the refresh state is ended, so a null result still stops the refresh before
		// the no-data view is shown.
		showNotices(notices);
	}

	public void showNotices(ArrayList<ExchangeNotice> notices) {
		// A null list hides the loading view, shows the no-data view and leaves any existing
		// adapter with its old rows.
		if (notices == null) {
			loadingView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		} else {
			// The adapter is created on the first non-null load and reused afterward; setData
			// swaps its rows, and setAdapter runs on every load.
			if (adapter == null) {
				adapter = new ExchangeNoticeAdapter(getActivity(), notices);
			} else {
				adapter.setData(notices);
			}
			listView.setAdapter(adapter);

			loadingView.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
			// Visibility follows the size: 0 notices leaves the no-data view VISIBLE, while 3
			// notices sets it to GONE.
			if (notices.size() > 0) {
				noDataView.setVisibility(View.GONE);
			} else {
				noDataView.setVisibility(View.VISIBLE);
			}

		}

	}
}
