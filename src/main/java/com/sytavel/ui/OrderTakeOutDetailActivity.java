/*
 * Binds this layout's views into fields inherited from BaseOrederDetial, then lets the inherited
 * initViews run. The order and its source come from the Intent on creation. When the activity is
 * reused they are read again in onNewIntent, and the whole setup runs again.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.models.MyOrderedInfo;

/**
 * 配送&自取订单详情
 */
public class OrderTakeOutDetailActivity extends BaseOrederDetial  {
	private OrderTakeOutDetailActivity activity;
	private TextView processTimeText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_takeout_detail);
		activity = this;
		// Both values are assigned before initViews, so the inherited setup runs with them in
		// place.
		order = (MyOrderedInfo) getIntent().getSerializableExtra("MyOrderInfo");
		// The source is carried in the Intent's MIME type field, not in an extra.
		fromSource = getIntent().getType();
		initViews();
		
	}

	@Override
	public void initViews() {
		((TextView)findViewById(R.id.tv_caption)).setText(localizeAll(new String[]{"listing","："}));
		
		subtotalText = (TextView) findViewById(R.id.tv_order_price);
		carryFeeText = (TextView) findViewById(R.id.tv_carryfee);
		totalPriceText = (TextView) findViewById(R.id.tv_order_total);
		extraInfoText = (TextView) findViewById(R.id.tv_processtip);
		processTimeText = (TextView) findViewById(R.id.tv_processtime);
		itemCountText = (TextView) findViewById(R.id.btn_order_takeout_popup);
		dishesRow = (RelativeLayout) findViewById(R.id.rl18_order);
		dishesContainer = (LinearLayout) findViewById(R.id.ll19_order);
		bottomActionBar = (RelativeLayout) findViewById(R.id.ll_order_action_button);
		
		// Called only after every inherited view field above has been assigned.
		super.initViews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the order and reruns setup so the reused screen shows the new order.
		order = (MyOrderedInfo) intent.getSerializableExtra("MyOrderInfo");
		fromSource = intent.getType();
		initViews();
	}	
}
