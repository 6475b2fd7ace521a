/*
 * Collects a meal order for one shop, whose id and name come from the launching intent: meal date
 * and time, party size, guest name, gender and a remark. onCreate reads the extras, then initViews
 * wires the injected views, the two drop-down grids, the text watchers and the radio group, and
 * starts loader 1 with OrderLoaderCallbacks2 and no progress display. A submit click goes through
 * OnClickListener to submitOrder, which validates the shared fields and then either shows a
 * phone-binding dialog or restarts loader 1 with requestType set to TYPE_CONDITION01.
 * buildOrderJson turns the same shared fields into a JSON object.
 */
package com.oblavio.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;
import com.oblavio.ui.adapter.ItemAdapter;
import com.oblavio.ui.model.OrderInfo;
import com.oblavio.ui.model.TimeOption;
import com.oblavio.util.NetworkUtils;
import com.oblavio.util.RequestType;
import com.oblavio.util.ToastUtils;
import com.oblavio.util.UserSession;
import com.oblavio.widget.AlertDialogBuilder;
import com.oblavio.widget.CheckBindingPhoneDialog;
import com.oblavio.widget.MyGridView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

public class WantToOrder extends BaseActivity implements OnCheckedChangeListener{

	//number
	String peopleNum="";
	//time
	String mealTime="";
	//date
	String mealDate="";
	/**
	 * Filled by submitOrder from the peopleSex field, the guest name; buildOrderJson sends it
	 * under guestName, while the guestPhone key takes UserSession.getPhone().
	 */
	private String guestPhone ="";
	OrderInfo orderInfo;
	@InjectView(R.id.id_wantToTakeOut_tv_discount)
	private TextView dacheng;
	private PeopleNumberDialog customerDialog;
	/**
	 * Starts as TYPE_DEFAULT for the first loader run from initViews. The submit click,
	 * submitOrder and onActivityResult each set TYPE_CONDITION01 before restarting loader 1, and
	 * nothing here resets it afterwards.
	 */
	RequestType requestType = RequestType.TYPE_DEFAULT;
	
	private String shopName;
	String shopId;
	/**
	 * One instance serves loader id 1 for both the initial load, with progress hidden, and every
	 * submit restart, with progress shown.
	 */
	OrderLoaderCallbacks2 loaderCallbacks;
	@InjectView(R.id.id_actionbar)
	private ActionBar actionBar;
	/**
	 * Assigned in initViews, so it is null until that runs.
	 */
	WantToOrder activity;
	/**
	 * EditText widget for date
	 */
	@InjectView(R.id.id_save_takeout_order_tv_date)
	EditText dateTextView; 
	/**
	 * EditText widget for time
	 */
	@InjectView(R.id.id_save_takeout_order_tv_time)
	EditText timeTextView;
	@InjectView(R.id.id_shopping_cart_textview_instruction)
	TextView instruction;
	@InjectView(R.id.id_layout_fragment_container4)
	View remarkTextWatcher;
	/**
	 * The prompt layout and its icon alternate: one is GONE while the other is VISIBLE.
	 * dispatchTouchEvent and the container8 click switch between them.
	 */
	@InjectView(R.id.id_shopping_cart_layout_prompt)
	private LinearLayout mLayout_prompt;
	@InjectView(R.id.id_shopping_cart_iv_prompt)
	private ImageView mLayout_iconPrompt;
	@InjectView(R.id.login_status)
	View loginStatus;
	/**
	 * EditText for people numbers
	 */
	@InjectView(R.id.id_wantToOrder_et_number_of_people)
	EditText people_num; // number of people
	
	/**
	 * EditText for the guest's name
	 */
	@InjectView(R.id.id_wantToOrder_et_sex)
	EditText peopleSex; // guest name
	@InjectView(R.id.id_wantToOrder_et_remark)
	private EditText remark;
	
	@InjectView(R.id.id_save_takeout_order_container_date)
	MyGridView dateContainer; // the drop down of date
	@InjectView(R.id.id_save_takeout_order_container_time)
	MyGridView timeContainer; // the drop down of time
	@InjectView(R.id.id_save_takeout_order_iv_date)
	ImageView dateImageView; // the drop down button of date
	@InjectView(R.id.id_save_takeout_order_iv_time)
	ImageView timeImageView; // the drop down button of time
	@InjectView(R.id.id_userCenter_rBtn_male)
	private RadioButton male;
	@InjectView(R.id.id_userCenter_rBtn_female)
	private RadioButton female;
	@InjectView(R.id.radioGroup1)
	private RadioGroup sex;
	
	/**
	 * Both adapters are built in initViews over dateOptions and timeOptions, which start empty.
	 * The time drop-down only opens while timeOptions has entries.
	 */
	ItemAdapter dateAdapter;
	ItemAdapter timeAdapter;
	ArrayList<TimeOption> dateOptions;
	ArrayList<TimeOption> timeOptions;
	
	/**
	 * Gender code sent as guestSex: 1 for male, 2 for female, and 0 until a radio button is
	 * checked or selectGender runs.
	 */
	int sexId=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_want_to_order);
		Intent intent = getIntent();
		// getStringExtra gives null when an extra is missing; shopName becomes the action bar
		// title and shopId goes into the order and the binding dialog.
		shopName = intent.getStringExtra("shopName");
		shopId = intent.getStringExtra("shopId");
		initViews();
	}
	
	private void initViews(){
		actionBar.setHomeAction(new WantToOrderBackAction(this));
		actionBar.setTitle(shopName, true);
		// Lets onCheckedChanged keep sexId in step with the radio group.
		sex.setOnCheckedChangeListener(this);
		activity = this;
		dateOptions = new ArrayList<TimeOption>();
		timeOptions = new ArrayList<TimeOption>();
		dateContainer.setHaveScrollbar(false);
		timeContainer.setHaveScrollbar(false);
		dateAdapter = new ItemAdapter(activity, dateOptions);
		dateAdapter.setOnItemClickListener(new DateItemClickListener(this));
		dateContainer.setAdapter(dateAdapter);
		timeAdapter = new ItemAdapter(activity, timeOptions);
		timeAdapter.setOnItemClickListener(new TimeItemClickListener(this));
		timeContainer.setAdapter(timeAdapter);
		dacheng.setVisibility(View.GONE);
		dateTextView.addTextChangedListener(new DateTextWatcher(this));
		timeTextView.addTextChangedListener(new TimeTextWatcher(this));
		peopleSex.addTextChangedListener(new SexTextWatcher(this));
		people_num.addTextChangedListener(new PeopleNumberTextWatcher(this));
		loaderCallbacks = new OrderLoaderCallbacks2(this, activity);
		loaderCallbacks.setShowProgress(false);
        // Loader 1 starts here with the progress display off. Later submits reuse id 1 through
        // restartLoader.
        getSupportLoaderManager().initLoader(1, null, loaderCallbacks);
	}
	 
	/**
	 * Checks run in the order time, date, party size, guest name. Each failing check marks its
	 * field and overwrites focusView, so focus lands on the last failure; for example, an empty
	 * date and an empty name put focus on the name field. Only when every check passes does the
	 * method either ask to bind a phone or restart loader 1.
	 */
	public void submitOrder() {
		// Clears the previous error so that a name field that is now filled shows no stale
		// message.
		peopleSex.setError(null);
		guestPhone = peopleSex.getText().toString();
		boolean cancel = false;
		View focusView = null;
		if (TextUtils.isEmpty(mealTime)) {
			timeTextView.setError(getString(R.string.str_wantToOrder_dinner_time_));
			focusView = timeTextView;
			cancel = true;
			ToastUtils.show(R.string.str_wantToOrder_dinner_time_,Toast.LENGTH_SHORT);
		}
		if (TextUtils.isEmpty(mealDate)) {
			dateTextView.setError(getString(R.string.str_wantToOrder_dinner_date));
			focusView = dateTextView;
			cancel = true;
			ToastUtils.show(R.string.str_wantToOrder_dinner_date,Toast.LENGTH_SHORT);
		}
		// Party size must be a whole number from 1 to 500. For example, "501" fails 501 > 501, "0"
		// fails the parseInt <= 0 test, and "12" passes both. Toasts for this field appear only
		// when the name is filled.
		if (TextUtils.isEmpty(peopleNum)) {
			people_num.setError(getString(R.string.str_wantToOrder_input_number_of_people));
			focusView = people_num;
			cancel = true;
			if (!TextUtils.isEmpty(guestPhone)) {
				ToastUtils.show(R.string.str_wantToOrder_input_number_of_people,Toast.LENGTH_SHORT);
			}
		} else if (!(501 > Double.valueOf(peopleNum))
				|| Integer.parseInt(peopleNum) <= 0) {
			people_num.setError(getString(R.string.str_wantToOrder_number_of_people_more_than_zero));
			if (!TextUtils.isEmpty(guestPhone)) {
				ToastUtils.show(R.string.str_wantToOrder_number_of_people_more_than_zero,Toast.LENGTH_SHORT);
			}
			focusView = people_num;
			cancel = true;
		}
		// An empty name sets a field error and takes focus, but unlike the checks above it shows
		// no toast.
		if (TextUtils.isEmpty(guestPhone)) {
			peopleSex.setError(getString(R.string.str_wantToOrder_call_));
			focusView = peopleSex;
			cancel = true;
		}
		if (cancel) {
			focusView.requestFocus();
		} else if (!UserSession.isPhoneBound()) {
			// 检查绑定手机的对话框
			FragmentManager supportFragmentManager = getSupportFragmentManager();
			Fragment bindingDialog = supportFragmentManager.findFragmentByTag("bindingPhoneDialog");
			if(bindingDialog != null){
				supportFragmentManager.beginTransaction().remove(bindingDialog);
			}
			// The dialog gets shopId as an argument. Its result goes to
			// BindingPhoneResultListener, which is attached after show.
			Bundle bundle = new Bundle();
			bundle.putString("shopId", shopId);
			CheckBindingPhoneDialog dialog = new CheckBindingPhoneDialog();
			dialog.setArguments(bundle);
			dialog.show(supportFragmentManager, "bindingPhoneDialog");
			dialog.setListener(new BindingPhoneResultListener(this));
		} else {
			LoaderManager loaderManager = getSupportLoaderManager();
			// While any loader is still running, the tap only shows a loading toast and starts
			// nothing new.
			if (loaderManager.hasRunningLoaders()) {
				ToastUtils.show(R.string.str_public_loading,Toast.LENGTH_SHORT);
			} else {
				requestType = RequestType.TYPE_CONDITION01;
				loaderCallbacks.setShowProgress(true);
				loaderManager.restartLoader(1, null, loaderCallbacks);
			}
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Every touch-down anywhere hides the prompt and shows its icon before normal
			// dispatch. So a tap on container8 first hides the prompt on the down event, and the
			// click that follows shows it again.
			mLayout_prompt.setVisibility(View.GONE);
			mLayout_iconPrompt.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Maps a gender code onto the radio buttons: 0 and 1 both check male with sexId 1, 2 checks
	 * female with sexId 2, and any other value changes nothing. Checking a button also fires
	 * onCheckedChanged, which sets the same sexId.
	 */
	final void selectGender(int sex){
		switch (sex) {
		case 0:
		case 1:
			sexId = 1;
			male.setChecked(true);
			break;
		case 2:
			sexId=sex;
			female.setChecked(true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the order body from the shared fields. mealTimes is mealDate and mealTime joined by
	 * one space, so date "D" and time "T" give "D T". If a put throws, the keys added before it
	 * are returned.
	 */
	final JSONObject buildOrderJson(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("shopId", shopId);
			jsonObject.put("guestPhone", UserSession.getPhone());
			jsonObject.put("guestName", guestPhone);
			jsonObject.put("guestSex", sexId);
			jsonObject.put("mealTimes", mealDate + " " + mealTime);
			jsonObject.put("peopleNum", peopleNum);
			jsonObject.put("remark", remark.getText().toString());
		} catch (JSONException e) {
			
		}
		return jsonObject;
	}
	
	/**
	 * Routes clicks by view id. The prompt and submit branches ignore rapid repeat taps through
	 * ToastUtils.isFastClick.
	 */
	public void OnClickListener(View view){
		switch (view.getId()) {
		case R.id.id_layout_fragment_container8:
			if (!ToastUtils.isFastClick()) {
				mLayout_prompt.setVisibility(View.VISIBLE);
				mLayout_iconPrompt.setVisibility(View.GONE);
			}
			break;
		case R.id.id_save_takeout_order_tv_date:
		case R.id.id_save_takeout_order_iv_date:
			
			// Opening the date grid closes the time grid first, so at most one drop-down is open.
			// Each arrow icon follows its own grid's state.
			timeContainer.setVisibility(View.GONE);
			timeImageView.setImageResource(R.drawable.image_arrowhead_down);
			if (dateContainer.isShown()) {
				dateContainer.setVisibility(View.GONE);
				dateImageView.setImageResource(R.drawable.image_arrowhead_down);
			} else {
				dateContainer.setVisibility(View.VISIBLE);
				dateImageView.setImageResource(R.drawable.image_arrow_up);
			}
			break;

		case R.id.id_save_takeout_order_iv_time:
		case R.id.id_save_takeout_order_tv_time:
			// With no time options, a tap on the time field or arrow does nothing.
			if(timeOptions != null && timeOptions.size() > 0){
				dateContainer.setVisibility(View.GONE);
				dateImageView.setImageResource(R.drawable.image_arrowhead_down);
				if (timeContainer.isShown()) {
					timeContainer.setVisibility(View.GONE);
					timeImageView.setImageResource(R.drawable.image_arrowhead_down);
				} else {
					timeContainer.setVisibility(View.VISIBLE);
					timeImageView.setImageResource(R.drawable.image_arrow_up);
				}
			}
			break;
		case R.id.id_wantToOrder_et_number_of_people:
			// The people-number dialog is created on the first tap and reused after that.
			if(customerDialog == null){
				customerDialog = new PeopleNumberDialog(this);
			}
			customerDialog.show(getSupportFragmentManager(), "InputPeoleNumber");
			break;
			
		case R.id.id_save_takeout_order_btn_submit:
			if(!ToastUtils.isFastClick()){
				// Submitting needs a network connection; without one, only a long toast is shown.
				if(NetworkUtils.isNetworkAvailable(activity)){
					requestType = RequestType.TYPE_CONDITION01;
					submitOrder();
				}else{
					ToastUtils.show(R.string.str_public_not_networking,Toast.LENGTH_LONG);
				}
			}
			
			break;
		default:
			break;
		}
	}
	
/**
 * 返回键的对话框
 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 1 builds the leave confirmation that onKeyDown shows, and id 2 builds a phone-binding
		// prompt. Both buttons of each dialog share one listener, and unknown ids return null.
		Dialog dialog = null;
		AlertDialogBuilder builder;
		switch (id) {
		// The Shutdown dialog
		case 1:
			QuitDialogListener quitListener = new QuitDialogListener(this);
			builder = new AlertDialogBuilder(activity);
			builder.setTitle(R.string.str_logo_prompt);
			builder.setMessage(R.string.str_order_quit_prompt);
			builder.setNegativeButton(R.string.str_logo_cancle, quitListener);
			builder.setPositiveButton(R.string.str_public_ok, quitListener);
			dialog = builder.create();
			break;
		case 2:
			BindingPhoneDialogListener bindingPhoneListener = new BindingPhoneDialogListener(this);
			builder = new AlertDialogBuilder(activity);
			builder.setTitle(R.string.str_logo_prompt);
			builder.setMessage(R.string.str_lable_bindingPhone14);
			builder.setNegativeButton(R.string.str_public_cancel, bindingPhoneListener);
			builder.setPositiveButton(R.string.str_public_ok, bindingPhoneListener);
			dialog = builder.create();
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event, with repeat count 0, opens dialog 1 and is consumed. Held-key
		// repeats and all other keys return false.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			showDialog(1);
		} 
		else {
			return false;
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// A result for request code 0 with RESULT_OK restarts loader 1 as a submit, but only if
		// the phone is now bound. Every result is still passed on to super.
		if(arg0 == 0){
			if(arg1 == RESULT_OK && UserSession.isPhoneBound()){
				requestType = RequestType.TYPE_CONDITION01;
				loaderCallbacks.setShowProgress(true);
				getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);
			}
		}
		super.onActivityResult(arg0, arg1, arg2);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reads the group's current selection instead of checkedId. Male sets 1, female sets 2,
		// and anything else keeps the previous value.
		switch (group.getCheckedRadioButtonId()) {
		case R.id.id_userCenter_rBtn_male:
			sexId = 1; // male is 1
			break;
		case R.id.id_userCenter_rBtn_female:
			sexId = 2; // female is 2 ;
			break;
		default:
			break;
		}
	}
}
