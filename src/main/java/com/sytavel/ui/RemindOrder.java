/*
 * Shows the detail of one order passed as "MyOrderInfo", with a status view and collapsible info
 * and detail sections. onCreate stores the order and the intent type in fields inherited from
 * BaseOrederDetial, then requests the full order from ApiUrls.orderViewUrl; RemindOrderListener
 * and RemindOrderJsonListener receive the response. initViews binds the views and fills in the
 * shop name and total. onNewIntent swaps in a new order and rebinds without a new request, and
 * onDestroy stops the status view's countdown.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.MyOrderedInfo;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.Logger;
import com.sytavel.util.PriceFormatter;
import com.sytavel.view.RemindOrderStatusView;

import org.json.JSONException;
import org.json.JSONObject;

public class RemindOrder extends BaseOrederDetial implements
		View.OnClickListener {

	private RemindOrderStatusView statusView;

	View progressView;

	private TextView shopNameView;

	private TextView moneyView;

	private TextView unusedTextView;

	private RelativeLayout orderInfoLayout;

	private RelativeLayout orderDetailLayout;

	ScrollView scrollView;

	private Button toggleButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_remind_order);
		order = (MyOrderedInfo) getIntent().getSerializableExtra("MyOrderInfo");
		Logger.debug("myOrderInfo-->>" + order.toString());
		// The intent's type field carries the launch source.
		fromSource = getIntent().getType();
		progressView = findViewById(R.id.progress);

		UIApplication.getInstance().setUserName(order.getOrderId());
		loadOrderDetail(order.getOrderId());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		order = (MyOrderedInfo) intent.getSerializableExtra("MyOrderInfo");
		fromSource = intent.getType();
		Logger.debug("onNewIntent-->>" + order.getOrderShopPhoto());
		UIApplication.getInstance().setUserName(order.getOrderId());
		initViews();
	}

	/**
	 * The progress view is shown before the request is queued, and nothing in this class hides it
	 * again.
	 */
	public void loadOrderDetail(String orderId) {
		progressView.setVisibility(View.VISIBLE);

		JSONObject requestObj = new JSONObject();
		try {
			requestObj.put("orderId", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The request body is {"orderId": id}. The parse callback is attached before the request
		// enters the application's queue.
		GsonRequest<ModelUtil> orderViewRequest = new GsonRequest<ModelUtil>(
				ApiUrls.orderViewUrl, requestObj, ModelUtil.class,
				new RemindOrderListener(this));

		orderViewRequest.setParseCallback(new RemindOrderJsonListener(this));
		UIApplication.getInstance().addToRequestQueue(orderViewRequest);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.order_info_title:
			// isShown also requires every ancestor to be visible, so a section inside a hidden
			// parent counts as hidden and is set visible.
			if (orderInfoLayout.isShown())
				orderInfoLayout.setVisibility(View.GONE);
			else
				orderInfoLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.toggle_but:
			if (orderDetailLayout.isShown()) {
				orderDetailLayout.setVisibility(View.GONE);
				toggleButton.setText(localize("more"));
			} else {
				toggleButton.setText(localize("packUp"));
				orderDetailLayout.setVisibility(View.VISIBLE);
				// Posting delays the scroll until after the newly visible detail section has been
				// laid out, so the scroll accounts for its height.
				scrollView.post(new ScrollToBottomRunnable(this));
			}
			break;
		}
	}

	@Override
	public void initViews() {
		// dishesRow, totalPriceText and the other unqualified view fields belong to
		// BaseOrederDetial and are assigned before super.initViews() runs.
		unusedTextView = (TextView) findViewById(R.id.unusedTextView);
		dishesRow = (RelativeLayout) findViewById(R.id.dishes_row);
		dishesContainer = (LinearLayout) findViewById(R.id.dishes_container);
		bottomActionBar = (RelativeLayout) findViewById(R.id.bottom_action_bar);

		itemCountText = (TextView) findViewById(R.id.unusedTextViewW);
		extraInfoText = (TextView) findViewById(R.id.extraInfoText);
		subtotalText = (TextView) findViewById(R.id.unusedTextViewY);
		carryFeeText = (TextView) findViewById(R.id.unusedTextViewZ);
		totalPriceText = (TextView) findViewById(R.id.platform_price);

		orderDetailLayout = (RelativeLayout) findViewById(R.id.detail_layout);

		orderInfoLayout = (RelativeLayout) findViewById(R.id.order_info_layout);
		orderDetailLayout = (RelativeLayout) findViewById(R.id.detail_layout);
		shopNameView = (TextView) findViewById(R.id.shop_name);
		moneyView = (TextView) findViewById(R.id.money_txt);
		toggleButton = (Button) findViewById(R.id.toggle_but);
		statusView = (RemindOrderStatusView) findViewById(R.id.status_layout);
		statusView.setViewItens(this, order, getSupportFragmentManager());
		// Both sections start collapsed each time initViews runs, including after onNewIntent.
		orderDetailLayout.setVisibility(View.GONE);
		shopNameView.setText(order.getOrderShopName());
		scrollView = (ScrollView)findViewById(R.id.scrollView);
		orderInfoLayout.setVisibility(View.GONE);
		super.initViews();
		// totalAmount is read after super.initViews(). A positive amount is formatted with
		// PriceFormatter; otherwise the literal 0 is appended, so a zero total shows as the money
		// type followed by "0".
		moneyView.setText(new StringBuilder().append(order.getMoneyType()).append(
				totalAmount > 0 ? PriceFormatter.format(totalAmount) : 0).toString());
		shopNameText
				.setText(localize("shoppingCarViewControllerToConfirmOrders"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// statusView is assigned only in initViews, which onCreate does not call directly, so it
		// can still be null at this point.
		if (statusView != null) {
			statusView.cancelCountdown();
		}
	}

}
