/*
 * Order detail screen that fills its views from the OrderInfo in the "MyOrderInfo" extra and keeps
 * the intent type in orderType. bindOrder runs on creation and again on each onNewIntent: it first
 * resets the buttons and dividers, then updateButtons picks the set allowed for the order status.
 * When the order's checked flag is 0, it restarts loader 0 through OrderDetailLoaderCallbacks
 * without a progress indicator. Buttons open the dialer or a menu of numbers, the share chooser,
 * or confirmation dialogs for cancelling and signing in. When orderType equals
 * MessageCache.ORDER_TYPE, leaving the screen also starts the main activity.
 */
package com.oblavio.ui;

import popup.menu.quickaction.ActionItem;
import popup.menu.quickaction.QuickActionPopup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;
import com.oblavio.model.OrderInfo;
import com.oblavio.ui.orderdetail.HirstoryStatusDialogFragment;
import com.oblavio.util.DateFormats;
import com.oblavio.util.LogUtil;
import com.oblavio.util.ToastUtils;
import com.oblavio.widget.AlertDialogBuilder;
import com.oblavio.widget.MessageCache;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;

import roboguice.inject.InjectView;

public class OrderDetailActivity extends BaseActivity {

	@InjectView(R.id.id_orderDetail_btn_sign)
	private Button signButton;
	@InjectView(R.id.id_View_divide03)
	private View divider3;
	@InjectView(R.id.id_View_divide02)
	private View divider2;
	@InjectView(R.id.id_View_divide01)
	private View divider1;
	@InjectView(R.id.id_linear_include0_reason_cancel)
	private LinearLayout cancelReasonLayout;
	@InjectView(R.id.id_wantToOrder_linear_To_order)
	private RelativeLayout toOrderLayout;
	@InjectView(R.id.id_order_detail_btn_cancel)
	private Button cancelButton;
	@InjectView(R.id.id_order_detail_btn_share)
	private Button shareButton;
	@InjectView(R.id.id_order_detail_btn_call)
	private Button callButton;
	@InjectView(R.id.id_order_detail_et_reason_cancel)
	private TextView cancelReasonText;
	@InjectView(R.id.id_wantToOrder_tv_To_dishes)
	private TextView toOrderText;
	@InjectView(R.id.id_order_detail_et_remark)
	private TextView remarkText;
	@InjectView(R.id.id_order_detail_et_sex)
	private TextView sexText;
	@InjectView(R.id.id_order_detail_et_input_phone_nummber)
	private TextView phoneText;
	@InjectView(R.id.id_order_detail_tv_selective_table)
	private TextView tableText;
	@InjectView(R.id.id_order_detail_et_number_of_people)
	private TextView peopleCountText;
	@InjectView(R.id.id_order_detail_tv_dinner_time)
	private TextView dinnerTimeText;
	@InjectView(R.id.id_order_detail_tv_status)
	private TextView statusText;

	@InjectView(R.id.id_actionbar)
	private ActionBar actionBar;
	
	OrderDetailActivity activity;
	OrderInfo orderInfo;
	private HirstoryStatusDialogFragment statusDialog;
	private QuickActionPopup phoneMenu;

	/**
	 * Reason field of the cancel dialog; a new EditText replaces it each time that dialog opens.
	 */
	EditText cancelReasonInput;

	OrderDetailLoaderCallbacks orderLoader;

	/**
	 * MIME type of the launching intent; null when the intent has none, and then no exit starts
	 * the main activity.
	 */
	private String orderType = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
		setContentView(R.layout.activity_order_detail);
		orderInfo = (OrderInfo) getIntent().getSerializableExtra(
				"MyOrderInfo");
		// The intent's type, not an extra, decides the exit behaviour through the comparison with
		// MessageCache.ORDER_TYPE.
		orderType = getIntent().getType();
		bindOrder();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reused instance rebinds to the new order instead of keeping the old one.
		orderInfo = (OrderInfo) intent
				.getSerializableExtra("MyOrderInfo");
		orderType = intent.getType();
		bindOrder();
	}

	/**
	 * 绑定数据
	 */
	private void bindOrder() {
		// Defaults for each bind, so a previous order's buttons don't stay visible after
		// onNewIntent.
		callButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		divider1.setVisibility(View.GONE);
		divider2.setVisibility(View.GONE);

		// Created once per activity. The action bar actions are added in the same block, so a
		// rebind does not add them twice.
		if (orderLoader == null) {
			orderLoader = new OrderDetailLoaderCallbacks(this, activity);

			actionBar.setHomeAction(new OrderDetailHomeAction(this));
			actionBar.addAction(new OrderDetailTitleAction(this,
					getString(R.string.str_lable_OrderDetail_05)));
		}

		actionBar.setTitle(orderInfo.getRestaurantName(), true);
		statusText.setText(orderInfo.getStatusText());
		// An empty remark shows a placeholder string instead.
		remarkText
				.setText(TextUtils.isEmpty(orderInfo.getRemark()) ? getString(R.string.str_lable_OrderDetail_01)
						: orderInfo.getRemark());
		// If parsing fails, the time text keeps its earlier value and only the stack trace is
		// printed.
		try {
			Date dateIpt;
			dateIpt = DateFormats.INPUT_FORMAT.parse(orderInfo
					.getDinnerTime());
			dinnerTimeText.setText(DateFormats.DISPLAY_FORMAT.format(dateIpt));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		peopleCountText.setText(getString(R.string.str_lable_OrderDetail_10,
				orderInfo.getPeopleCount()));
		phoneText.setText(orderInfo.getPhone());
		// A missing table name, or the literal text "null", shows as blank.
		tableText
				.setText(!TextUtils.isEmpty(orderInfo.getTableName())
						&& !orderInfo.getTableName().equals(
								"null") ? orderInfo.getTableName() : "");
		// Contact name followed by an honorific: sex 2 picks one string and every other value the
		// other. The result is parsed as HTML.
		sexText.setText(Html
				.fromHtml(orderInfo.getContactName()
						+ (orderInfo.getSex() == 2 ? ToastUtils.getResString(
								R.string.str_wantToOrder_ms)
								: ToastUtils.getResString(
										R.string.str_wantToOrder_sir))));

		if (orderInfo.getDishCount() > 0) {
			float total = orderInfo.getTotalPrice();
			// At most two decimals: 35.456 formats as 35.46 in a locale that uses a dot. A
			// trailing ".00" is cut if present, so "35.00" would show as "35".
			NumberFormat formatter = NumberFormat.getNumberInstance();
			formatter.setMaximumFractionDigits(2);
			String totalText = formatter.format(total);
			if (totalText.endsWith(".00")) {
				totalText = totalText.substring(0, totalText.length() - 3);
			}
			toOrderText.setText(getString(
					R.string.str_order_detail_total,
					orderInfo.getDishCount(),
					totalText));
		}

		// With no dishes the row cannot be tapped and loses its text and icons.
		if (orderInfo.getDishCount() <= 0) {
			toOrderLayout.setClickable(false);
			toOrderLayout.setFocusable(false);
			toOrderText.setText("");
			toOrderText.setCompoundDrawables(null, null, null, null);
		} else {
			toOrderLayout.setClickable(true);
			toOrderLayout.setFocusable(true);
		}

		// The cancel-reason row and its divider show only when a reason exists.
		if (!TextUtils.isEmpty(orderInfo.getCancelReason())) {
			cancelReasonText.setText(orderInfo.getCancelReason());
			cancelReasonLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.id_order_detail_divider).setVisibility(
					View.VISIBLE);
		} else {
			cancelReasonText.setText("");
			cancelReasonLayout.setVisibility(View.GONE);
			findViewById(R.id.id_order_detail_divider).setVisibility(
					View.GONE);
		}

		updateButtons(orderInfo.getStatus());
		// The history icon is hidden when there is no history to list.
		if (orderInfo.getHistoryStatus() == null || orderInfo.getHistoryStatus().size() == 0) {
			findViewById(R.id.id_order_detail_iv_hirstery_status).setVisibility(
					View.GONE);
		}

		LogUtil.d("hero", "myOrderInfo.getOrderChecked()==>>" + orderInfo.getOrderChecked() + "    " + orderInfo.getOrderFlag());

		// Only an order whose checked flag is 0 is refreshed, through loader 0 with the progress
		// indicator off.
		if (orderInfo.getOrderChecked() == 0) {
			orderLoader.setShowProgress(false);
			getSupportLoaderManager().restartLoader(0, null, orderLoader);
		}
	}

	private void updateButtons(int status) {
		LogUtil.d("getStatus-->>" + status);
		
		// Status 0 shows call, share and cancel. Status 1 shows all four buttons, and 3 shows
		// call, share and sign-in. Status 4 shows call and share, and any other status, such as 2,
		// shows only call.
		switch (status) {
		case 0:
			callButton.setVisibility(View.VISIBLE);
			divider1.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.VISIBLE);
			divider2.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
			signButton.setVisibility(View.GONE);
			// INVISIBLE rather than GONE keeps the divider's space in status 0.
			divider3.setVisibility(View.INVISIBLE);
			break;
		case 1:
			callButton.setVisibility(View.VISIBLE);
			divider1.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.VISIBLE);
			divider2.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
			divider3.setVisibility(View.VISIBLE);
			signButton.setVisibility(View.VISIBLE);
			break;
		case 3:
			callButton.setVisibility(View.VISIBLE);
			divider1.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.VISIBLE);
			divider2.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
			divider3.setVisibility(View.GONE);
			signButton.setVisibility(View.VISIBLE);
			break;
		case 4:
			callButton.setVisibility(View.VISIBLE);
			divider1.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.VISIBLE);
			divider2.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			divider3.setVisibility(View.GONE);
			signButton.setVisibility(View.GONE);
			break;
		default:
			callButton.setVisibility(View.VISIBLE);
			divider1.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
			divider2.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			signButton.setVisibility(View.GONE);
			divider3.setVisibility(View.GONE);
			break;
		}
	}

	public void OnClickListener(View v) {
		switch (v.getId()) {
		case R.id.id_order_detail_iv_hirstery_status:
			// A new fragment on every open, so it lists the current order's history.
			statusDialog = new HirstoryStatusDialogFragment();
			statusDialog.setData(orderInfo.getHistoryStatus());
			statusDialog.show(getSupportFragmentManager(), "dialogFragment");
			break;
		// 拨打电话
		case R.id.id_order_detail_btn_call:
			// With no numbers nothing happens; one number opens the dialer directly, and several
			// open a menu.
			if (orderInfo.getPhoneNumbers() != null
					&& orderInfo.getPhoneNumbers().size() > 0) {
				if (orderInfo.getPhoneNumbers().size() == 1) {
					Uri phoneUri = Uri
							.parse("tel:"
									+ (String) orderInfo.getPhoneNumbers()
											.get(0));
					// ACTION_DIAL puts the number in the dialer; the user still places the call.
					Intent intent3 = new Intent(Intent.ACTION_DIAL, phoneUri);
					startActivity(intent3);
				} else {
					// 多个号码时弹出选择菜单
					this.phoneMenu = new QuickActionPopup(activity, 1);
					for (int i = 0; i < orderInfo.getPhoneNumbers()
							.size(); i++) {
						// The item id is the list index, so the click listener can map a choice
						// back to its number.
						ActionItem item = new ActionItem(
								i,
								(String) orderInfo
										.getPhoneNumbers().get(i),
								getResources()
										.getDrawable(
												R.drawable.searchresult_accessory_phone));
						phoneMenu.addActionItem(item);
					}

					phoneMenu
							.setOnActionItemClickListener(new PhoneItemClickListener(this));

					phoneMenu.show(v);
					phoneMenu.setAnimStyle(4);
				}
			}
			break;
		case R.id.id_order_detail_btn_share:
			shareOrder();
			break;
		// 取消预订单
		case R.id.id_order_detail_btn_cancel:
			showPromptDialog(0);
			break;
		// 到店签到
		case R.id.id_orderDetail_btn_sign:
			showPromptDialog(1);
			break;
		case R.id.id_orderDetail_btn_ok:

			// The main activity starts only when orderType matches MessageCache.ORDER_TYPE.
			// NEW_TASK is needed because it is started from the application context.
			if (!TextUtils.isEmpty(orderType)
					&& MessageCache.ORDER_TYPE
							.equals(orderType)) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						ActivityMain.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			activity.finish();
			break;
		}
	}

	private void shareOrder() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// Plain-text share with the quoted restaurant name and the raw dinner time string, not the
		// formatted one.
		intent.setType("text/plain");

		intent.putExtra(
				Intent.EXTRA_TEXT,
				getString(R.string.str_lable_OrderDetail_09, "\""
						+ orderInfo.getRestaurantName() + "\""
						, orderInfo.getDinnerTime()));

		// 调用系统的分享
		startActivity(Intent.createChooser(intent,
				getString(R.string.str_lable_restaurant_detail23)));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// RESULT_OK is set on every first back press, before the same main-activity check as
			// the OK button.
			setResult(RESULT_OK);
			if (!TextUtils.isEmpty(orderType)
					&& MessageCache.ORDER_TYPE
							.equals(orderType)) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						ActivityMain.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				startActivity(intent);
			}
			activity.finish();
			return true;
		}
		// Keys other than a first back press get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 根据DialogType显示对话框
	 * 
	 * @param dialogType
	 */
	protected void showPromptDialog(int dialogType) {

		switch (dialogType) {
		case 0:
			// One listener handles both buttons of the cancel confirmation.
			CancelOrderDialogListener cancelListener = new CancelOrderDialogListener(this);
			AlertDialogBuilder cancelBuilder = new AlertDialogBuilder(activity);

			cancelBuilder.setTitle(R.string.str_public_prompt);
			cancelBuilder.setMessage(R.string.str_lable_OrderDetail_08);
			cancelBuilder.setNegativeButton(R.string.str_public_cancel,
					cancelListener);
			cancelBuilder.setPositiveButton(R.string.str_public_ok, cancelListener);

			// The reason field becomes the dialog's content view and is kept in cancelReasonInput.
			cancelReasonInput = new EditText(activity);
			cancelReasonInput.setTextColor(getResources().getColor(
					android.R.color.black));
			cancelReasonInput.setTextSize(16.0F);
			cancelReasonInput.setHint(R.string.str_lable_OrderDetail_07);
			cancelBuilder.setView(cancelReasonInput);
			// Not cancelable, so only the buttons close the dialog.
			cancelBuilder.setCancelable(false);
			cancelBuilder.create().show();

			break;
		case 1:
			// Sign-in confirmation; both buttons go to SignInDialogListener.
			SignInDialogListener saveSignListener = new SignInDialogListener(this);
			AlertDialogBuilder signBuilder = new AlertDialogBuilder(activity);

			signBuilder.setTitle(R.string.str_public_prompt);
			signBuilder.setMessage(R.string.str_lable_OrderDetail_21);
			signBuilder.setNegativeButton(R.string.str_public_cancel,
					saveSignListener);
			signBuilder.setPositiveButton(R.string.str_public_ok,
					saveSignListener);
			signBuilder.setCancelable(false);
			signBuilder.create().show();

			break;

		default:
			break;
		}
	}
}
