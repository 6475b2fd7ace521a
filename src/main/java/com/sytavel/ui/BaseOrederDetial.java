/*
 * Shows one takeout order and lets the user act on it, as an abstract activity. initViews reads
 * the shared order field and fills the bound views, then calls updateProgress for the step bar and
 * showDishes for the item list. dishesRow, dishesContainer and extraInfoText are read here but
 * never assigned here, so the concrete activity must set them first. onClick routes taps by view
 * id to dialing, sharing, reordering through applyLocale, the history dialog, showActionDialog, or
 * updateOrderStatus, which posts changes to the order-update endpoint with a callback.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.ui.models.AlterCarryFreeInfo;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.MyOrderedInfo;
import com.sytavel.ui.models.OrderDisheItem;
import com.sytavel.ui.models.OrderMenuItems.PaymentType;
import com.sytavel.ui.models.PickerItem;
import com.sytavel.ui.orderdetail.HirstoryStatusDialogFragment;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.TimeFormatter;
import com.sytavel.util.NetworkUtil;
import com.sytavel.util.PriceFormatter;
import com.sytavel.util.UserPrefs;
import com.sytavel.view.PackageItemView;
import com.sytavel.widget.CheckAlterDialog;
import com.sytavel.widget.ShowPickDialog;
import com.sytavel.widget.SysNotifyWindows;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own OnClickListener: onClick dispatches on the clicked view's id, so a view only
 * triggers an action if its id appears in that switch.
 */
public abstract class BaseOrederDetial extends BaseActivity implements OnClickListener {

	protected TextView cancelReasonText;

	protected TextView statusText;

	/**
	 * 取餐时间
	 */
	protected TextView mealTimeText, remarkText;

	/**
	 * 用餐人联系电话
	 */
	protected TextView guestPhoneText, guestNameText;

	/**
	 * 是否需要发票
	 */
	protected TextView invoiceText;

	/**
	 * 步骤进度
	 */
	protected View stepOneView, stepTwoView, stepThreeView, stepFourView,
			stepFiveView;

	/**
	 * 操作记录按钮
	 */
	protected ImageView logButton;

	/**
	 * 备注栏及备注标签
	 */
	protected View remarkRow, noteRow;

	/**
	 * 备注信息布局
	 */
	protected LinearLayout messageRow;

	/**
	 * 备注信息
	 */
	protected TextView messageText;

	/**
	 * 外卖名称和时间标签
	 */
	protected TextView shopNameText, timeLabelText;

	/**
	 * 外卖配送费
	 */
	protected TextView shippingFeeText;

	/**
	 * 支付方式
	 */
	protected TextView paymentTypeText;

	protected TextView totalPriceText;

	/**
	 * 地址
	 */
	protected TextView addressText;

	/**
	 * 地址栏
	 */
	protected View addressRow;

	/**
	 * 配送费
	 */
	protected LinearLayout shippingFeeRow;

	/**
	 * 付款部分
	 */
	protected LinearLayout paymentRow;

	/**
	 * 外卖列表
	 */
	protected RelativeLayout dishesRow;

	/**
	 * 菜品列表容器
	 */
	protected LinearLayout dishesContainer;

	protected TextView couponText;

	/**
	 * The order being displayed; initViews, the click handlers and both update requests
	 * dereference it, so it must be non-null before initViews runs.
	 */
	protected MyOrderedInfo order;

	protected double totalAmount;

	/**
	 * Taken from order in initViews; showDishes renders it and shareOrder lists its first three
	 * entries.
	 */
	protected ArrayList<OrderDisheItem> dishes;

	protected RelativeLayout bottomActionBar;

	/**
	 * When equal to SysNotifyWindows.outApplicationType, leaving the screen first starts
	 * ActivityMain; null or any other value means a plain finish.
	 */
	protected String fromSource;

	/**
	 * Must run after order is set and after dishesRow and dishesContainer are assigned, since it
	 * calls methods on both without binding them. Several views are written more than once and the
	 * last write wins, e.g. mealTimeText is set near the top and rewritten by the takeoutRoom
	 * branch.
	 */
	@Override
	public void initViews() {

		statusText = (TextView) findViewById(R.id.order_status);
		mealTimeText = (TextView) findViewById(R.id.meal_time);
		guestPhoneText = (TextView) findViewById(R.id.guest_phone);
		guestNameText = (TextView) findViewById(R.id.guest_name);
		remarkText = (TextView) findViewById(R.id.remark);
		messageText = (TextView) findViewById(R.id.message);
		shippingFeeText = (TextView) findViewById(R.id.shipping_fee);
		invoiceText = (TextView) findViewById(R.id.invoice);
		stepOneView = findViewById(R.id.step_one);
		stepTwoView = findViewById(R.id.step_two);
		stepThreeView = findViewById(R.id.step_three);
		stepFourView = findViewById(R.id.step_four);
		stepFiveView = findViewById(R.id.step_five);
		remarkRow = findViewById(R.id.remark_row);
		noteRow = findViewById(R.id.note);
		messageRow = (LinearLayout) findViewById(R.id.message_row);
		cancelReasonText = (TextView) findViewById(R.id.cancel_reason);
		shopNameText = (TextView) findViewById(R.id.shop_name);
		timeLabelText = (TextView) findViewById(R.id.time_label);
		addressText = (TextView) findViewById(R.id.address);
		addressRow = findViewById(R.id.address_row);
		shippingFeeRow = (LinearLayout) findViewById(R.id.shipping_fee_row);
		paymentTypeText = (TextView) findViewById(R.id.payment_type);
		paymentRow = (LinearLayout) findViewById(R.id.payment_row);

		// The coupon row is shown only when coupon names exist. couponText is bound either way,
		// as the price listener writes the coupon amount into it.
		couponText = (TextView) findViewById(R.id.tv_favorable);
		if (TextUtils.isEmpty(order.ecounpNames)) {
			findViewById(R.id.ll_favorable).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_favorable).setVisibility(View.VISIBLE);
			couponText.setText(order.ecounpNames);
		}

		logButton = (ImageView) findViewById(R.id.log_button);
		// Resets the bar to step one only, because updateProgress changes just some steps per
		// status and relies on this starting state.
		stepOneView.setVisibility(View.VISIBLE);
		stepTwoView.setVisibility(View.GONE);
		stepThreeView.setVisibility(View.GONE);
		stepFourView.setVisibility(View.GONE);
		stepFiveView.setVisibility(View.GONE);
		shopNameText.setText(order.getOrderShopName());
		statusText.setText(order.getOrderStatusString());

		// An empty remark hides the row; a whitespace-only remark such as two spaces is not empty,
		// so the row stays and shows the localized 'none' text after trimming.
		if (TextUtils.isEmpty(order.getOrderRemark())) {
			remarkRow.setVisibility(View.GONE);
		} else {
			remarkRow.setVisibility(View.VISIBLE);

			remarkText
					.setText(TextUtils.isEmpty(order.getOrderRemark().trim()) ? localize("none")
							: order.getOrderRemark());
		}

		// Parsing and re-formatting with the same formatter normalizes the server time string; on
		// ParseException the trace is printed and the view keeps its earlier text.
		try {

			mealTimeText.setText(TimeFormatter.dateTimeFormat.format(TimeFormatter.dateTimeFormat.parse(order
					.getOrderMealTime())));
		} catch (ParseException e1) {

			e1.printStackTrace();
		}

		invoiceText.setText(localize(order.isInvoicing() ? "yes" : "no"));

		guestPhoneText.setText(order.getOrderGuestPhone());
		// Sex code 0 adds no suffix, 2 adds the 'gentleman' text and any other non-zero value adds
		// 'lady', e.g. code 1 gives the name followed by the 'lady' text.
		String sex = "";
		if (order.getOrderGuestSex() != 0) {
			if (order.getOrderGuestSex() == 2) {
				sex = localize("gentleman");
			} else {
				sex = localize("lady");
			}
		}
		guestNameText.setText(order.getOrderGuestName() + sex);
		if (order.getQuantity() > 0) {
			double price = order.getTotalPrice();
			NumberFormat currency = NumberFormat.getNumberInstance();
			currency.setMaximumFractionDigits(2);
			String total = currency.format(price);
			if (total.endsWith(".00")) {
				total.substring(0, total.length() - 3);
			}
		}

		// Without a positive quantity the dishes row can be neither clicked nor focused.
		if (order.getQuantity() <= 0) {
			dishesRow.setClickable(false);
			dishesRow.setFocusable(false);
		}

		// The message row and its separator are only made visible here; an empty message clears
		// the text but leaves the row's visibility as it was.
		if (!TextUtils.isEmpty(order.getOrderMessage())) {
			messageText.setText(order.getOrderMessage());
			messageRow.setVisibility(View.VISIBLE);
			findViewById(R.id.line_three).setVisibility(View.VISIBLE);
		} else {
			messageText.setText("");
		}

		updateProgress(order.getOrderStatus());

		// A null or empty history list hides the button that opens HirstoryStatusDialogFragment.
		if (order.getLogList() == null || order.getLogList().size() == 0) {
			logButton.setVisibility(View.GONE);
		}

		timeLabelText.setText(localizeAll(new String[] {
				"kTakeAwaySubmitOrderCellTimeKey", "：" }));

		// dishesRow is shown and filled only when at least one dish exists.
		dishes = order.getOrderDishes();
		if (dishes != null && dishes.size() > 0) {
			dishesRow.setVisibility(View.VISIBLE);
			showDishes();
		} else {
			dishesRow.setVisibility(View.GONE);
		}

		// Operation status 1 shows the adjusted fee: the localized prefix and suffix wrap the %1$s
		// slot, which receives the money type followed by the formatted carry fee.
		if (order.getOperationStatus() == 1) {
			String content = String
					.format(localize("adjuestShippingFee") + "%1$s"
							+ localize("restSentOrder"), order.getMoneyType()
							+ PriceFormatter.format(order.getTakeoutCarryfee()));
			shippingFeeText.setText(content);

			shippingFeeRow.setVisibility(View.VISIBLE);
		} else {
			shippingFeeRow.setVisibility(View.GONE);
		}

		try {

			// takeoutRoom 1 shows only the date plus the 'as soon as possible' text; any other
			// value shows full date and time.
			if (order.getTakeoutRoom() == 1) {
				mealTimeText.setText(TimeFormatter.dateFormat.format(TimeFormatter.dateTimeFormat.parse(order
						.getOrderMealTime()))
						+ " " + localize("asSoonAsPossibleDelivery"));
			} else {
				mealTimeText.setText(TimeFormatter.dateTimeFormat.format(TimeFormatter.dateTimeFormat.parse(order
						.getOrderMealTime())));
			}

		} catch (ParseException e1) {

			e1.printStackTrace();
		}

		// Delivery way 0 is delivery and shows the address; any other value is treated as pickup
		// and hides the address row.
		if (order.getOrderDeliveryWay() == 0) {
			timeLabelText.setText(localizeAll(new String[] { "deliveryTime",
					"：" }));
			addressText.setText(order.getOrderTakeoutAddress());
			addressRow.setVisibility(View.VISIBLE);
		} else {
			timeLabelText
					.setText(localizeAll(new String[] {
							"kTakeAwayShoppingCarCellPickupTimeKey", "：" }));
			addressRow.setVisibility(View.GONE);
		}

		// Joins every payment part as name, money type and formatted amount, separated by ';' with
		// none after the last, so two parts give exactly one separator. A null or empty array
		// hides the row.
		if (order.paymentType != null && order.paymentType.length > 0) {
			StringBuffer paymentTypes = new StringBuffer();
			int len = order.paymentType.length;
			for (int i = 0; i < len; i++) {
				PaymentType type = order.paymentType[i];
				paymentTypes.append(type.getValue());
				paymentTypes.append(order.getMoneyType()
						+ PriceFormatter.format(type.money));
				if (i != len - 1) {
					paymentTypes.append(";");
				}
			}
			paymentTypeText.setText(paymentTypes);
			paymentRow.setVisibility(View.VISIBLE);
		} else {
			paymentRow.setVisibility(View.GONE);
		}

		// Labels are built through localizeAll with the full-width colon '：' as the final piece.
		cancelReasonText.setText(localizeAll(new String[] { "cancelReason",
				"：" }));
		((TextView) findViewById(R.id.usage_coupons))
				.setText(localizeAll(new String[] { "usageOfCoupons", "：" }));
		((TextView) findViewById(R.id.note))
				.setText(localizeAll(new String[] { "note", "：" }));
		((TextView) findViewById(R.id.remark)).setHint(localizeAll(new String[] {
				"none", "：" }));
		((TextView) findViewById(R.id.order_issue))
				.setText(localizeAll(new String[] { "invoice", "：" }));
		((TextView) findViewById(R.id.time_label))
				.setText(localizeAll(new String[] {
						"kTakeAwaySubmitOrderCellTimeKey", "：" }));
		((TextView) findViewById(R.id.guest_name_label))
				.setText(localizeAll(new String[] { "name", "：" }));
		((TextView) findViewById(R.id.tv_guest_phone))
				.setText(localizeAll(new String[] { "contactPhoneNumber", "：" }));
		((Button) findViewById(R.id.decline_button)).setText(localize("refused"));
		((Button) findViewById(R.id.agree_button)).setText(localize("accept"));
		((TextView) findViewById(R.id.payment_type_label))
				.setText(localizeAll(new String[] {
						"kTakeAwaySubmitOrderViewControllerPaymentTypeKey",
						"：" }));
		((TextView) findViewById(R.id.address_label))
				.setText(localizeAll(new String[] {
						"settingEditAccountInfoViewControllerAddressKey", "：" }));

		// One buffer builds each two-line action label; delete(0, length) empties it before the
		// next label so no text carries over.
		StringBuffer buffer = new StringBuffer();
		buffer.append(localize("settingUserLoginViewControllerCallKey"));
		buffer.append("\n");
		buffer.append(localize("settingUserLoginViewControllerPhoneKey"));
		((TextView) findViewById(R.id.tv_dial)).setText(buffer);

		buffer.delete(0, buffer.length());
		buffer.append(localize("share"));
		buffer.append("\n");
		buffer.append(localize("shoppingCarDetailViewControllerFriend"));
		((TextView) findViewById(R.id.tv_share)).setText(buffer);

		buffer.delete(0, buffer.length());
		buffer.append(localize("settingCancelKey"));
		buffer.append("\n");
		buffer.append(localize("shoppingCarDetailViewControllerOrder"));
		((TextView) findViewById(R.id.tv_cancel)).setText(buffer);

		buffer.delete(0, buffer.length());
		buffer.append(localize("shoppingCarDetailViewControllerMealHas"));
		buffer.append("\n");
		buffer.append(localize("shoppingCarDetailViewControllerReceived"));
		((TextView) findViewById(R.id.tv_receive)).setText(buffer);

		buffer.delete(0, buffer.length());
		buffer.append(localize("shoppingCarDetailViewControlleAgain"));
		buffer.append("\n");
		buffer.append(localize("shoppingCarDetailViewControllerPlaceOrder"));
		((TextView) findViewById(R.id.tv_agin)).setText(buffer);
	}

	/**
	 * Opens Takeout for this order's shop so the user can order again, passing shop name, shop id,
	 * a prompt flag and skip flag 0. Here it is called from the tv_agin click after the
	 * double-click and network checks.
	 */
	protected void applyLocale() {

		// 打开该餐厅的外卖页面重新下单
		Intent intent = new Intent();
		intent.setClass(self, Takeout.class);
		intent.putExtra("isShowPrompt", true);
		intent.putExtra("shopName", order.getOrderShopName());
		intent.putExtra("shopId", order.getShopId());
		intent.putExtra("skipFlag", 0);
		startActivity(intent);
	}

	/**
	 * 根据订单状态显示进度步骤
	 */
	protected void updateProgress(int status) {
		// Only the steps named in a case change, so after initViews' reset: status 0 shows steps
		// one to three; 1, 3 and 4 show one, two and four; 2 shows one and five; any other status
		// shows one, two and five.
		switch (status) {
		case 0:
			stepOneView.setVisibility(View.VISIBLE);
			stepTwoView.setVisibility(View.VISIBLE);
			stepThreeView.setVisibility(View.VISIBLE);
			stepFourView.setVisibility(View.GONE);
			break;

		case 1:
		case 3:
		case 4:
			stepOneView.setVisibility(View.VISIBLE);
			stepTwoView.setVisibility(View.VISIBLE);
			stepFourView.setVisibility(View.VISIBLE);
			break;
		case 2:
			stepOneView.setVisibility(View.VISIBLE);
			stepTwoView.setVisibility(View.GONE);
			stepThreeView.setVisibility(View.GONE);
			stepFourView.setVisibility(View.GONE);
			stepFiveView.setVisibility(View.VISIBLE);
			break;
		default:
			stepOneView.setVisibility(View.VISIBLE);
			stepTwoView.setVisibility(View.VISIBLE);
			stepThreeView.setVisibility(View.GONE);
			stepFiveView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Sets RESULT_OK unconditionally. When opened from outside the app, ActivityMain is started
	 * with CLEAR_TOP and SINGLE_TOP so an existing main screen is brought forward and activities
	 * above it removed, then this activity finishes.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		if (!TextUtils.isEmpty(fromSource)
				&& SysNotifyWindows.outApplicationType.equals(fromSource)) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), ActivityMain.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		self.finish();
	}

	protected void showActionDialog(int type) {
		CheckAlterDialog checkAlterDialog;
		switch (type) {
		// Type 54 is a plain dialog closed by DismissClickListener.
		case 54:
			checkAlterDialog = CheckAlterDialog.createAlterDialog(this,
					54, null, false);
			checkAlterDialog
					.setClickListener(new DismissClickListener(this));
			checkAlterDialog.show(getSupportFragmentManager(),
					"QUIT_MENU_ALTER_DIALOG");
			break;

		// Type 55 adds an EditText for the cancel reason, handed to SubmitTextClickListener, and
		// requests a visible soft keyboard; both types share one fragment tag, and other types do
		// nothing.
		case 55:
			checkAlterDialog = CheckAlterDialog.createAlterDialog(this,
					55, null);
			EditText editText = new EditText(self);
			editText.setTextColor(getResources().getColor(android.R.color.black));
			editText.setTextSize(16);
			editText.setBackgroundResource(R.drawable.submit_order_message_style);
			editText.setHint(localize("preorderCancelPreorderReson"));
			checkAlterDialog.setCustomView(editText);
			checkAlterDialog
					.setClickListener(new SubmitTextClickListener(this, editText));
			checkAlterDialog.show(getSupportFragmentManager(),
					"QUIT_MENU_ALTER_DIALOG");
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the message with type 2 to the order-update endpoint, expecting a ModelUtil response
	 * handled by OrderUpdateCallback, which is attached after send is called. On JSONException the
	 * trace is printed and nothing is sent.
	 */
	protected void refuseOrder(String message) {
		JSONObject object;
		try {
			object = new JSONObject();
			object.put("message", message);
			object.put("orderId", order.getOrderId());
			object.put("type", 2);
			ApiRequest apiRequest = new ApiRequest(
					this);
			String url = ApiUrls.orderViewUpdateUrl;
			apiRequest.send(url, object, ModelUtil.class);
			apiRequest.setCallback(new OrderUpdateCallback(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * isCancel becomes the request's type field, and operationStatus is added only when it is 1.
	 * Traced from onClick: accept sends type 1 with status 1, refuse type 1 with status 2, and
	 * 'meal received' type 2 with no status. A loading dialog shows whenever isCancel is non-zero.
	 */
	protected void updateOrderStatus(int isCancel, int type) {

		try {
			JSONObject object = new JSONObject();
			object.put("orderId", order.getOrderId());
			if (isCancel == 1) {
				object.put("operationStatus", type);
			}
			object.put("type", isCancel);
			ApiRequest apiRequest = new ApiRequest(
					this);
			apiRequest.setShowDialog(isCancel != 0);
			String url = ApiUrls.orderViewUpdateUrl;
			apiRequest.send(url, object,
					AlterCarryFreeInfo.class);
			apiRequest.setCallback(new CarryFreeCallback(this, isCancel));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (UserPrefs.isLoggedIn()) {
				}
				break;
			}
		}
	}

	/**
	 * Empties the container first so repeated calls leave a single PackageItemView, built from the
	 * dish list, a PriceChangeListener on this activity, the money type and the isSpyTakeout flag.
	 */
	protected void showDishes() {
		dishesContainer.removeAllViews();
		PackageItemView packageItemView = new PackageItemView(self, null,
				dishes, new PriceChangeListener(this), order.getMoneyType(),
				order.isSpyTakeout);
		dishesContainer.addView(packageItemView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Same exit path as onBackPressed, but no result is set.
		case R.id.back_button:
			if (!TextUtils.isEmpty(fromSource)
					&& SysNotifyWindows.outApplicationType.equals(fromSource)) {
				Intent intent2 = new Intent();
				intent2.setClass(getApplicationContext(), ActivityMain.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent2);
			}
			self.finish();
			break;

		case R.id.tv_agin:
			// Double taps are ignored; without a network a notice is shown instead of opening the
			// shop.
			if (!CommonUtils.isDoubleClick()) {
				if (NetworkUtil.isNetworkAvailable(self)) {
					applyLocale();
				} else {
					CheckAlterDialog.showAlterDialog(self,
							getSupportFragmentManager(),
							localize("noNetwork"));
				}
			}
			break;

		case R.id.tv_dial:
			// More than one number opens a picker whose choice goes to DialPhoneCallback; exactly
			// one opens the dialer with a tel: URI, so the user still confirms the call; a null or
			// empty array shows 'noData'.
			if (order.getTelephone() != null
					&& order.getTelephone().length > 1) {
				int size = order.getTelephone().length;
				PickerItem[] pickerItems = new PickerItem[size];
				for (int i = 0; i < size; i++) {
					pickerItems[i] = new PickerItem(
							order.getTelephone()[i]);
				}
				ShowPickDialog pickDialog = new ShowPickDialog();
				pickDialog.setPickListener(new DialPhoneCallback(this));
				Bundle bundle = new Bundle();
				bundle.putParcelableArray("pick", pickerItems);
				pickDialog.setArguments(bundle);
				pickDialog.show(getSupportFragmentManager(), "ShowShopType");
			} else if (order != null && order.getTelephone() != null
					&& order.getTelephone().length == 1) {
				try {
					Uri uri = Uri.parse("tel:" + order.getTelephone()[0]);
					Intent intent2 = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent2);
				} catch (Exception e) {
					CheckAlterDialog.showAlterDialog(self,
							getSupportFragmentManager(),
							localize("unableToDial"));
				}
			} else {
				CheckAlterDialog.showAlterDialog(self,
						getSupportFragmentManager(),
						localize("noData"));
			}
			break;
		case R.id.tv_receive:
			updateOrderStatus(2, 0);
			break;
		case R.id.tv_share:
			shareOrder();
			break;
		// Cancelling first asks for a reason through dialog type 55.
		case R.id.tv_cancel:
			showActionDialog(55);
			break;
		case R.id.log_button:
			HirstoryStatusDialogFragment fragment = new HirstoryStatusDialogFragment();
			fragment.setHistoryItems(order.getLogList());
			fragment.show(getSupportFragmentManager(), "dialogFragment");
			break;

		// Accept and refuse both send isCancel 1 and differ only in operationStatus, 1 or 2.
		case R.id.agree_button:
			updateOrderStatus(1, 1);
			break;
		case R.id.decline_button:
			updateOrderStatus(1, 2);
			break;

		default:
			break;
		}
	}

	/**
	 * Appends at most the first three dishes, each as name, price and quantity with the localized
	 * unit, one per line; the loop still walks the whole list.
	 */
	protected void shareOrder() {
		StringBuffer orderDetails = new StringBuffer();
		if (dishes != null && dishes.size() > 0) {
			int size = dishes.size();
			for (int i = 0; i < size; i++) {
				if (i < 3) {
					OrderDisheItem item = dishes.get(i);
					String dishName = item.getDishesName();
					String amount = order.getMoneyType()
							+ PriceFormatter.format(item.getCurrentPrice());
					orderDetails
							.append(String
									.format("%1$s       %2$sx%3$s"
											+ localize("kTakeAwayPartKey"),
											dishName, amount, PriceFormatter.format(item
													.getQuantity())));
					orderDetails.append("\n");
				}
			}
		}

		// The first phone number is shared, or '-' when the array is null or empty.
		String telephone = "-";
		if (order.getTelephone() != null && order.getTelephone().length != 0) {
			telephone = order.getTelephone()[0];
		}

		// The localized template receives nine arguments in this order; extraInfoText must already
		// be assigned because its text is read here.
		String orderStatus = String.format(
				localize("shareOrder"), UserPrefs.getUserName(),
				order.getOrderShopName(),
				(order.getOrderDeliveryWay() == 0 ? localize("kTakeAwayShoppingCarCellRoomKey")
						: localize("kTakeAwayShoppingCarCellPickupKey")),
				telephone, timeLabelText.getText().toString(),
				order.getOrderMealTime(), order.getOrderNumber(),
				orderDetails.toString(), extraInfoText.getText().toString());

		// The template may hold the two-character sequence backslash-n, which replace turns into
		// real line breaks before the share chooser opens.
		ShareCompat.IntentBuilder.from(this).setSubject(localize("spydoggy"))
				.setType("text/plain").setText(orderStatus.replace("\\n", "\n"))
				.startChooser();
	}

	/**
	 * Not assigned in this class; of these, only extraInfoText is read here, by shareOrder.
	 */
	protected TextView extraInfoText, itemCountText,
			subtotalText, carryFeeText, invoicesText;
}
