/*
 * Fragment showing the user's takeout orders in a pull-to-refresh swipe list. dataType from the
 * arguments picks the request action, takeoutList for 0 and takeoutSuccessList otherwise, and the
 * width of each row's right-side delete area. loadOrders sets loading and queues a request whose
 * reply goes to TakeoutInfosCallback, which updates page, totalPages, orders and the adapter.
 * Pull-down reloads in replace mode, pull-up loads again in append mode, and a receiver registered
 * in onCreate reloads on two order-update actions until onDestroy unregisters it.
 */
package com.sytavel.ui.shoppingcart;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.herozhou.widget.SwipeListView;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.MyOrderedInfo;
import com.sytavel.ui.models.TakeoutInfos;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.LoadType;
import com.sytavel.util.NetworkUtil;
import com.sytavel.widget.CheckAlterDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OldOrderRecord extends Fragment implements PullToRefreshBase.OnRefreshListener2<SwipeListView> {
	PullToRefreshSwipeListView refreshLayout;
	SwipeListView listView;
	OrderRecordAdapter adapter;
	protected View loadingView;
	protected View emptyView;
	/**
	 * page and totalPages are overwritten from each non-empty reply; pull-up only loads while page
	 * is below totalPages.
	 */
	int page = 1;
	/**
	 * The adapter's row count taken before an append; the callback then selects row offset - 1 so
	 * the list stays at the last old row. Pull-down resets it to 0.
	 */
	int offset = 0;
	int totalPages = 1;
	/**
	 * TYPE_DEFAULT makes the callback replace orders; TYPE_CONDITION01 makes it append to them.
	 */
	LoadType loadType = LoadType.TYPE_DEFAULT;

	/**
	 * Null until the first reply with orders; because it outlives the view, onActivityCreated can
	 * show it again without a reload.
	 */
	ArrayList<MyOrderedInfo> orders;
	/**
	 * True from loadOrders until the callback runs; pulls made meanwhile are refused with a toast.
	 */
	boolean loading = false;
	private OrderUpdateReceiver receiver;
	/**
	 * 0 selects the takeoutList request and a zero-width delete area; any other value selects
	 * takeoutSuccessList and a 100 dp delete area.
	 */
	protected int dataType = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = 1;
		// The creator must set arguments, or getArguments returns null and this line throws.
		dataType = getArguments().getInt("dataType", 0);
		// The receiver registers itself on the host activity in its constructor, so the fragment
		// must already be attached.
		if (receiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("ANDROID.ACTION.ORDING_UPDATE_TAKE_OUT");
			filter.addAction("ANDROID.ACTION.ORDING_UPDATE_ORDER");
			receiver = new OrderUpdateReceiver(this, filter);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.persional_center_order_view, container, false);
		loadingView = view.findViewById(R.id.loading_view);
		emptyView = view.findViewById(R.id.normal_empty_component);

		// The layout's plain ListView is removed and the pull-to-refresh list is added at the same
		// index with the same layout params, so its position and size in the layout are kept.
		ListView listView = (ListView) view.findViewById(android.R.id.list);
		ViewGroup parent = (ViewGroup) listView.getParent();
		int index = parent.indexOfChild(listView);
		parent.removeViewAt(index);


		refreshLayout = new PullToRefreshSwipeListView(getActivity());
		this.listView = (SwipeListView) refreshLayout.getRefreshableView();
		// This width is also passed to the adapter as each row's bottom layout width, so with
		// dataType 0 the delete button takes no space.
		this.listView.setRightViewWidth(dataType == 0 ? 0 : CommonUtils.dpToPx(100));
		parent.addView(refreshLayout, index, listView.getLayoutParams());

		refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshLayout.setShowIndicator(false);
		refreshLayout.setPadding(CommonUtils.dpToPx(20), 0,
				CommonUtils.dpToPx(20), 0);
		((SwipeListView) refreshLayout.getRefreshableView()).setDivider(getResources().getDrawable(R.drawable.detail_list_line));
		((SwipeListView) refreshLayout.getRefreshableView()).setDividerHeight(1);
		((SwipeListView) refreshLayout.getRefreshableView()).setCacheColorHint(0);
		((SwipeListView) refreshLayout.getRefreshableView()).setBackgroundColor(Color.TRANSPARENT);
		((SwipeListView) refreshLayout.getRefreshableView()).setBackgroundColor(Color.WHITE);
		refreshLayout.setOnRefreshListener(this);
		((SwipeListView) refreshLayout.getRefreshableView()).setEmptyView(emptyView);
		// The loading view stays visible until the callback's non-401 branch hides it, or
		// onActivityCreated finds orders already loaded.
		loadingView.setVisibility(View.VISIBLE);
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// itemWidth comes from listView, which is set in onCreateView, so that must run first;
			// the adapter starts with an empty list.
			adapter = new OrderRecordAdapter(this, getChildFragmentManager(), new ArrayList<MyOrderedInfo>(), dataType, listView.getRightViewWidth());
			((SwipeListView) refreshLayout.getRefreshableView()).setAdapter(adapter);

			// Null orders means nothing loaded yet, so a request is sent; otherwise the kept
			// orders are shown with no network call.
			if (orders == null) {
				loadOrders();
			} else {
				for (MyOrderedInfo info : orders)
                    info.isDeleted = 0;
                adapter.setOrders(orders);
				((SwipeListView) refreshLayout.getRefreshableView()).setAdapter(adapter);
				loadingView.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 32 with RESULT_OK only redraws the current rows; nothing is reloaded.
		if (32 == requestCode && resultCode == Activity.RESULT_OK) {
			adapter.notifyDataSetChanged();
		}
	}

	public void loadOrders() throws JSONException {
		loading = true;
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("actType", dataType == 0 ? "takeoutList" : "takeoutSuccessList");
		// The request body holds only actType; the reply is handled by TakeoutInfosCallback.
		GsonRequest<TakeoutInfos> request = new GsonRequest<>(ApiUrls.cartOrderUrl, jsonObject, TakeoutInfos.class, new TakeoutInfosCallback(this));
		UIApplication.getInstance().addToRequestQueue(request);
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
		// Without a network the spinner is stopped and a dialog is shown, and no request is made.
		if (NetworkUtil.isNetworkAvailable(getActivity()) == false) {
			refreshLayout.onRefreshComplete();
            CheckAlterDialog.showAlterDialog(getActivity(), getChildFragmentManager(), LanguageManager.getText("settingNetworkConnectionKey"));
		} else {
			if (loading) {
                CommonUtils.showToast(LanguageManager.getText("dinnerRoomViewControlerLoading"), Toast.LENGTH_SHORT);
                refreshLayout.onRefreshComplete();
			} else {
				// Pull-down resets page to 1, offset to 0 and replace mode, so the reply replaces
				// the whole list.
				loadType = LoadType.TYPE_DEFAULT;
				page = 1;
				offset = 0;
				try {
					loadOrders();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
		// For example, after a reply with currentPage 2 and totalPage 3, one more pull-up passes
		// this check and moves page to 3.
		if (page < totalPages) {
			if (NetworkUtil.isNetworkAvailable(getActivity()) == false) {
				refreshLayout.onRefreshComplete();
                CheckAlterDialog.showAlterDialog(getActivity(), getChildFragmentManager(), LanguageManager.getText("settingNetworkConnectionKey"));
			} else {
				if (loading) {
                    CommonUtils.showToast(LanguageManager.getText("dinnerRoomViewControlerLoading"), Toast.LENGTH_SHORT);
                    refreshLayout.onRefreshComplete();
				} else {
					loadType = LoadType.TYPE_CONDITION01;
					// Taken before the append: with 10 rows loaded, offset is 10 and the callback
					// selects row 9.
					offset = adapter.getCount();
					page++;
					try {
						loadOrders();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		} else if (orders != null && orders.size() > 0) {
            // On the last page with orders present, the spinner is only stopped.
            refreshLayout.onRefreshComplete();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is removed from the activity it registered itself on in onCreate.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}

}
