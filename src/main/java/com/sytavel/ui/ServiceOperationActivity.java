/*
 * Shows one restaurant table's four service buttons (order dishes, add water, other service,
 * checkout) and sends service calls for that table. The screen opens in one of two ways: from a
 * push intent that carries only a table ID, or with a table object and shop details passed in.
 * Either way it asks the server for the bound-table list through requestTableInfo.
 * handleBindResult and handleShopList then find the matching table, store it with its shop, and
 * hand it to updateTableViews, which enables the buttons. A sent call sets a per-type flag, so
 * that button stays disabled on later refreshes. Exits go through finishActivity, which may reopen
 * the main screen for push launches.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ActivityStack;
import com.sytavel.ui.models.BindTableItem;
import com.sytavel.ui.models.MsgInfos;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;
import com.sytavel.widget.PushType;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceOperationActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton dishesButton;
	private ImageButton waterButton;
	private ImageButton otherButton;
	private ImageButton checkoutButton;

	private TextView titleView;

	private TextView tableNameView;

	private ImageView iconView;

	/**
	 * Read from the push intent; when true, finishActivity skips reopening the main screen.
	 */
	private boolean whereFrom;

	/**
	 * True only when onCreate received a push intent; onNewIntent clears it, so only a
	 * push-created screen may reopen the main screen on exit.
	 */
	private boolean pushMode;

	private String shopName;
	private String shopId;

	private final String dishesType = "dishes";
	private final String waterType = "water";
	private final String otherType = "other";
	private final String checkoutType = "checkout";

	/**
	 * Table being served; taken from the push extra or from table.tableID, and sent with every
	 * request.
	 */
	String tableId;
	private String tableName;
	BindTableItem.Data.Shop.Table table;
	BindTableItem.Data.Shop.Table.Service service;

	/**
	 * While true, requestTableInfo queues nothing, so repeated refresh taps do not stack requests.
	 */
	boolean requesting;
	/**
	 * Each flag is set when its call is sent; updateTableViews keeps the matching button disabled
	 * while it is set.
	 */
	boolean dishesSent;
	boolean waterSent;
	boolean otherSent;
	boolean checkoutSent;

	/**
	 * Set in onDestroy; requestTableInfo checks it so no request is queued after teardown.
	 */
	boolean destroyed;

	private PushType pushType;

	private ServiceMessageReceiver receiver;

	Handler handler = new ServiceOperationHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_operation);

		destroyed = false;

		initViews();

		Intent intent = getIntent();
		// A pushType extra marks a push launch, where only the table ID is known; otherwise the
		// caller passes the whole table and its shop.
		if (intent != null) {
			if (intent.hasExtra("pushType")) {
				pushType = (PushType) intent.getSerializableExtra("pushType");
				whereFrom = intent.getBooleanExtra("whereFrom", false);
				tableId = intent.getStringExtra("tableID");

				UserPrefs.setCurrentTableId(tableId);

				pushMode = true;
			} else {
				table = (BindTableItem.Data.Shop.Table) intent
						.getSerializableExtra("table");
				shopId = intent.getStringExtra("shopId");
				shopName = intent.getStringExtra("shopName");

				// Fills the views from the passed-in table at once, so buttons can be enabled
				// before the server replies.
				updateTableViews();
			}

			// On the push path table is still null here, so the buttons stay disabled until the
			// reply is handled.
			requestTableInfo();
		}

		receiver = new ServiceMessageReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("ANDROID.ACTION.UPDATE_CALLSERVER_ACTION");
		registerReceiver(receiver, filter);

		((TextView) findViewById(R.id.dinner_room)).setText(localizeAll(
				"serviceMenuViewControllerCurrentKey",
				"serviceMenuViewControllerOrderDishesKey"));
		((TextView) findViewById(R.id.water))
				.setText(localize("serviceMenuViewControllerAddWaterKey"));
		((TextView) findViewById(R.id.other)).setText(localize("serviceMenuViewControllerOtherServiceKey"));
		((TextView) findViewById(R.id.pay)).setText(localize("serviceMenuViewControllerCheckoutKey"));
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null && intent.hasExtra("pushType")) {
			pushType = (PushType) intent.getSerializableExtra("pushType");
			whereFrom = intent.getBooleanExtra("whereFrom", false);
			tableId = intent.getStringExtra("tableID");

			UserPrefs.setCurrentTableId(tableId);

			// A push arriving at an existing screen switches the table but turns off the
			// main-screen return on exit.
			pushMode = false;

			requestTableInfo();
		}
	}

	@Override
	protected void onDestroy() {
		// Set before super so any later requestTableInfo call skips queuing.
		destroyed = true;
		super.onDestroy();
		if (receiver != null)
			unregisterReceiver(receiver);
	}

	@Override
	public void initViews() {
		iconView = (ImageView) findViewById(R.id.title_back);
		titleView = (TextView) findViewById(R.id.title_text);
		tableNameView = (TextView) findViewById(R.id.tableInfo);

		dishesButton = (ImageButton) findViewById(R.id.bt_menu);
		waterButton = (ImageButton) findViewById(R.id.bt_water);
		otherButton = (ImageButton) findViewById(R.id.bt_other);
		checkoutButton = (ImageButton) findViewById(R.id.bt_pay);

		iconView.setVisibility(View.VISIBLE);
		iconView.setImageResource(R.drawable.icon_refush);
		titleView.setText(localize("serviceMainViewControllerServiceKey"));

		// All buttons start disabled; updateTableViews is the only place that enables them.
		dishesButton.setEnabled(false);
		waterButton.setEnabled(false);
		otherButton.setEnabled(false);
		checkoutButton.setEnabled(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		iconView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			requestTableInfo();
			break;
		case R.id.bt_menu:
			// Ordering dishes needs the table and both IDs; Takeout receives shop, table and a
			// marker saying it was opened from this screen.
			if (table != null && !TextUtils.isEmpty(tableId)
					&& !TextUtils.isEmpty(shopId)) {
				Intent intent = new Intent();
				intent.putExtra("shopName", shopName);
				intent.putExtra("shopId", shopId);
				intent.putExtra("tableID", tableId);
				intent.putExtra("WhereForm", WhereForm.Where_Form_Service);
				
				intent.setClass(self, Takeout.class);
				startActivity(intent);
			}
			break;
		case R.id.bt_water:
			// The call is sent only while the table's water status is 0; the flag is set first so
			// the next updateTableViews keeps the button disabled.
			if (table != null && service != null && service.water == 0) {
				waterSent = true;
				sendServiceMessage(waterType);
			}
			break;
		case R.id.bt_other:
			if (table != null && service != null && service.other == 0) {
				otherSent = true;
				sendServiceMessage(otherType);
			}
			break;
		case R.id.bt_pay:
			if (table != null && service != null && service.checkout == 0) {
				checkoutSent = true;
				sendServiceMessage(checkoutType);
			}
			break;

		case R.id.top_left:
			finishActivity();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finishActivity();
	}

	final void finishActivity() {
		// Opens the main screen only for a push launch at creation that did not arrive with
		// whereFrom set.
		if (pushMode && !whereFrom)
			openMainActivity();

		// Removes this activity from the app's own stack before finishing, so the stack never
		// holds a finished screen.
		ActivityStack.getInstance().removeActivity(this);

		finish();
	}

	private void openMainActivity() {
		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(), ActivityMain.class);
		// CLEAR_TOP with SINGLE_TOP brings an existing ActivityMain forward and closes the
		// activities above it, delivering the intent to that instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	final void requestTableInfo() {
		if (!requesting) {
			requesting = true;

			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("tableID", tableId);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (!destroyed) {
				GsonRequest<BindTableItem> request = new GsonRequest<BindTableItem>(
						ApiUrls.messageListUrl, jsonObject, BindTableItem.class,
								new BindTableListener(this));
				UIApplication.getInstance().addToRequestQueue(request);
			}
		}
	}

	void handleBindResult(final BindTableItem bindTableItem) {
		// The token is stored whenever one is present, even when the reply key signals failure.
		if (bindTableItem.data != null && !TextUtils.isEmpty(bindTableItem.data.oauthToken))
			UserPrefs.setOauthTokenService(bindTableItem.data.oauthToken);

		// Key 200 means success; any other key shows the server's alertMsg in a dialog and leaves
		// the screen as it is.
		if (bindTableItem.getKey() == 200) {
			if (bindTableItem.data != null)
				handleBindData(bindTableItem.data);
		} else {
			CheckAlterDialog checkDialog = CheckAlterDialog
					.createAlterDialog(self,
							145,
							bindTableItem.alertMsg);
			checkDialog.show(getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
		}
	}

	private void handleBindData(final BindTableItem.Data data) {
		handleShopList(data.shopLists, data.dtMessage);
	}

	void handleShopList(final List<BindTableItem.Data.Shop> shopList, String alertMsg) {
		// A null shop list means the table is no longer bound: the dialog gets a click listener,
		// and an unbind broadcast goes out carrying the null list.
		if (shopList == null) {
			if (!TextUtils.isEmpty(alertMsg)) {
				CheckAlterDialog checkAlterDialog = CheckAlterDialog
						.createAlterDialog(
								self,
								145,
								alertMsg);
				checkAlterDialog
						.setClickListener(new ServiceOperationDialogListener(this));
				checkAlterDialog.show(getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
			}

			broadcastUnbind(shopList);
		} else {
			boolean found = false;

			// The first table whose ID equals tableId wins; the inner break leaves the table loop
			// and the found check then stops the shop loop. Example: shops A [t1] and B [t2] with
			// tableId t2 give shopId of B.
			for (int i = 0; i < shopList.size(); i++) {
				List<BindTableItem.Data.Shop.Table> tables = shopList.get(i).tables;
				if (tables != null) {
					for (int j = 0; j < tables.size(); j++) {
						BindTableItem.Data.Shop.Table tableItem = tables.get(j);
						if (tableItem != null
								&& tableId != null
								&& tableItem.tableID != null
								&& tableItem.tableID.equals(tableId)) {
							table = tableItem;
							shopId = shopList.get(i).shopID;
							shopName = shopList.get(i).shopName;
							found = true;
							break;
						}
					}
				}

				if (found) {
					updateTableViews();
					break;
				}
			}

			// Without a match the table counts as unbound: the alert is shown, the full list is
			// broadcast, and the screen closes.
			if (!found) {
				if (!TextUtils.isEmpty(alertMsg)) {
					CheckAlterDialog checkAlterDialog = CheckAlterDialog
							.createAlterDialog(
									self,
									145,
									alertMsg);
					checkAlterDialog.show(getSupportFragmentManager(),
							"NOT_NEGATIVE_ALTER_DIALOG");
				}

				broadcastUnbind(shopList);		
				finishActivity();
			}
		}
	}

	private void broadcastUnbind(List<BindTableItem.Data.Shop> shops) {
		Intent intent = new Intent();
		// The cast needs the list's runtime class to be Serializable, or it throws
		// ClassCastException.
		intent.putExtra("list", (Serializable) shops);
		intent.setAction("ANDROID.ACTION.UPDATE_CALLSERVER_UNBIND_ACTION");
		sendBroadcast(intent);
	}

	final void updateTableViews() {
		if (table != null) {
			// tableId is re-read from the table, so on the non-push path it comes from the
			// passed-in object.
			tableId = table.tableID;
			UserPrefs.setCurrentTableId(tableId);

			tableName = table.tableName;

			tableNameView.setText(tableName);

			service = table.service;
			// A button is enabled unless its call was sent or its status is 1. For example, water
			// 1 disables it, and water 0 with waterSent false enables it.
			if (service != null) {
				dishesButton.setEnabled(!dishesSent && service.dishes != 1);
				waterButton.setEnabled(!waterSent && service.water != 1);
				otherButton.setEnabled(!otherSent && service.other != 1);
				checkoutButton.setEnabled(!checkoutSent
						&& service.checkout != 1);
			}
		}
	}

	private void sendServiceMessage(final String type) {
		if (!TextUtils.isEmpty(type)) {
			ApiRequest<MsgInfos> request = new ApiRequest<MsgInfos>(this);

			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("message", type);
				jsonObject.put("tableID", tableId);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			request.send(ApiUrls.sendMessageUrl, jsonObject,
					MsgInfos.class);
			// The callback is attached after send and carries the message type with it.
			request.setCallback(new ServiceOperationCallback(this, type));
		}
	}
}
