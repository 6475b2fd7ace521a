/*
 * Paged list of recommended articles. The first page comes from the "ArticlesInfos" argument.
 * RecommendAdapter renders the rows and ArticleListAdapter wraps it with a load-more footer.
 * loadNextPage restarts a loader keyed by the next page number, with RecommendLoaderCallback
 * handling the results.
 */
package com.oblavio.ui.recommend;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.oblavio.entity.ArticleInfo;
import com.oblavio.ui.R;
import com.oblavio.util.ListLoaderCallback;
import com.oblavio.util.ListViewHelper;

import java.util.ArrayList;

public class RecommendListFragment extends ListFragment {
	ArrayList<ArticleInfo> articles;
	RecommendAdapter articleAdapter;

	int offset = 0;
	LinearLayout loadingView;
	LinearLayout noDataView;
	private int pageNumber = 1;
	int totalCount = 0;
	int pageSize = 0;

	ArticleListAdapter listAdapter = null;

	/**
	 * The callback receives this fragment in both constructor arguments.
	 */
	ListLoaderCallback<ArticleInfo> loaderCallback = new RecommendLoaderCallback(
			this, this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unchecked cast; a bundle without "ArticlesInfos" yields null, which onActivityCreated
		// replaces with an empty list.
		articles = getArguments() != null ? (ArrayList<ArticleInfo>) getArguments()
				.getSerializable("ArticlesInfos") : new ArrayList<ArticleInfo>();
		// Without arguments the page size is 50; with arguments but no "pageSize" key,
		// Bundle.getInt returns 0.
		pageSize = getArguments() != null ? getArguments().getInt("pageSize")
				: 50;
		pageNumber = getArguments() != null ? getArguments().getInt(
				"currentPage") : 1;
		// Overrides the value read above, so paging always restarts from page 1 and the first
		// loadNextPage requests page 2.
		pageNumber = 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.listfragment_util_view_,
				container, false);
		loadingView = (LinearLayout) v
				.findViewById(R.id.id_listFragment_loading);
		noDataView = (LinearLayout) v
				.findViewById(R.id.id_listFragment_noData);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Retained across configuration changes, so the loaded articles survive; the adapters are
		// released in onDestroyView and rebuilt below for the new activity.
		setRetainInstance(true);
		if (articleAdapter == null) {
			if (articles == null) {
				articles = new ArrayList<ArticleInfo>();
			}
			articleAdapter = new RecommendAdapter(getActivity(), articles);
			listAdapter = new ArticleListAdapter(this, articleAdapter);
			listAdapter.setLoading(false);
		}
		setListAdapter(listAdapter);
		loadingView.setVisibility(View.GONE);
		// With pageSize 50, 50 articles show the load-more footer and 30 hide it. With pageSize 0
		// neither branch runs, since a count is never below 0.
		if (pageSize != 0 && listAdapter.getCount() >= pageSize) {
			listAdapter.showLoadMore();
			listAdapter.setHasMore(true);
		} else if (listAdapter.getCount() < pageSize) {
			listAdapter.hideLoadMore();
			listAdapter.setHasMore(false);
		}
		ListViewHelper.setup(getListView());
	}

	final void loadNextPage() {
		// totalCount records the row count before the next page arrives. The pre-increment makes
		// each call use a new loader id: 2, then 3, and so on.
		this.totalCount = articleAdapter.getCount();
		getLoaderManager().restartLoader(++this.pageNumber, null, loaderCallback);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Both adapters hold the old activity's context, so they are dropped here and rebuilt in
		// onActivityCreated from the retained article list.
		articleAdapter = null;
		listAdapter = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
