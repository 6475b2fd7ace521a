/*
 * Lists the user's cart orders in a pull-to-refresh list. initViews builds the list view and
 * adapter and fires the first requestOrderCarts. That call posts actType orderCarts to the cart
 * URL and leaves the reply to CartLoadCallback. A pull resets the paging fields and asks again,
 * unless a load is running or there is no network; a new intent also asks again. A receiver built
 * with four update actions is unregistered in onDestroy.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.OrderCartInfos;
import com.sytavel.ui.shoppingcart.CartItemAdapter;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.LoadType;
import com.sytavel.util.NetworkUtil;
import com.sytavel.widget.CheckAlterDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener,OnRefreshListener<ListView>{
	
	private String titles[];
	
	private TextView titleView;
	
	/**
	 * Handed to the adapter in initViews, where it is still null.
	 */
	protected ArrayList<OrderCartInfos.OrderCartItem> cartItems;
	OrderCartInfos orderCartInfos;
	protected CartItemAdapter<OrderCartInfos.OrderCartItem> adapter;
	
	/**
	 * Paging state; onRefresh puts pageNo back to 1 and offset to 0 before reloading.
	 */
	int pageNo = 1;
	int pageCount = 1;
	protected View containerView;
	protected TextView emptyView;

	private int offset = 0;
	PullToRefreshListView refreshView;
	

	private LoadType loadType = LoadType.TYPE_DEFAULT;
	
	/**
	 * When true, a pull only shows a loading toast and ends the refresh indicator.
	 */
	boolean loading = false;
	private CartRefreshReceiver refreshReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoopping_cart);
		// The null check builds the receiver only once; its filter holds the order, take-out, home
		// and login update actions.
		if(refreshReceiver==null){
			IntentFilter filter = new IntentFilter();
			filter.addAction("ANDROID.ACTION.ORDING_UPDATE_TAKE_OUT");
			filter.addAction("ANDROID.ACTION.ORDING_UPDATE_ORDER");
			filter.addAction("ANDROID.ACTION.YORKWELL_UPDATE_HOME");
			filter.addAction("ANDROID.ACTION.USER_LOGIN_ACTION");
			refreshReceiver = new CartRefreshReceiver(this, filter);
		}
		
		initViews();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {
			requestOrderCarts();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void initViews() {
		super.initViews();
		titleView = (TextView) findViewById(R.id.title_text);
		containerView = findViewById(R.id.exist_container);
		emptyView = (TextView) findViewById(R.id.dinner_room);
		titles = getResources().getStringArray(R.array.shoppingcart_tab_titles);
		
		titleView.setText(localize("shoppingCarViewControllerShopCar"));
		
		
		ViewGroup groupView = (ViewGroup) findViewById(R.id.dish_container);
		
		// The list view is created in code and added to dish_container rather than inflated from
		// the layout.
		refreshView = new PullToRefreshListView(self);
		
		groupView.addView(refreshView);
		refreshView.setMode(Mode.PULL_FROM_START);
		refreshView.setShowIndicator(false);
		
		refreshView.setPadding(CommonUtils.dpToPx(10.0F), 0, CommonUtils.dpToPx(10.0F), 0);
		
		refreshView.getRefreshableView().setDivider(
				getResources().getDrawable(R.color.bg_line_horz));
		refreshView.getRefreshableView().setDividerHeight(1);
		refreshView.getRefreshableView().setBackgroundColor(
				getResources().getColor(R.color.shop_listview_bc_color));
		// Hint 0 is transparent; the background is set twice, and the later white wins.
		refreshView.getRefreshableView().setCacheColorHint(0);
		refreshView.getRefreshableView().setBackgroundColor(Color.WHITE);
		
		refreshView.setOnRefreshListener(this);

		emptyView.setText(localize("noData"));
		// The adapter starts empty, so the noData text shows until rows arrive.
		refreshView.getRefreshableView().setEmptyView(emptyView);
		
		containerView.setVisibility(View.VISIBLE);
		
		adapter = new CartItemAdapter<OrderCartInfos.OrderCartItem>(self, cartItems, 0);
		refreshView.getRefreshableView().setAdapter(adapter);
		try {
			requestOrderCarts();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Throws JSONException only from put; each caller catches and prints it.
	 */
	public void requestOrderCarts() throws JSONException{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("actType", "orderCarts");
		GsonRequest<OrderCartInfos> request = new GsonRequest<OrderCartInfos>(
				ApiUrls.cartOrderUrl, jsonObject, OrderCartInfos.class,
				new CartLoadCallback(this));
		UIApplication.getInstance().addToRequestQueue(request);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		((TextView) findViewById(R.id.title_text)).setText(LanguageManager.getText("adminHBtnT2"));
		LanguageManager.getText("shoppingCarViewControllerPendingOrders");
		LanguageManager.getText("shoppingCarViewControllerOldOrderRecord");

	}
	
	@Override
	public void onClick(View v) {
		// Any click routed here closes the screen.
		finish();
	}
	
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Without a network the indicator is stopped and an alert shown; with one, a running load
		// blocks the pull, and otherwise paging resets and the list reloads.
		if (NetworkUtil.isNetworkAvailable(self)) {
			if (loading) {
				CommonUtils.showToast(
						LanguageManager.getText("dinnerRoomViewControlerLoading"),
						0);
				this.refreshView.onRefreshComplete();
			} else {
				loadType = LoadType.TYPE_DEFAULT;
				offset = 0;
				pageNo = 1;
				try {
					requestOrderCarts();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			this.refreshView.onRefreshComplete();
			CheckAlterDialog.showAlterDialog(self,
					getSupportFragmentManager(), LanguageManager.getText("settingNetworkConnectionKey"));
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (refreshReceiver != null)
			unregisterReceiver(refreshReceiver);
	}
	
}
