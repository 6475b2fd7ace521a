/*
 * Pre-order booking form for one shop. onCreate reads shopId and shopName, initViews sets date to
 * today, and applyLocale requests the shop's order form. The click handler opens a people-count
 * prompt, a date picker and a time picker. Submitting checks form data and date options, then
 * people count, date and time, in that order. It then starts ProcessMenu with the picked values,
 * sending a logged-out user to LoginActivity first.
 */
package com.sytavel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.orderFormInfo;
import com.sytavel.ui.wantorder.DatePickerForOrder;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.TimeFormatter;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;
import com.sytavel.widget.ShowPickDialog;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 即将就餐
 */
public class WantOrder extends BaseActivity implements View.OnClickListener {

	private String shopId;
	TextView shopNameView;
	private ImageView shopImageView;

	TextView timeLabel;
	TextView dateLabel;

	TextView noticeView;
	TextView detailView;
	TextView peopleLabel;
	Button submitButton;
	TextView dateValueView;
	TextView timeValueView;
	String peopleNumber;
	String date;
	String time;
	String shopName;

	/**
	 * This class only reads orderFormData and dateOptions. Until they are set, the date picker and
	 * submit do nothing.
	 */
	orderFormInfo orderFormData;
	orderFormInfo.Datetime[] dateOptions;
	/**
	 * Time choices for the picker, rebuilt by buildDatetimeOptions. While this is null the time
	 * picker cannot open.
	 */
	private orderFormInfo.Datetime[] pickerDateTimes;

	String errorMessage;
	View dateRow;
	View timeRow;
	View peopleRow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.want_order);

		Intent intent = getIntent();
		shopId = intent.getStringExtra("shopId");
		// shopId and shopName are required before initViews and applyLocale run.
		shopName = getIntent().getStringExtra("shopName");

		initViews();
	}

	@Override
	public void initViews() {
		shopNameView = (TextView) findViewById(R.id.shopName);
		shopNameView.setText(shopName);

		shopImageView = (ImageView) findViewById(R.id.shopImage);

		submitButton = (Button) findViewById(R.id.order_submit);
		dateLabel = (TextView) findViewById(R.id.date_label);
		timeLabel = (TextView) findViewById(R.id.time_label);

		noticeView = (TextView) findViewById(R.id.notice_info);
		detailView = (TextView) findViewById(R.id.detail_info);
		peopleLabel = (TextView) findViewById(R.id.people_label);
		dateValueView = (TextView) findViewById(R.id.date_value);
		timeValueView = (TextView) findViewById(R.id.time_value);
		dateRow = findViewById(R.id.date_row);
		timeRow = findViewById(R.id.time_row);
		peopleRow = findViewById(R.id.people_row);
		
		shopImageView.setImageResource(R.drawable.ic_toolbar_take_out);

		dateRow.setVisibility(View.VISIBLE);

		Date date1 = new Date();
		// Starts with today's date, so submit passes the date check before any date is picked.
		date = TimeFormatter.dateFormat.format(date1);

		applyLocale();
	}

	@Override
	protected void onStart() {
		super.onStart();
		shopImageView.setOnClickListener(this);
	}

	/**
	 * Posts shopId to the order form URL, with parsing and result handling done by the two
	 * callbacks. If the JSON put fails, the error is printed and the request is still queued.
	 */
	public void applyLocale() {
		JSONObject requestInfo = new JSONObject();
		try {
			requestInfo.put("shopId", shopId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		GsonRequest<orderFormInfo> request = new GsonRequest<orderFormInfo>(ApiUrls.orderFormUrl, requestInfo, orderFormInfo.class,
				new WantOrderFormLoadCallback(this));

		request.setParseCallback(new WantOrderInfoCallback(this));

		UIApplication.getInstance().addToRequestQueue(request);
	}

	/**
	 * Wraps each time string in a Datetime. The first gets 0 and the rest get 1, so ["a","b","c"]
	 * gives 0, 1, 1.
	 */
	void buildDatetimeOptions(ArrayList<String> dateArrayList) {

		int lenght = dateArrayList.size();
		pickerDateTimes = new orderFormInfo.Datetime[lenght];
		for (int i = 0; i < lenght; i++) {
			orderFormInfo.Datetime datetime = new orderFormInfo.Datetime(dateArrayList.get(i), i == 0 ? 0 : 1);
			pickerDateTimes[i] = datetime;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.people_number_layout:

				// People-count prompt: a number-only field of at most 3 characters, prefilled with
				// peopleNumber. PreorderNumberListener reads the field when a button is pressed.
				CheckAlterDialog alertDialog = CheckAlterDialog.createAlterDialog(this, 86, null);
				final EditText editText = new EditText(this);

				editText.setTextColor(getResources().getColor(android.R.color.black));
				editText.setTextSize(16);
				editText.setText(peopleNumber);
				editText.requestFocus();
				editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
				editText.setBackgroundResource(R.drawable.share_login_rounded_view);
				editText.setHint(localize("inputPeopleNumber"));
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				editText.setFocusable(true);
				editText.setFocusableInTouchMode(true);
				editText.requestFocus();
				CommonUtils.showKeyboard(self, editText);
				alertDialog.setCustomView(editText);
				alertDialog.setClickListener(new PreorderNumberListener(this, editText));
				alertDialog.show(getSupportFragmentManager(), "ORDER_PEOPLE_ALTER_DIALOG");
				break;
			case R.id.preorder_date_layout:

				// The date picker opens only after the form data and at least one date option
				// exist.
				if (orderFormData == null || orderFormData.getorderFormInfoData() == null || dateOptions == null || dateOptions.length <= 0) {
					break;
				}

				DatePickerForOrder datePickerForOrder = new DatePickerForOrder();
				Bundle arguments = new Bundle();
				arguments.putSerializable("datetime", dateOptions);
				arguments.putString("date", date);
				arguments.putString("title", localize("preorderDate"));
				datePickerForOrder.setArguments(arguments);
				datePickerForOrder.setCallback(new TimeSelectListener(this));
				datePickerForOrder.show(getSupportFragmentManager(), "ShowPickDialog");
				break;

			case R.id.preorder_time_layout:

				// Until time options are built, an alert asks for a date first, but only when date
				// options exist. With no options the tap does nothing.
				if (pickerDateTimes == null) {
					if (dateOptions != null && dateOptions.length > 0) {
						CheckAlterDialog.showAlterDialog(self, getSupportFragmentManager(), localize("kTakeAwaySubmitOrderViewControllerChooseDateKey"));
					}
					break;
				}

				ShowPickDialog<orderFormInfo.Datetime> pickDialog = new ShowPickDialog<orderFormInfo.Datetime>();
				pickDialog.setPickListener(new DatetimeSelectListener(this));

				Bundle arguments3 = new Bundle();
				arguments3.putParcelableArray("pick", pickerDateTimes);
				// The current time is passed under sortID so the picker can mark it.
				arguments3.putString("sortID", time);
				arguments3.putString("title", localize("preorderDatetime"));
				pickDialog.setArguments(arguments3);
				pickDialog.show(getSupportFragmentManager(), "ShowShopTypeDialog");

				break;

			case R.id.image_left_btn:
				finish();
				break;
			case R.id.order_submit:

				// If the form is not ready, a toast shows errorMessage, again only when date
				// options exist.
				if (orderFormData == null || orderFormData.getorderFormInfoData() == null || dateOptions == null || dateOptions.length <= 0) {
					if (dateOptions != null && dateOptions.length > 0) {
						CommonUtils.showToast(errorMessage, Toast.LENGTH_SHORT);
					}
					break;
				}

				if (TextUtils.isEmpty(peopleNumber)) {
					CheckAlterDialog.showAlterDialog(self, getSupportFragmentManager(), localize("inputPeopleNumber"));
					break;
				}

				if (date == null || TextUtils.isEmpty(date)) {
					CheckAlterDialog.showAlterDialog(self, getSupportFragmentManager(), localize("kTakeAwaySubmitOrderViewControllerChooseDateKey"));
					break;
				}

				if (TextUtils.isEmpty(time)) {
					CheckAlterDialog.showAlterDialog(self, getSupportFragmentManager(), localize("kTakeAwaySubmitOrderViewControllerChooseTimeKey"));
					break;
				}

				// A logged-out user goes to LoginActivity with request code 87. onActivityResult
				// picks the flow back up.
				if (UserPrefs.isLoggedIn()) {
					startProcessMenu();
				} else {
					Intent intent = new Intent();
					intent.setClass(self, LoginActivity.class);
					startActivityForResult(intent, 87);
				}
				break;
			case R.id.shopImage:
				Intent intent = new Intent();
				intent.setClass(this, RestaurantDetail.class);
				intent.putExtra("shopName", shopName);
				intent.putExtra("shopId", shopId);

				startActivity(intent);

				break;

		}
	}

	/**
	 * Requests time options for the given date. TimeListCallback handles parsing and
	 * OrderSubmitCallback handles the result. If the JSON put fails, the request is still sent.
	 */
	void requestTimeOptions(String date) {

		ApiRequest apiRequest = new ApiRequest(this);
		JSONObject params = new JSONObject();

		try {
			params.put("shopId", shopId);
			params.put("bookingDate", date);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		apiRequest.setParseCallback(new TimeListCallback(this));
		apiRequest.send(ApiUrls.orderSwitchTimeUrl, params, ModelUtil.class);

		apiRequest.setCallback(new OrderSubmitCallback(this));

	}

	/**
	 * shopName travels as a direct extra and the rest travels in the bundle. The receiver must
	 * read the key "peopleNummber" as spelled here. orderFormData must be loaded, which the submit
	 * checks ensure.
	 */
	private void startProcessMenu() {
		Intent intent = new Intent();
		intent.setClass(WantOrder.this, ProcessMenu.class);
		Bundle bundle = new Bundle();
		intent.putExtra("shopName", shopName);
		bundle.putString("shopId", shopId);
		bundle.putString("peopleNummber", peopleNumber);
		bundle.putString("date", date);
		bundle.putString("time", time);
		bundle.putString("notice", noticeView.getText().toString());
		bundle.putString("detail", detailView.getText().toString());
		bundle.putInt("guestSex", orderFormData.getorderFormInfoData().getGuestInfo().getGuestSex());

		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Continues to ProcessMenu only for request 87 with RESULT_OK when the user is now logged
		// in. Any other result does nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 87) {
				if (UserPrefs.isLoggedIn()) {
					startProcessMenu();
				}
			}
		}

	}
}
