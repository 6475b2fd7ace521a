/*
 * Shows prize groups in a pull-to-refresh expandable list and expands every group after each load.
 * onActivityCreated attaches a refresh listener, onCreateLoader supplies a PrizesLoader, and
 * onLoadFinished passes results through onPrizesLoaded. onPrizesLoaded ends the refresh and
 * displays only data from the loader with id 1. showPrizes builds the adapter on the first
 * non-null result and afterwards only replaces its data, and onActivityResult opens the
 * PresentsDetail screen while a prize is selected.
 */
package com.oblavio.ui.integralcampaign;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.oblavio.model.PrizeGroup;
import com.oblavio.ui.PresentsDetail;
import com.oblavio.ui.R;

import java.util.ArrayList;

/**
 * 
 * @描述:奖品列表
 */
public class PrizesInformationFragment extends Fragment implements
		LoaderCallbacks<ArrayList<PrizeGroup>> {
	/** 奖品信息可展开列表 */
	private PullToRefreshExpandableListView refreshListView;
	/** 奖品信息可展开列表 */
	private ExpandableListView expandableListView;
	/** 奖品信息列表适配器 */
	private PrizesAdapter adapter;

	/** 当前用户当前在分数 */
	int score = 0;
	private PrizeGroup selectedPrize;

	/**
	 * Set in onCreate and passed to the refresh listener, the loader and the adapter listener, so
	 * each of these must be created after onCreate.
	 */
	PrizesInformationFragment fragment;
	private LinearLayout noDataView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.fragment = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_prizes_information,
				container, false);
		refreshListView = (PullToRefreshExpandableListView) view
				.findViewById(R.id.id_prize_information_expandableListView);
		refreshListView.setMode(Mode.PULL_FROM_START);
		expandableListView = refreshListView.getRefreshableView();
		noDataView = (LinearLayout) view.findViewById(R.id.id_listFragment_noData);
		// Hidden until the first load shows whether there is anything to display.
		noDataView.setVisibility(View.GONE);
		((ExpandableListView)refreshListView.getRefreshableView()).setCacheColorHint(0);
		refreshListView.setShowIndicator(false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refreshListView.setOnRefreshListener(new PrizesRefreshListener(fragment));
	}

	@Override
	public Loader<ArrayList<PrizeGroup>> onCreateLoader(int arg0, Bundle arg1) {
		return new PrizesLoader(fragment,getActivity());
	}

	@Override
	public void onLoadFinished(Loader<ArrayList<PrizeGroup>> loader,
			ArrayList<PrizeGroup> notices) {
		onPrizesLoaded(loader, notices);
	}

	@Override
	public void onLoaderReset(Loader<ArrayList<PrizeGroup>> arg0) {

	}

	/**
	 * 加载完奖品列表后，更新列表
	 * 
	 * @param loader
	 * @param prizes
	 */
	public void onPrizesLoaded(Loader<ArrayList<PrizeGroup>> loader,
			ArrayList<PrizeGroup> prizes) {
		// The refresh is ended for every loader result, but only the loader with id 1 updates the
		// list, so a result from any other id leaves the rows unchanged.
		refreshListView.onRefreshComplete();
		// 取消下拉刷新
		if (loader.getId() == 1) {
			showPrizes(prizes);
		}
	}

	/**
	 * 显示数据
	 * 
	 * @param prizes
	 */
	public void showPrizes(ArrayList<PrizeGroup> prizes) {
		if (prizes != null) {
			// On the first non-null list the adapter is created, given its listener and attached,
			// and the group indicator and dividers are removed; later loads take the else branch
			// and only replace the data.
			if (adapter == null) {
				adapter = new PrizesAdapter(getActivity(), prizes,expandableListView);
				adapter.setListener(new PrizesAdapterListener(fragment));
				expandableListView.setAdapter(adapter);
				// 设置隐藏组
				expandableListView.setGroupIndicator(null);
				expandableListView.setDivider(null);
				
			} else {
				adapter.setData(prizes);
			}

			// 全部展开
			int groupCount = prizes.size();
			// Expands each group by index, so 3 groups give expandGroup(0), expandGroup(1) and
			// expandGroup(2); the adapter already holds the new data at this point.
			for (int i = 0; i < groupCount; i++) {
				expandableListView.expandGroup(i);
			}
			noDataView.setVisibility(prizes.size()>0?View.GONE:View.VISIBLE);
			// A new empty view is inflated and set on every non-null load.
			refreshListView.setEmptyView(LayoutInflater.from(getActivity()).inflate(
					R.layout.listfragment_util_empty_view, null));
		} else {
			// A null result shows the no-data view and leaves the adapter and its rows as they
			// were.
			noDataView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode, resultCode and data are not read. The detail screen is started from the
		// host activity with request code 1 and receives score, which defaults to 0, and a
		// typeFlag of 0.
		if (selectedPrize != null) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), PresentsDetail.class);
			intent.putExtra("score", score);
			intent.putExtra("typeFlag", 0);
			getActivity().startActivityForResult(intent, 1);
		}
	}
}
