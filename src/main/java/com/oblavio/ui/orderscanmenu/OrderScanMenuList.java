/*
 * A fragment that shows a shop's scanned menu as a pull-to-refresh expandable list of categories.
 * Pulling the list restarts loader 1, and the loader's result feeds handleLoadResult, which either
 * shows the categories or toasts the server message. The adapter reports group clicks back, and
 * each click opens a single-choice dialog of category names that jumps the list to the chosen
 * group. The category list and the cached names array are shared between the load handler and that
 * dialog.
 */
package com.oblavio.ui.orderscanmenu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.oblavio.data.DishCategory;
import com.oblavio.data.LoadResult;
import com.oblavio.ui.OrderScanMenu;
import com.oblavio.ui.R;
import com.oblavio.util.ToastUtils;

import java.util.ArrayList;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class OrderScanMenuList extends RoboFragment implements
		LoaderCallbacks<LoadResult> {
	/**
	 * Read from the "ShopId" argument when the fragment is created.
	 */
	String shopId;

	@InjectView(R.id.id_order_menu_list)
	private PullToRefreshExpandableListView listView;

	ExpandableListView expandableList;

	/*
	 * 菜谱列表
	 */
	private ArrayList<DishCategory> scanMenuCategories;
	private ScanMenuAdapter adapter;

	/**
	 * A lazily built list of category names for the jump dialog; it is set to null on every
	 * successful load so stale names are not reused.
	 */
	private ArrayList<String> choiceNames;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shopId = getArguments().getString("ShopId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_order_scan_menu_list,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		expandableList = listView.getRefreshableView();
		listView.setShowIndicator(false);

		// Each pull restarts loader 1, so the request runs again rather than returning a cached
		// result.
		listView.setOnRefreshListener(new OnRefreshListener<ExpandableListView>(){

			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				getLoaderManager().restartLoader(1, null,
						OrderScanMenuList.this);
			}});
	}

	@Override
	public Loader<LoadResult> onCreateLoader(int id, Bundle args) {
		// The id and args are ignored; every loader made here is a scan list request tied to this
		// fragment.
		return new ScanListLoadRequest(this, getActivity());
	}

	@Override
	public void onLoadFinished(Loader<LoadResult> loader, LoadResult data) {
		handleLoadResult(loader, data);
	}

	@Override
	public void onLoaderReset(Loader<LoadResult> loader) {
	}

	public void handleLoadResult(Loader<LoadResult> loader, LoadResult data) {
		// The refresh spinner is stopped first, so it ends whether the load succeeded or not.
		listView.onRefreshComplete();
		// Only loader 1 with categories present counts as success; anything else falls through to
		// showing a message, if there is one.
		if (loader.getId() == 1 && data != null && data.getData().getCategories() != null) {
			scanMenuCategories = data.getData().getCategories();
			choiceNames = null;
			showMenu((OrderScanMenu) getActivity(),
					data.getData().getCategories());
		} else {
			if (data != null && !TextUtils.isEmpty(data.getMessage()))
				ToastUtils.show(data.getMessage(), 0);
		}
	}

	public void showMenu(OrderScanMenu parent,
			ArrayList<DishCategory> cookbookList) {
		this.scanMenuCategories = cookbookList;
		// The adapter and its group listener are made once and then reused; later loads only swap
		// in the data.
		if (adapter == null) {
			adapter = new ScanMenuAdapter(parent, cookbookList);
			adapter.setOnGroupChangeListener(new OnGroupChangeListener() {

				@Override
				public void onGroupChanged(int groupPosition) {
					showChoiceDialog(groupPosition);
				}
			});
		} else {
			adapter.setData(cookbookList);
		}

		expandableList.setAdapter(adapter);
		expandableList.setGroupIndicator(null);
		expandableList.setDivider(null);

		// Every group is expanded after each load, so the whole menu shows open.
		int size = adapter.getGroupCount();
		for (int i = 0; i < size; i++) {
			expandableList.expandGroup(i);
		}

	}

	public void showChoiceDialog(int currentGroup) {
		if (choiceNames == null) {
			choiceNames = new ArrayList<String>();
			// Names follow the category order, so an index in the dialog is the same as a group
			// position in the list.
			for (DishCategory i : scanMenuCategories) {
				choiceNames.add(i.getName());
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The group that was clicked is pre-checked; choosing an item closes the dialog and
		// scrolls the list to that group.
		builder.setSingleChoiceItems(choiceNames.toArray(new String[0]),
				currentGroup, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						listView.getRefreshableView().setSelectedGroup(which);
					}

				});

		builder.create().show();
	}
}
