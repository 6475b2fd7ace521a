/*
 * Shows diet articles in a pull-to-refresh list with a header view and an ads fragment. initViews
 * wires the home action, header, item click and refresh listeners, then starts loader 1 with
 * DietLoaderCallbacks, which onCreate creates with its progress display turned off.
 */
package com.oblavio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListViewExtend;
import com.handmark.pulltorefresh.library.extras.ListViewExtend;
import com.markupartist.android.widget.ActionBar;
import com.oblavio.entity.AdInfo;
import com.oblavio.entity.ArticleInfo;
import com.oblavio.ui.adapter.DietAdapter;
import com.oblavio.ui.model.ApiResponse;
import com.oblavio.ui.recommend.DisplayTiDietAdsFragment;
import com.oblavio.util.DietHelper;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class TideDietActivity extends BaseActivity {

	@InjectView(R.id.id_actionbar)
	private ActionBar actionBar;

	TideDietActivity activity;
	DietLoaderCallbacks loaderCallbacks;

	DisplayTiDietAdsFragment adsFragment;
	@InjectView(R.id.id_listFragment_noData)
	View noDataView;
	@InjectView(R.id.id_pull_refresh_scrollview)
	PullToRefreshListViewExtend refreshList;
	ArrayList<AdInfo> items;
	DietHelper helper;
	ListView listView;
	DietAdapter adapter;
	@InjectView(R.id.login_status)
	View loginStatusView;

	ApiResponse dietPage;
	ArrayList<ArticleInfo> dietItems;

	/**
	 * Paging starts at page 1 with offset 0 and 50 items per page.
	 */
	int pageSize = 50;
	int offset = 0;
	int pageNumber = 1;

	Handler changeViewHandler = new ChangeViewHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tide_diet);
		activity = this;

		loaderCallbacks = new DietLoaderCallbacks(this, activity);
		loaderCallbacks.setShowProgress(false);
		initViews();
	}

	private void initViews() {
		actionBar.setHomeAction(new DietHomeAction(this));

		refreshList.setMode(com.handmark.pulltorefresh.library.f.PULL_FROM_START);
		// Inflated with no parent and added as a list header, with the divider after it turned
		// off.
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_tidiet_header, null, false);
		((ListViewExtend) refreshList.getRefreshableView())
				.addHeaderView(view);
		((ListViewExtend) refreshList.getRefreshableView())
				.setHeaderDividersEnabled(false);

		// Looked up, not created, so it is null unless a fragment with that id is already in the
		// fragment manager.
		adsFragment = (DisplayTiDietAdsFragment) getSupportFragmentManager()
				.findFragmentById(R.id.id_fragment_displayAdvertsFragment);
		listView = (ListView) refreshList.getRefreshableView();
		listView.setOnItemClickListener(new DietItemClickListener(this));
		refreshList.setOnRefreshListener(new DietRefreshListener(this));
		// Starts empty before the loader is started.
		dietItems = new ArrayList<ArticleInfo>();

		// initLoader reuses an existing loader 1 after a configuration change instead of loading
		// again, unlike restartLoader.
		getSupportLoaderManager().initLoader(1,
				null, loaderCallbacks);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
