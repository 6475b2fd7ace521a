/*
 * Displays one take-out order passed in as a serialized OrderInfo and lets the user act on it.
 * refreshView runs on create and again on every new intent: it resets the buttons, fills the views
 * from the order, may start loader 0, and then updateButtons picks the buttons for the order
 * status. Clicks are dispatched by view id to the status-history dialog, dialing, sharing, the
 * cancel dialog or a loader request. Each accept, refuse or received action sets conditionType and
 * then restarts loader 0 through a single shared OrderLoaderCallbacks. An intent type equal to
 * MessageCache.TYPE_PUSH marks an order opened from a push, and leaving such a screen starts
 * ActivityMain.
 */
package com.oblavio.ui;

import widget.popup.menu.PopupMenuItem;
import widget.popup.menu.PopupMenuWindow;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;
import com.oblavio.entity.OrderInfo;
import com.oblavio.entity.OrderPackageItem;
import com.oblavio.ui.orderdetail.HirstoryStatusDialogFragment;
import com.oblavio.util.DateFormats;
import com.oblavio.util.LogUtil;
import com.oblavio.util.PriceFormatter;
import com.oblavio.util.RequestType;
import com.oblavio.util.ToastUtils;
import com.oblavio.view.PackageItemView;
import com.oblavio.widget.AlertDialogBuilder;
import com.oblavio.widget.MessageCache;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

import roboguice.inject.InjectView;

public class OrderTakeOutDetailActivity extends BaseActivity {
	@InjectView(R.id.id_order_detail_tv_status) private TextView statusText;
	@InjectView(R.id.id_order_detail_tv_dinner_time) private TextView dinnerTimeText;				
	@InjectView(R.id.id_wantToOrder_tv_allDiscount_) TextView discountText;
	@InjectView(R.id.id_order_detail_et_input_phone_nummber) private TextView phoneText;
	@InjectView(R.id.id_order_detail_et_sex) private TextView sexText;
	@InjectView(R.id.id_order_detail_et_remark) private TextView remarkText;
	//菜式		
	@InjectView(R.id.id_wantToOrder_tv_To_dishes_count)	TextView dishesCountText;
	@InjectView(R.id.id_wantToOrder_tv_To_dishes_price)	TextView dishesPriceText;
	@InjectView(R.id.id_order_detail_tv_push_info) private TextView pushInfoText;				
	@InjectView(R.id.id_wantToOrder_tv_coupon) private TextView couponText;
	
	@InjectView(R.id.id_actionbar) private ActionBar actionBar;	
	
	@InjectView(R.id.id_wantToOrder_linear_To_order) private RelativeLayout toOrderLayout;
	@InjectView(R.id.id_wantToOrder_linear_container) private LinearLayout containerLayout;
	@InjectView(R.id.id_wantToOrder_linear_takeoutCarryfee) RelativeLayout carryfeeLayout;
	
	@InjectView(R.id.wantToOrder_tv_takeoutCarryfee)TextView carryfeeText;			
	@InjectView(R.id.wantToOrder_tv_tottalFee) TextView totalFeeText;
			
	@InjectView(R.id.id_wantToOrder_et_address) private  TextView addressText;
	@InjectView(R.id.id_wantToOrder_view_To_order) private View toOrderView;
	@InjectView(R.id.id_wantToOrder_linear_address) private View addressLayout;
	
	@InjectView(R.id.id_View_divide02_) View divider02;
	@InjectView(R.id.id_linear_include0_reason_cancel) private LinearLayout cancelReasonLayout;
	@InjectView(R.id.id_order_detail_lt_push_confirm) LinearLayout pushConfirmLayout;
	
	@InjectView(R.id.id_order_detail_btn_call) private Button callButton;	
	
	@InjectView(R.id.id_order_detail_btn_share) private Button shareButton;	
	@InjectView(R.id.id_View_divide05_btns) private ImageView divider05;
	
	@InjectView(R.id.id_orderDetail_btn_cancel) private Button cancelButton;
	@InjectView(R.id.id_View_divide06_btns) private ImageView divider06;
	@InjectView(R.id.id_order_detail_et_reason_cancel) private TextView cancelReasonText;
	@InjectView(R.id.id_orderDetail_btn_received) private Button receivedButton;
	@InjectView(R.id.id_View_divide07_btns) private ImageView divider07;
	
	@InjectView(R.id.id_tv_input_dinner_time) private TextView dinnerTimeLabel;	

	/**
	 * Reference to this activity, passed to the loader callbacks, dialogs and the package view.
	 */
	OrderTakeOutDetailActivity activity;
	OrderInfo orderInfo;
	private ArrayList<OrderPackageItem>packageItems;
	private HirstoryStatusDialogFragment statusDialog;
	private PopupMenuWindow phoneMenu;
	/**
	 * The intent's type field, used only as a marker compared with MessageCache.TYPE_PUSH.
	 */
	private String orderType = null;
	
	/**
	 * Created once on the first refreshView and reused for every later start of loader 0.
	 */
	OrderLoaderCallbacks orderLoader;
	/**
	 * Set before each start or restart of loader 0 to name the request being made.
	 */
	RequestType conditionType;
	/**
	 * Taken from the order on each refresh and given to the history dialog when it is first built.
	 */
	private ArrayList<HashMap<String, String>> statusHistory;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_takeout_detail);
		Intent intent = getIntent();
		// refreshView dereferences orderInfo right away, so this extra must be present.
		orderInfo = (OrderInfo) intent.getSerializableExtra("MyOrderInfo");
		LogUtil.log("myOrderInfo-->>"+orderInfo);
		orderType = intent.getType();
		
		refreshView();
		
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent replaces both the order and its type, and refreshView then reuses the same
		// views.
		orderInfo =(OrderInfo) intent.getSerializableExtra("MyOrderInfo");
		orderType = intent.getType();
		
		refreshView();
	}
	
	final void refreshView() {
		
		// Buttons go back to a baseline before updateButtons runs, so a refresh for a new status
		// does not keep buttons from the previous one.
		callButton.setVisibility(View.VISIBLE);
		
		shareButton.setVisibility(View.GONE);
		
		cancelButton.setVisibility(View.GONE);
		divider05.setVisibility(View.GONE);
		divider06.setVisibility(View.GONE);
		receivedButton.setVisibility(View.GONE);
		divider07.setVisibility(View.GONE);

		// This guard keeps the callbacks and the action bar actions from being created again when
		// refreshView reruns from onNewIntent.
		if (orderLoader == null) {
			orderLoader = new OrderLoaderCallbacks(this, activity);
			actionBar.setHomeAction(new TakeOutHomeAction(this));
			actionBar.a(new TakeOutTitleAction(this, getString(R.string.str_lable_OrderDetail_05)));
		}
		
		actionBar.setTitle(orderInfo.getShopName(), true);
		statusText.setText(orderInfo.getStatusText());

		// Delivery type 0 shows the address and the take-time label; any other value hides the
		// address views and uses the get-time label.
		if (orderInfo.getDeliveryType() == 0) {
			dinnerTimeLabel.setText(R.string.str_wantToTakeOut_take_time);
			addressText.setText(orderInfo.getAddress());
			toOrderView.setVisibility(View.VISIBLE);
			addressLayout.setVisibility(View.VISIBLE);
		} else {
			dinnerTimeLabel.setText(R.string.str_wantToTakeOut_get_time);
			toOrderView.setVisibility(View.GONE);
			addressLayout.setVisibility(View.GONE);
		}
		
		// An empty or null remark is replaced with a placeholder string.
		remarkText.setText(TextUtils.isEmpty(orderInfo.getRemark()) ? getString(R.string.str_lable_OrderDetail_01) : orderInfo.getRemark());
		
		phoneText.setText(orderInfo.getPhone());
		// The contact name is followed by a title chosen by gender: 2 selects the "ms" string and
		// any other value the "sir" string. The result is parsed as HTML.
		sexText.setText(Html.fromHtml(orderInfo.getContactName()
				+ (orderInfo.getGender() == 2 ? ToastUtils
						.getResString(R.string.str_wantToOrder_ms) : ToastUtils
						.getResString(R.string.str_wantToOrder_sir))));
		
		//获取历史纪录
		statusHistory = orderInfo.getStatusHistory();
		// The coupon line appears only for a positive amount, formatted with PriceFormatter into
		// an HTML string.
		if (orderInfo.getCouponAmount() > 0) {
			couponText.setVisibility(View.VISIBLE);
			String s = getString(R.string.str_lable_takeOut_36, PriceFormatter.format(orderInfo.getCouponAmount()));
			couponText.setText(Html.fromHtml(s));
			
		} else {
			couponText.setVisibility(View.GONE);
		}
		
		// With zero or fewer dishes, the order row is made neither clickable nor focusable.
		if (orderInfo.getDishesCount() <= 0) {
			toOrderLayout.setClickable(false);
			toOrderLayout.setFocusable(false);
		}
		
		// The history icon is hidden when there is no history; clicking it is what opens the
		// history dialog.
		if (orderInfo.getStatusHistory() == null || orderInfo.getStatusHistory().size()==0) {
			findViewById(R.id.id_order_detail_iv_hirstery_status).setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(orderInfo.getCancelReason())) {
			cancelReasonText.setText(orderInfo.getCancelReason());
			cancelReasonLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.id_order_detail_reason_cancel_divider).setVisibility(View.VISIBLE);
		} 
		
		LogUtil.log("hero", "myOrderInfo.getOrderChecked()==>>" + orderInfo.getOrderChecked() + "    " + orderInfo.getCheckFlag());
		
		// For an unchecked order, a TYPE_DEFAULT request runs without a progress display.
		// initLoader reuses an existing loader 0 rather than starting over.
		if (orderInfo.getOrderChecked() == 0  ) {
			conditionType = RequestType.TYPE_DEFAULT;
			orderLoader.setShowProgress(false);
			getSupportLoaderManager().initLoader(0, null, orderLoader);
		} 
		
		// Only a pushConfirm value of 1 shows the push-price line.
		if (orderInfo.getPushConfirm() == 1) {
			pushInfoText.setText(getString(R.string.str_lable_OrderDetail_15, PriceFormatter.format(orderInfo.getPushPrice())));
			pushConfirmLayout.setVisibility(View.VISIBLE);
		} else {
			pushConfirmLayout.setVisibility(View.GONE);
		}

		try {
			// Dinner-time type 1 shows a fixed string. Otherwise the server-format time is parsed
			// and shown in display format, and on a ParseException the text keeps its previous
			// value.
			dinnerTimeText.setText(orderInfo.getDinnerTimeType() == 1 ? getString(R.string.str_lable_takeOut_28) : DateFormats.displayFormat.format(DateFormats.serverFormat.parse(orderInfo.getDinnerTime())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		updateButtons(orderInfo.getStatus());
		
		packageItems = orderInfo.getPackageItems();
		if (packageItems != null && packageItems.size() > 0) {
			// Old package views are removed before the new one is added, so repeated refreshes do
			// not stack package lists.
			containerLayout.removeAllViews();
			PackageItemView view = new PackageItemView(activity, null, packageItems, new PackageItemListener(this));
			containerLayout.addView(view);
		}

	}
	
	/** 更新按钮状态 */
	private void updateButtons(int value ) {
		LogUtil.log("Status===>>"+value);

		// Status 0 shows call, share and cancel; statuses 1, 3 and 4 show call, share and
		// received; status 5 shows call and share. Any other status shows only call and makes
		// divider05 INVISIBLE, which keeps its space. refreshView has already hidden the rest, so
		// each case only turns views on.
		switch (value) {
			case 0:
				callButton.setVisibility(View.VISIBLE);
				shareButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
				divider05.setVisibility(View.VISIBLE);
				divider06.setVisibility(View.VISIBLE);
				break;
			case 1:
			case 3:
			case 4:
				callButton.setVisibility(View.VISIBLE);
				shareButton.setVisibility(View.VISIBLE);
				receivedButton.setVisibility(View.VISIBLE);
				divider07.setVisibility(View.VISIBLE);
				divider05.setVisibility(View.VISIBLE);
				break;
			case 5:
				callButton.setVisibility(View.VISIBLE);
				shareButton.setVisibility(View.VISIBLE);
				divider05.setVisibility(View.VISIBLE);
				break;
			default:
				callButton.setVisibility(View.VISIBLE);
				divider05.setVisibility(View.INVISIBLE);
				break;
		}
		
	}
	
	/**
	 * Dispatches taps by the id of the view that was clicked.
	 */
	public void OnClickListener(View view) {
		
		switch (view.getId()) {
		case R.id.id_order_detail_iv_hirstery_status:
			//查看订单状态历史
			if(statusDialog==null){
				statusDialog = new HirstoryStatusDialogFragment();
				statusDialog.setData(statusHistory);
			}
			statusDialog.show(getSupportFragmentManager(), "dialogFragment");
			
			break;
		case R.id.id_order_detail_btn_call:	
			
			// With no numbers nothing happens. One number opens the dialer with a "tel:" URI and
			// does not place the call. Several numbers open a popup whose item ids are list
			// indexes, and PhoneDialogListener handles the choice.
			if(orderInfo.getPhoneNumbers() != null && orderInfo.getPhoneNumbers().size() > 0) {
				if(orderInfo.getPhoneNumbers().size() == 1) { // 只有一个电话号码
					Uri uri = Uri.parse("tel:" + orderInfo.getPhoneNumbers().get(0));
					startActivity(new Intent(
							Intent.ACTION_DIAL, uri));
				} else {
					phoneMenu = new PopupMenuWindow(activity, 1);
					for (int i = 0; i < orderInfo.getPhoneNumbers().size(); i++) {
						PopupMenuItem item = new PopupMenuItem(i, (String) orderInfo.getPhoneNumbers().get(i),
							getResources().getDrawable(R.drawable.searchresult_accessory_phone));
						phoneMenu.addItem(item);
					}
					phoneMenu.setOnItemClickListener(new PhoneDialogListener(this));
					phoneMenu.show(view);
					phoneMenu.setAnimationStyle(4);
				}
			}
			break;
		case R.id.id_order_detail_btn_share:	
			shareOrder();
			break;
		case R.id.id_orderDetail_btn_cancel:	
			showCancelDialog(0);
			break;
		case R.id.id_orderDetail_btn_ok:
			//如果是通过推送进来这个界面的，按确定后，回到主页
			if(!TextUtils.isEmpty(orderType) && MessageCache.TYPE_PUSH.equals(orderType)) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), ActivityMain.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
			activity.finish();
			break;// 确定
		case R.id.id_order_detail_btn_refuse://拒绝订单

			// restartLoader is used because loader 0 may already exist from initLoader; a restart
			// makes it run again with the new conditionType, this time with progress shown.
			conditionType = RequestType.TYPE_CONDITION02;
			orderLoader.setShowProgress(true);
			getSupportLoaderManager().restartLoader(0, null, orderLoader);
			
			
			break;
		case R.id.id_order_detail_btn_receive://接收订单

			// Same restart pattern as refusing, with the accept request type.
			conditionType = RequestType.TYPE_CONDITION01;
			orderLoader.setShowProgress(true);
			getSupportLoaderManager().restartLoader(0, null, orderLoader);
			
			break;
			
			case R.id.id_orderDetail_btn_received:

			// Same restart pattern, with the request type for marking the order received.
			conditionType = RequestType.TYPE_CONDITION04;
			orderLoader.setShowProgress(true);
			getSupportLoaderManager().restartLoader(0, null, orderLoader);
			
			break;		
		default:
			break;
		}
	}
	
	
	
	/** 分享信息 */
	private void shareOrder() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The shop name is wrapped in double quotes and formatted into the share text.
		String shareContent = getString(R.string.str_lable_OrderDetail_11,"\"" + orderInfo.getShopName() + "\"");
		intent.putExtra(Intent.EXTRA_TEXT, shareContent);
		Intent chooser = Intent.createChooser(intent, getString(R.string.str_lable_restaurant_detail23));
		startActivity(chooser);
	}
	

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean ret = false;
		// On the first back press, a push-opened screen starts ActivityMain with SINGLE_TOP and
		// RESET_TASK_IF_NEEDED. The result is then set to RESULT_OK, the screen finishes, and the
		// key is reported as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			//如果是通过推送进来这个界面的，按返回后，回到主页
			if(!TextUtils.isEmpty(orderType) && MessageCache.TYPE_PUSH.equals(orderType)) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), ActivityMain.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				startActivity(intent);
			}
			
			setResult(RESULT_OK);
			activity.finish();
			ret = true;
			
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	protected void showCancelDialog(int type) {
		
		// Only type 0 builds a dialog; any other value does nothing.
		switch (type) {
		case 0:
			CancelReasonListener listener = new CancelReasonListener(this);
			
			AlertDialogBuilder builder = new AlertDialogBuilder(activity);
			builder.setTitle(R.string.str_public_prompt);
			builder.setMessage(R.string.str_lable_OrderDetail_08);
			builder.setNegativeButton(R.string.str_public_cancel, listener);
			builder.setPositiveButton(R.string.str_public_ok, listener);
			// The reason field is stored in reasonInput and replaced each time the dialog is
			// shown.
			reasonInput = new EditText(activity);
			reasonInput.setTextColor(getResources().getColor(android.R.color.black));
			reasonInput.setTextSize(16);
			reasonInput.setHint(R.string.str_lable_OrderDetail_07);
			
			builder.setView(reasonInput);
			// The dialog cannot be dismissed with back, so the user has to choose one of its two
			// buttons.
			builder.setCancelable(false);
			builder.create().show();
			
			break;

		default:
			break;
		}
	}
	EditText reasonInput;
}
