// Stand-in for the pull-to-refresh extras' PullToRefreshListFragment, which the served
// com.github.chrisbanes.pulltorefresh:library:2.1.1 apklib does not hold. A support ListFragment
// whose list is the refreshable ListView of a PullToRefreshListView: the PullToRefreshListView
// takes the place of the standard list, and its inner ListView carries android.R.id.list, so the
// ListFragment calls (setListShown, setEmptyText, getListView) act on it.
package com.handmark.pulltorefresh.extras.listfragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshListFragment extends ListFragment {

	private PullToRefreshListView pullToRefreshListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = super.onCreateView(inflater, container, savedInstanceState);
		ListView listView = (ListView) layout.findViewById(android.R.id.list);
		ViewGroup parent = (ViewGroup) listView.getParent();
		int index = parent.indexOfChild(listView);
		parent.removeViewAt(index);
		// Built directly, with no overridable hook like the real extra's
		// onCreatePullToRefreshListView.
		pullToRefreshListView = new PullToRefreshListView(inflater.getContext());
		parent.addView(pullToRefreshListView, index, listView.getLayoutParams());
		return layout;
	}

	public final PullToRefreshListView getPullToRefreshListView() {
		return pullToRefreshListView;
	}
}
