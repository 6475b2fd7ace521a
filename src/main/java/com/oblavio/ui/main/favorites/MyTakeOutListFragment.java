/*
 * Lists the user's take-out orders in a pull-to-refresh list and opens a take-out detail screen
 * for one of them. onCreate builds a TakeOutReceiver for a take-out update action and a home
 * update action, onCreateView installs the PullToRefreshListView, and onActivityCreated wraps a
 * TakeOutListAdapter in a DietHelper over the shared orders list. The loader callback, handler,
 * refresh listener and receiver all get this fragment, so they share its paging fields and list.
 * openTakeOutDetail and onActivityResult agree on request code 32.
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
import com.oblavio.ui.OrderTakeOutDetailActivity;
import com.oblavio.ui.R;
import com.oblavio.ui.model.ApiResponse;
import com.oblavio.util.DietHelper;
import com.oblavio.util.ListLoaderCallback;

import java.util.ArrayList;

public class MyTakeOutListFragment extends ListFragment{
	// 分页
	int page = 1;
	int offset = 0;
	int pageSize = 50;
	TakeOutListAdapter adapter;
	DietHelper listAdapter = null;
	boolean loading = false;
	ArrayList<OrderInfo> orders;
	ListLoaderCallback<OrderInfo> loaderCallback = new TakeOutLoaderCallback(this,this);
	Handler handler = new TakeOutHandler(this);
	PullToRefreshListView refreshList;
	ApiResponse userInfo;
	private TakeOutReceiver receiver;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only page is reset here. pageSize keeps its value of 50 from the field initialiser.
		page = 1;
		
		// Built once per instance and given the filter, so this receiver answers take-out updates
		// as well as the shared home update action.
		if (receiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("ANDROID.ACTION.ORDING_UPDATE_TAKE_OUT");
			filter.addAction("ANDROID.ACTION.YORKWELL_UPDATE_HOME");
			
			receiver = new TakeOutReceiver(this, filter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			// Unregistered through the host activity when the fragment is destroyed.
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
		// Taking the old ListView's index and layout params puts the pull-to-refresh list exactly
		// where the plain list was.
		parent.addView(refreshList, lvIndex, listView.getLayoutParams());

		refreshList.setShowIndicator(false);
		refreshList.setMode(Mode.PULL_FROM_START);
		
		((ListView)refreshList.getRefreshableView()).setDivider(null);		
		((ListView)refreshList.getRefreshableView()).setCacheColorHint(0);
		refreshList.setOnRefreshListener(new TakeOutRefreshListener(this));
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The orders list and adapters are built only once, so an existing instance keeps its
		// loaded orders when its view is rebuilt.
		if (adapter == null) {
			orders = new ArrayList<OrderInfo>();
			
			adapter = new TakeOutListAdapter(getActivity(), this, orders);
			listAdapter = new DietHelper(getActivity(), adapter, false);
			listAdapter.setListener(new TakeOutAdapterListener(this));
		}
		setListAdapter(listAdapter);
	
		// Unlike initLoader, restartLoader starts a fresh load of loader 1 every time the activity
		// is created, even when earlier results exist.
		getLoaderManager().restartLoader(1, null, loaderCallback);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (32 == requestCode) {
			// A RESULT_OK for request 32 only redraws the rows from the current orders list. No
			// new load is started.
			if(resultCode == Activity.RESULT_OK) {
				adapter.notifyDataSetChanged();
			}
		}	
	}
	
	public void openTakeOutDetail(OrderInfo info, boolean flag) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), OrderTakeOutDetailActivity.class);
		intent.putExtra("MyOrderInfo", info);
	
		// When flag is true the detail screen is opened for a result under code 32. Otherwise it
		// is opened without a result being reported back.
		if (flag) {
			startActivityForResult(intent, 32);
		} else {
			startActivity(intent);
		}
	}
}
