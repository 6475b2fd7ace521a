/*
 * Runs the phone-binding screen, where the user picks an area and then enters a phone number, an
 * image captcha and an SMS code. A single loader with id 1 and IdentifyingCodeLoaderCallbacks
 * serves both the captcha load and the submission; codeType is set before each load to mark which
 * request is meant. An SmsContentObserver watches the SMS provider from onCreate until onDestroy.
 * The caller type from the intent decides whether the action bar gets a home action or the skip
 * button is shown.
 */
package com.oblavio.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;
import com.oblavio.util.NetworkUtils;
import com.oblavio.util.ToastUtils;
import com.oblavio.util.UserSession;

import roboguice.inject.InjectView;

/**
 * 该类用于手机绑定
 * 
 */
public class BindingPhone extends BaseActivity {

	@InjectView(R.id.id_binding_phone_et_phone)
	EditText phoneInput;

	@InjectView(R.id.id_binding_phone_ev_identifying_code)
	EditText identifyingCodeInput;

	@InjectView(R.id.id_binding_phone_ev_message_identifying_code)
	EditText messageCodeInput;

	@InjectView(R.id.id_binding_phone_iv_identifying_code)
	ImageView captchaImage;

	@InjectView(R.id.id_binding_phone_btn_message_identifying_code)
	Button sendMessageButton;

	@InjectView(R.id.id_binding_phone_tv_prompt)
	private TextView promptText;

	@InjectView(R.id.id_binding_phone_tv_message_identifying_code)
	TextView messageCodeLabel;

	@InjectView(R.id.id_binding_phone_tv_phone)
	TextView phoneLabel;

	@InjectView(R.id.textView1)
	TextView titleLabel;

	@InjectView(R.id.id_actionbar)
	private ActionBar actionBar;

	@InjectView(R.id.id_binding_phone_btn_area_code)
	private Button areaCodeButton;

	@InjectView(R.id.id_binding_phone_tv_area_code)
	private TextView areaCodeLabel;

	private SmsContentObserver smsObserver;

	String[] areaCodes;
	String[] areaCodeNames;

	/**
	 * Replaced in onCreate by the "WhereFrom" extra, which is null if the extra is absent; a null
	 * value falls to the skip-button branch in initViews.
	 */
	FromType whereFrom = FromType.PERSONAL_CENTER_TYPE;

	/**
	 * Selects entry 0 or 1 of both area arrays and a phone length of 11 or 8.
	 */
	boolean isMainlandArea = true;// 默认为大陆区域
	
	BindingPhone activityContext;
	IdentifyingCodeLoaderCallbacks identifyingCodeLoader;

	SendCodeCountDownTimer countDownTimer;
	
	/**
	 * IDENTIFYING_CODE marks a captcha load and MESSAGE_CODE comes from the send button;
	 * submitBinding requires an SMS code only for BINDING_TYPE.
	 */
	CodeType codeType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindingphone);
		activityContext = this;
		whereFrom = (FromType) getIntent().getSerializableExtra("WhereFrom");
		identifyingCodeLoader = new IdentifyingCodeLoaderCallbacks(this, activityContext);
		identifyingCodeLoader.setInitializing(true);
		// Loaded before initViews, because updateAreaCodeView indexes entries 0 and 1 of both
		// arrays, so each array needs at least two entries.
		areaCodes = getResources().getStringArray(R.array.str_array_area_code);
		areaCodeNames = getResources().getStringArray(R.array.str_array_area_code_name);
		initViews();
		smsObserver = new SmsContentObserver(this, new Handler());
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
	}

	private void initViews() {
		updateAreaCodeView();// 更新区域默认编码
		// The personal center, order and take-out callers get a home action on the action bar; any
		// other caller, including null, gets the skip button.
		if (whereFrom==FromType.PERSONAL_CENTER_TYPE ||whereFrom==FromType.ORDER_TYPE||whereFrom==FromType.TAKE_OUT_TYPE) {
			actionBar.setHomeAction(new HomeActionListener3(this));
		} else {
			findViewById(R.id.id_binding_phone_skip).setVisibility(View.VISIBLE);
		}
		actionBar.a(new ActionBarTitleListener(this, getString(R.string.str_lable_bindingPhone13)));
		if (UserSession.hasBoundPhone()) {
			actionBar.setTitle(R.string.str_lable_bindingPhone05, true);
		} else {
			actionBar.setTitle(R.string.str_lable_bindingPhone04, true);
			phoneInput.setText(UserSession.getBoundPhone());
		}
		codeType = CodeType.IDENTIFYING_CODE;
		identifyingCodeLoader.setShowProgress(false);
		// The first captcha load runs without a progress display. initLoader reuses an existing
		// loader with id 1 rather than starting a new one.
		getSupportLoaderManager().initLoader(1, null, identifyingCodeLoader);
		// 文本输入框下，显示文字信息处，设置是否可点击
		makeLinksClickable();
		// 120000 ms at 1000 ms per tick gives 120 one-second ticks. The timer is only created
		// here, not started.
		countDownTimer = new SendCodeCountDownTimer(this, 120000L, 1000L);// 获取验证码连续获取时间
		messageCodeLabel.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
	}

	/**
	 * 文本输入框下，显示文字信息处，设置是否可点击
	 * 
	 */
	public void makeLinksClickable() {
		// Parses the HTML, collects its URLSpans, copies the text and clears every span in the
		// copy. It then puts a UrlSpanClickListener carrying each URL over the same range, so link
		// taps reach that listener.
		String esc = getString(R.string.str_lable_bindingPhone12);
		promptText.setText(Html.fromHtml(esc));
		promptText.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = promptText.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) promptText.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();// should clear old spans
			for (URLSpan url : urls) {
				UrlSpanClickListener listener = new UrlSpanClickListener(this, url.getURL());
				style.setSpan(listener, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			promptText.setText(style);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns false and super is never called. Only a non-repeated back press
		// cancels the result and finishes the activity with the exit animation.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			setResult(RESULT_CANCELED);
			activityContext.finish();
			overridePendingTransition(0, R.anim.more_translate_fadin);
		}
		return false;
	}

	public void OnClickLisener(View sender) {
		switch (sender.getId()) {
		case R.id.id_binding_phone_skip:// 跳过
			setResult(RESULT_CANCELED);
			activityContext.finish();
			overridePendingTransition(0, R.anim.more_translate_fadin);
			break;
		case R.id.id_binding_phone_btn_area_code:
			AreaCodeDialog dialog = new AreaCodeDialog(this);
			Bundle arguments = new Bundle();
			arguments.putInt("keyCode", 2);
			dialog.setArguments(arguments);
			dialog.show(getSupportFragmentManager(), "AREA_CODE_DIALOG");
			break;
		case R.id.id_binding_phone_layout_identifying_code:// 点击验证码区域
			identifyingCodeLoader.setShowProgress(true);
			codeType = CodeType.IDENTIFYING_CODE;
			getSupportLoaderManager().restartLoader(1, null, identifyingCodeLoader);
			break;
		case R.id.id_binding_phone_btn_message_identifying_code:// 发送按钮
			if (NetworkUtils.isNetworkAvailable(activityContext)) {
				// Skips the send while any loader is still running, such as a captcha load, so
				// only one request uses id 1 at a time.
				if (!getSupportLoaderManager().hasRunningLoaders()) {
					codeType = CodeType.MESSAGE_CODE;
					submitBinding();
				}
			} else {
				ToastUtils.show(R.string.str_public_not_networking, Toast.LENGTH_LONG);
			}
			break;
		}
	}

	public void updateAreaCodeView() {
		areaCodeLabel.setText("+".concat(isMainlandArea ? areaCodes[0] : areaCodes[1]));
		areaCodeButton.setText(isMainlandArea ? areaCodeNames[0] : areaCodeNames[1]);
		// Sets the cap in two places: ToastUtils.setMaxLength and a LengthFilter of 11 characters
		// for the mainland or 8 otherwise. setFilters replaces any filters already on the field.
		ToastUtils.setMaxLength(phoneInput, isMainlandArea ? 11 : 8);
		phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(isMainlandArea ?
				11 : 8) });
		phoneInput.setHint(getString(isMainlandArea ? R.string.str_lable_bindingPhone25 : R.string.str_lable_bindingPhone30));
	}

	/**
	 * Hold the trimmed inputs from the latest submitBinding call; nothing else in this class
	 * updates them.
	 */
	private String phoneNumber;
	private String identifyingCode;
	private String messageCode;

	/**
	 * Clears old errors, then checks the SMS code, the captcha and the phone number in that order,
	 * marking every failing field. Focus goes to the last failing field, so an empty captcha plus
	 * an empty phone focuses the phone. Only when every check passes does it restart loader 1 with
	 * progress shown.
	 */
	public void submitBinding() {
		boolean cancel = false;
		View focusView = null;
		phoneInput.setError(null);
		identifyingCodeInput.setError(null);
		messageCodeInput.setError(null);
		phoneNumber = phoneInput.getText().toString().trim();
		identifyingCode = identifyingCodeInput.getText().toString().trim();
		messageCode = messageCodeInput.getText().toString().trim();
		if (codeType==CodeType.BINDING_TYPE&&TextUtils.isEmpty(messageCode)) {
			messageCodeInput.setError(getString(R.string.str_lable_bindingPhone10));
			focusView = messageCodeInput;
			cancel = true;
		}
		if (TextUtils.isEmpty(identifyingCode)) {
			identifyingCodeInput.setError(getString(R.string.str_lable_bindingPhone09));
			focusView = identifyingCodeInput;
			cancel = true;
		} else if (identifyingCode.length() != 4) {
			identifyingCodeInput.setError(getString(R.string.str_lable_bindingPhone11));
			focusView = identifyingCodeInput;
			cancel = true;
		}
		// Check for a valid phone number
		if (TextUtils.isEmpty(phoneNumber)) {
			phoneInput.setError(getString(R.string.str_lable_bindingPhone24));
			focusView = phoneInput;
			cancel = true;
		} else if (isMainlandArea ? phoneNumber.length() != 11 : phoneNumber.length() != 8) {
			phoneInput.setError(getString(isMainlandArea ? R.string.str_lable_bindingPhone25
					: R.string.str_lable_bindingPhone30));
			focusView = phoneInput;
			cancel = true;
		} else if (UserSession.hasBoundPhone() && phoneNumber.equals(UserSession.getBoundPhone())) {
			phoneInput.setError(getString(R.string.str_lable_bindingPhone27));
			focusView = phoneInput;
			cancel = true;
		}
		if (cancel) {// There was an error; focus the field with an error.
			focusView.requestFocus();
		} else {
			identifyingCodeLoader.setShowProgress(true);
			getSupportLoaderManager().restartLoader(1, null, identifyingCodeLoader);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(smsObserver);
	}

	/** 上次请求验证码时间 */
	long lastCodeRequestTime = 0L;

	/** 上次发送验证码到是成功的时间 */
	long lastCodeSentTime = 0L;
}
