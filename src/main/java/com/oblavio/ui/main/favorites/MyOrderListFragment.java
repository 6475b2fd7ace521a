/*
 * Lists the user's orders in a pull-to-refresh list and opens the detail screen for one order.
 * onCreate builds an OrderReceiver for two update actions, onCreateView installs the
 * PullToRefreshListView, and onActivityCreated wraps an OrderListAdapter in a DietHelper over the
 * shared orders list before starting loader 1. The loader callback, handler, refresh listener and
 * receiver each get this fragment and share its paging fields and list. onActivityResult repaints
 * rows after a detail screen opened with request code 32 returns RESULT_OK.
 */
package com.oblavio.ui.main.favorites;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.oblavio.entity.OrderInfo;
import com.oblavio.ui.OrderDetailActivity;
import com.oblavio.ui.R;
import com.oblavio.ui.model.ApiResponse;
import com.oblavio.util.DietHelper;
import com.oblavio.util.ListLoaderCallback;

import java.util.ArrayList;

public class MyOrderListFragment extends ListFragment  {
	// 分页
	int page = 1;
	int offset = 0;
	int pageSize = 50;
	OrderListAdapter adapter;
	DietHelper listAdapter = null;
	boolean loading = false;
	ArrayList<OrderInfo> orders;
	ListLoaderCallback<OrderInfo> loaderCallback = new OrderLoaderCallback(this, this);
	Handler handler = new OrderHandler(this);
	PullToRefreshListView refreshList;
	ApiResponse userInfo;
	private OrderReceiver receiver;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = 1;
		pageSize = 50;
		
		// The receiver is built only once per instance. It is given the filter with both actions,
		// so it can react to order updates and to home updates.
		if (receiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("ANDROID.ACTION.ORDING_UPDATE_ORDER");
			filter.addAction("ANDROID.ACTION.YORKWELL_UPDATE_HOME");
			
			receiver = new OrderReceiver(this, filter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			// The receiver is released through the host activity when the fragment is destroyed.
			getActivity().unregisterReceiver(receiver);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listfragment_util_view_, container, false);
		ListView listView = (ListView) view.findViewById(android.R.id.list);
		
		ViewGroup parent = (ViewGroup) listView.getParent();

		int lvIndex = parent.indexOfChild(listView);
		parent.removeViewAt(lvIndex);

		refreshList = new PullToRefreshListView(getActivity());
		parent.addView(refreshList, lvIndex, listView.getLayoutParams());
		
		refreshList.setMode(Mode.PULL_FROM_START);
		refreshList.setShowIndicator(false);
		
		((ListView)refreshList.getRefreshableView()).setDivider(null);		
		((ListView)refreshList.getRefreshableView()).setCacheColorHint(0);
		refreshList.setOnRefreshListener(new OrderRefreshListener(this));
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if (adapter == null) {
			orders = new ArrayList<OrderInfo>();
			
			// The adapter is given this fragment, which lets rows call back into it, for example
			// openOrderDetail.
			adapter = new OrderListAdapter(getActivity(), this, orders);
			listAdapter = new DietHelper(getActivity(), adapter, false);
			listAdapter.setListener(new OrderAdapterListener(this));
		}
		setListAdapter(listAdapter);
	
		// initLoader reuses an existing loader with id 1 and its last result. Unlike
		// restartLoader, returning to the fragment does not force a new load.
		getLoaderManager().initLoader(1, null, loaderCallback);
	}
	
	public void openOrderDetail(OrderInfo info, boolean flag) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), OrderDetailActivity.class);
		// putExtra with an object only compiles for Serializable or Parcelable types, so OrderInfo
		// travels to the detail screen as one of those.
		intent.putExtra("MyOrderInfo", info);
	
		if (flag) {
			// Request code 32 lets onActivityResult pick out this screen's result.
			startActivityForResult(intent, 32);
		} else {
			startActivity(intent);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a RESULT_OK from request 32 triggers a repaint. The rows are redrawn from the
		// current orders list without reloading it.
		if (32 == requestCode) {
			if(resultCode == Activity.RESULT_OK) {
				adapter.notifyDataSetChanged();
			}
		}	
	}
}
