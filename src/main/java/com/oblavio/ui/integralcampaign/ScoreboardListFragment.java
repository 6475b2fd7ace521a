/*
 * Shows a pull-to-refresh scoreboard of ScoreRank rows filled by a loader. onCreateView inflates
 * the shared list layout and removes all dividers, and onActivityCreated attaches a
 * ScoreRefreshListener. Each result from onLoadFinished goes through onScoresLoaded, which ends
 * the refresh before showScores switches the loading and no-data views and fills one reused
 * adapter.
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
import com.oblavio.model.ScoreRank;
import com.oblavio.ui.R;

import java.util.ArrayList;

/**
 * 
 * @描述:积分榜界面
 */
public class ScoreboardListFragment extends Fragment implements
		LoaderCallbacks<ArrayList<ScoreRank>> {
	/** 列表 */
	private PullToRefreshListView refreshListView;
	/** 列表 */
	private ListView listView;
	/** 积分榜加载中视图 */
	private LinearLayout loadingView;
	/** 无数据时显示的视图 */
	private LinearLayout noDataView;
	/** 积分榜列表适配器 */
	private ScoreboardAdapter adapter;
	/**
	 * Assigned in onCreate; onActivityCreated and onCreateLoader pass it on, so both depend on
	 * onCreate having run first.
	 */
	ScoreboardListFragment fragment;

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
		// Header dividers, row dividers and divider height are all turned off, so rows are drawn
		// with no separators.
		listView.setHeaderDividersEnabled(false);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		refreshListView.setShowIndicator(false);
		refreshListView.setMode(Mode.PULL_FROM_START);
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
		refreshListView.setOnRefreshListener(new ScoreRefreshListener(fragment));
	}

	@Override
	public Loader<ArrayList<ScoreRank>> onCreateLoader(int arg0, Bundle arg1) {
		return new ScoreLoader(fragment,getActivity());
	}

	/**
	 * 加载完积分榜列表后
	 * 
	 * @param loader
	 * @param ranks
	 */
	@Override
	public void onLoadFinished(Loader<ArrayList<ScoreRank>> loader,
			ArrayList<ScoreRank> ranks) {
		onScoresLoaded(loader, ranks);
	}

	@Override
	public void onLoaderReset(Loader<ArrayList<ScoreRank>> arg0) {
		
	}
	
	public void onScoresLoaded(Loader<ArrayList<ScoreRank>> loader,ArrayList<ScoreRank> notices) {
		// 取消下拉刷新
		refreshListView.onRefreshComplete();
		// The refresh is ended before showScores runs, so it stops even when the load returned
		// null.
		showScores(notices);
	}

	public void showScores(ArrayList<ScoreRank> ranks) {
		// A null list hides the loading view, shows the no-data view and leaves any existing
		// adapter with its old rows.
		if (ranks == null) {
			loadingView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		} else {
			// The first non-null load creates the adapter; later loads replace its data through
			// setData, and setAdapter is called every time.
			if (adapter == null) {
				adapter = new ScoreboardAdapter(getActivity(), ranks);
			} else {
				adapter.setData(ranks);
			}
			listView.setAdapter(adapter);

			loadingView.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
			// Visibility follows the size: 0 ranks shows the no-data view, and 5 ranks hides it.
			if (ranks.size() > 0) {
				noDataView.setVisibility(View.GONE);
			} else {
				noDataView.setVisibility(View.VISIBLE);
			}

		}

	}
}
