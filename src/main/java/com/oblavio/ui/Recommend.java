/*
 * Shows a pull-to-refresh list of recommended articles beneath an inflated header. The ads
 * fragment is looked up from the activity layout. Loader 1, through RecommendLoaderCallbacks,
 * starts once the list, listeners and an empty article list are set up. Item clicks and
 * pull-to-refresh go to RecommendItemClickListener and RecommendRefreshListener, and
 * RecommendHandler is built around this activity. Paging state starts at page 1, offset 0, size
 * 50.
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
import com.oblavio.ui.model.ApiResponse;
import com.oblavio.ui.recommend.DisplayReAdsFragment;
import com.oblavio.ui.recommend.RecommendAdapter;
import com.oblavio.util.DietHelper;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class Recommend extends BaseActivity {
	/** loadding view **/
	@InjectView(R.id.login_status)
	View loginStatusView;
	/** ActionBar **/
	@InjectView(R.id.id_actionbar)
	private ActionBar actionBar;
	@InjectView(R.id.id_pull_refresh_scrollview)
	PullToRefreshListViewExtend refreshListView;
	Recommend self;
	RecommendLoaderCallbacks loaderCallbacks;
	DisplayReAdsFragment adsFragment;
	ArrayList<AdInfo> ads;
	DietHelper dietHelper;
	RecommendAdapter adapter;
	ListView listView;
	ArrayList<ArticleInfo> adItems;
	ApiResponse apiResponse;
	/**
	 * Initial paging values; this class only sets them.
	 */
	int pageSize=50;
	int offset=0;
	int pageIndex=1;
	
	Handler messageHandler = new RecommendHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		// self is set after setContentView but before initContent, which passes this activity to
		// its listeners.
		self=this;
		loaderCallbacks=new RecommendLoaderCallbacks(this,self);
		loaderCallbacks.setNonDefaultRequest(false);
		initContent();
	}

	/**
	 * 初始化
	 */
	private void initContent() {
		actionBar.setHomeAction(new RecommendHomeAction(this));
		
		refreshListView.setMode(com.handmark.pulltorefresh.library.f.PULL_FROM_START);
		// Inflating with a null parent and attachToRoot false means the header root gets no layout
		// params from a parent; it is added before any adapter is set in this method.
		View headerView = LayoutInflater.from(this).inflate(R.layout.layout_recommend_header, null, false);
		((ListViewExtend) refreshListView.getRefreshableView()).addHeaderView(headerView);
		// Looked up through the support fragment manager, so the fragment must be declared in the
		// layout set in onCreate.
		adsFragment = (DisplayReAdsFragment) getSupportFragmentManager().findFragmentById(R.id.id_fragment_displayAdvertsFragment);
		
		listView =  refreshListView.getRefreshableView();
		listView.setOnItemClickListener(new RecommendItemClickListener(this));
		
		refreshListView.setOnRefreshListener(new RecommendRefreshListener(this));
		// Starts as an empty list rather than null before the loader delivers anything.
		adItems = new ArrayList<ArticleInfo>();
		
		// initLoader reuses an existing loader with id 1 if one exists, instead of discarding it
		// as restartLoader would.
		getSupportLoaderManager().initLoader(1, null, loaderCallbacks);
	}
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to the superclass; no result codes are handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
