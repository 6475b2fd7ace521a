/*
 * Base for the collection list fragments. It inflates the shared collection layout and swaps the
 * plain ListView for a PullToRefreshListView that takes the same slot. The fragment itself is
 * registered as the refresh listener, so subclasses must supply onPullDownToRefresh and
 * onPullUpToRefresh. The paging and loading flags are kept here for subclasses to use.
 */
package com.sytavel.ui.collect;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytavel.R;

public abstract class CollectSuperFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>{

	protected PullToRefreshListView listView;
	protected View emptyView;
	protected View loadingView;
	/**
	 * Left for subclasses; CollectDishFragment sets it to true in onActivityCreated.
	 */
	protected boolean canLoad = true;
	protected int pageIndex = 1;
	protected boolean loading = false;
	CollectSuperFragment owner; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, so it is null before that callback.
		owner = this;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_collect_food_list, container, false);
		loadingView = rootView.findViewById(R.id.loadView);
		emptyView = rootView.findViewById(R.id.defaultView);
		ListView dishList = (ListView)rootView.findViewById(android.R.id.list);
		// The index and layout params of the old list are reused so the pull-to-refresh view takes
		// the same position and size in the parent.
		ViewGroup parent = (ViewGroup)dishList.getParent();
		int index = parent.indexOfChild(dishList);
		parent.removeViewAt(index);
		listView = new PullToRefreshListView(getActivity());
		parent.addView(listView, index, dishList.getLayoutParams());
		// BOTH enables pull-down and pull-up, so either refresh callback can fire.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setShowIndicator(false);
		listView.getRefreshableView().setDivider(null);
		listView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
		listView.getRefreshableView().setBackgroundColor(Color.TRANSPARENT);
		listView.setOnRefreshListener(this);
		// The default view is shown whenever the list adapter is empty.
		listView.getRefreshableView().setEmptyView(emptyView);
		return rootView;
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
