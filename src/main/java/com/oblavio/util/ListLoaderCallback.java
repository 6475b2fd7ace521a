package com.oblavio.util;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.LinearLayout;

import com.sytavel.R;

import java.util.ArrayList;

/**
 * Drives a ListFragment's loading, empty and list views around a loader that yields an ArrayList.
 * The first onCreateLoader call looks up the loading and empty views from the fragment's view, so
 * the fragment's view must already exist. Results arrive through the raw onLoadFinished, are cast,
 * and go to handleLoadResult, which hides the loading view and then either passes the list to
 * onDataLoaded or shows the empty view.
 */
public abstract class ListLoaderCallback<T> implements LoaderCallbacks {
	private LinearLayout loadingView;
	private LinearLayout emptyView;
	boolean showLoading = true;
	private ListFragment fragment;
	private View fragmentView;
	boolean showList = true;

	@SuppressWarnings("unchecked")
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		handleLoadResult((Loader<ArrayList<T>>) loader, (ArrayList<T>) data);
	}

	public ListLoaderCallback(ListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final Loader<ArrayList<T>> onCreateLoader(int id, Bundle args) {
		// The views are looked up only once; later loaders reuse them, so this relies on the same
		// view hierarchy still being in place.
		if (fragmentView == null) {
			fragmentView = fragment.getView();
			loadingView = (LinearLayout) fragmentView
					.findViewById(R.id.id_listFragment_loading);
			emptyView = (LinearLayout) fragmentView
					.findViewById(R.id.id_listFragment_noData);
			fragment.getListView().setEmptyView(emptyView);
		}
		// The loading view replaces the list and empty views only for loader ids 0 and 1, and only
		// while showLoading is true.
		if (showLoading && (id == 1 || id == 0)) {
			loadingView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			fragment.getListView().setVisibility(View.GONE);
		}
		return createLoader(id, args);
	}

	public void setShowLoading(boolean showLoading){
		this.showLoading = showLoading;
	}
	
	protected abstract Loader<ArrayList<T>> createLoader(int id, Bundle args);

	public void handleLoadResult(Loader<ArrayList<T>> loader, ArrayList<T> list) {
		loadingView.setVisibility(View.GONE);
		// showList decides the outcome. The list path also restores showLoading to true, so a
		// setShowLoading(false) call covers only one load.
		if (showList) {
			showLoading = true;
			fragment.getListView().setVisibility(View.VISIBLE);
			onDataLoaded(loader, list);
		} else {
			fragment.getListView().setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	protected abstract void onDataLoaded(Loader<ArrayList<T>> loader,
			ArrayList<T> list);

	/**
	 * Both branches make the list visible. A null or empty list additionally shows the empty view,
	 * and the non-empty branch does not hide it.
	 */
	public void updateEmptyState(ArrayList<T> list) {
		if (list != null && list.size() > 0) {
			fragment.getListView().setVisibility(View.VISIBLE);
		} else {
			fragment.getListView().setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// The adapter is cleared only while the fragment is visible.
		if (fragment.isVisible()) {
			emptyView.setVisibility(View.GONE);
			fragment.setListAdapter(null);
		}
	}
}
