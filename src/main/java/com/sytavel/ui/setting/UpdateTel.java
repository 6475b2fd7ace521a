/*
 * Screen for binding or changing the user's phone number through an image captcha and an SMS code.
 * onCreate wires the views, chooses mainland or the other region from the stored city, creates a
 * 120-second timer and registers SmsInboxObserver on the SMS provider. getSms validates the input
 * and requests a code, and update validates the input and sends the code for verification. Replies
 * go to SmsRequestCallback, CouponInfoCallback and UpdateResultCallback, which read and write this
 * activity's package-private fields. onDestroy cancels the timer and unregisters the observer.
 */
package com.sytavel.ui.setting;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.ui.BaseActivity;
import com.sytavel.ui.FromWhereType;
import com.sytavel.ui.WhereForm;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.DeviceTokenManager;
import com.sytavel.util.MaxLengthWatcher;
import com.sytavel.util.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号码Activity.
 */
public class UpdateTel extends BaseActivity{

	/**
	 * The package-private views and state below are read and written directly by the listener and
	 * callback classes in this package.
	 */
	TextView areaNameView;
	TextView areaCodeView;
	EditText mobileInput;
	EditText smsCodeInput;
	Button sendCodeButton;
	/**
	 * Created in onCreate and set to null in onDestroy; SmsRequestCallback starts it and
	 * SmsInboxObserver ends it early.
	 */
	SmsCountDownTimer smsTimer;
	private SmsInboxObserver smsObserver;//短信箱监听器
	/**
	 * Set from the input by getSms and update, then read by UpdateResultDialogClickListener when
	 * saving the binding.
	 */
	String mobile;
	private String captchaCode;
	private String smsCode;
	private ImageView captchaImage; //验证码图片
	private DisplayImageOptions imageOptions;
	private EditText captchaInput;
	FromWhereType fromType; //判断当前来自哪里
	/**
	 * Filled by CouponInfoCallback only for order-cart launches; it is returned to the caller on
	 * success or back press and may be null.
	 */
	OrderMenuItems.CouponInfo couponInfo;
	/**
	 * true selects areaCodes[1] and false selects areaCodes[0], both for display and for requests.
	 */
	boolean isMainland = true;//是否是大陆
	private WhereForm sourceForm;
	/**
	 * Parallel arrays in which index 0 is the non-mainland region and index 1 the mainland;
	 * areaCodes comes from a resource array.
	 */
	String[] areaCodes;
	String[] areaNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Either extra may be missing and leave null; a null fromType never equals
		// FROM_ORDER_CART.
		fromType = (FromWhereType) getIntent().getSerializableExtra("FromWhereType");
		sourceForm = (WhereForm) this.getIntent().getSerializableExtra("WhereForm");
		setContentView(R.layout.update_tel);

		captchaImage = (ImageView) findViewById(R.id.captcha_image);
		captchaInput = (EditText) findViewById(R.id.captcha_input);

		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Disc and memory caching are off, so each displayImage call for the same URL loads the
		// image again.
		builder.resetViewBeforeLoading(false)
				.cacheOnDisc(false)
				.cacheInMemory(false)
				.showImageForEmptyUri(R.drawable.no_img);//添加默认图片
		imageOptions = builder.build();

		View capLay = findViewById(R.id.captcha_layout);
		// Both the captcha layout and the captcha image reload the captcha through applyLocale.
		capLay.setOnClickListener(new UpdateTelImageClickListener(this));

		captchaImage.setOnClickListener(new UpdateTelRefreshClickListener(this));
		areaCodes = getResources().getStringArray(R.array.ChineseHongKong);
		areaNames = new String[2];
		areaNames[0] = localize("settingUserLoginViewControllerChineseHongKongKey");
		areaNames[1] = localize("settingChineseMainlandKey");
		areaNameView = (TextView) findViewById(R.id.areaCodeText);
		areaCodeView = (TextView) findViewById(R.id.phone_prefix_text);
		mobileInput = (EditText) findViewById(R.id.mobile_input);
		mobileInput.addTextChangedListener(new MaxLengthWatcher(11, mobileInput));
		sendCodeButton = (Button) findViewById(R.id.get_sms_button);
		smsCodeInput = (EditText) findViewById(R.id.sms_code_input);
		//初始化计时器
		smsTimer = new SmsCountDownTimer(this, (long) (1000 * 120), 1000);

		//判断是否为大陆
		String cityID = UserPrefs.getCityId();
		// A city id not found in the other-country list counts as mainland, so the default is
		// areaCodes[1] with an 11-character limit.
		if(!UserPrefs.getOtherCountryCity().contains(cityID)) {
			areaCodeView.setText("+"+areaCodes[1]);
			areaNameView.setText(areaNames[1]);
			isMainland = true;

		} else {
			areaCodeView.setText("+"+areaCodes[0]);
			areaNameView.setText(areaNames[0]);
			isMainland = false;

		}
		// Same limit rule as AreaCodePickCallback: 11 characters for mainland, 8 otherwise.
		mobileInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(isMainland?11:8)});
		// The Handler is created on the main thread here, so onChange runs there and can update
		// views.
		smsObserver = new SmsInboxObserver(this, new Handler());
		ContentResolver cr = getContentResolver();
		cr.registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
		findViewById(R.id.areaCodeLay).setOnClickListener(new AreaCodeClickListener(this));
		// Loads the first captcha image.
		applyLocale();

		((TextView) findViewById(R.id.areaCodeLab)).setText(localize("settingBingPhoneViewControllerAreaCodeKey"));
		((TextView) findViewById(R.id.bind_tips_text)).setText(localizeAll("bingPhoneViewControllerTips", "：", "bingPhoneViewControllerBindingTips"));
		mobileInput.setHint(localize("settingBingPhoneViewControllerInputPhoneNumberKey"));
		captchaInput.setHint(localize("settingBingPhoneViewControllerVerifyCodeKey"));
		((TextView) findViewById(R.id.captcha_layout)).setText(localize("settingClickAndChangeKey"));
		smsCodeInput.setHint(localize("settingSMSCodeKey"));
		sendCodeButton.setText(localize("settingVerificationCodeKey"));
		(((TextView)findViewById(R.id.ok_button))).setText(localize("settingToChangeKey"));
		((TextView) findViewById(R.id.cancel_text)).setText(localize("settingBingPhoneViewControllerChangePhoneKey"));
	}


	@Override
	protected void onStart() {
		super.onStart();
		if (sourceForm != null) {
			findViewById(R.id.mobile_layout_up).setVisibility(View.GONE);
		}
	}

	public void applyLocale() {
		// The URL is the verify-code base plus this device's id; it stays the same on every call,
		// so a new image depends on the disabled caches.
		String imageUrl = ApiUrls.verifyCodeUrl+ DeviceTokenManager.getInstance().getDeviceId();
		ImageLoader.getInstance().displayImage(imageUrl, captchaImage, imageOptions);
	}

	/**
	 * 获取验证码
	 */
	private void requestSmsCode() {
		ApiRequest<ModelUtil> request = new ApiRequest<ModelUtil>(this);
		JSONObject jsonObjext = new JSONObject();
		try {
			// A JSONException is only printed, and the partly built body is still sent.
			jsonObjext.put("mobile", mobile);
			jsonObjext.put("type", "binding");
			jsonObjext.put("imgCode", captchaCode);
			// The area code follows isMainland at send time, so a later picker change affects only
			// later requests.
			jsonObjext.put("areaCode", isMainland?areaCodes[1]:areaCodes[0]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.send(ApiUrls.getSmsVerifyCodeUrl, jsonObjext, ModelUtil.class);
		request.setCallback(new SmsRequestCallback(this));
	}

	/**
	 * 返回
	 * @param v
	 */
	public void onClick(View v) {
		// Closes without setting a result, unlike onBackPressed.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (smsTimer != null) {
			// Cancelling stops pending ticks from writing to the button after the screen is gone.
			smsTimer.cancel();
			smsTimer = null;
		}
		ContentResolver cr = getContentResolver();
		// Pairs with the registration in onCreate.
		cr.unregisterContentObserver(smsObserver);
	}

	/**
	 * 获取验证码
	 * @param v
	 */
	public void getSms(View v) {
		mobile = mobileInput.getText().toString();
		captchaCode = captchaInput.getText().toString();
		// Every check runs before the decision, so both empty fields get error marks at once.
		boolean auth = true;
		if (TextUtils.isEmpty(mobile)) {
			mobileInput.setError(localize("settingForgetPWViewControllerBingingPhoneKey"));
			auth = false;
		}
		if (TextUtils.isEmpty(captchaCode)) {
			captchaInput.setError(localize("settingBingPhoneViewControllerInputSMSVerifyCodeKey"));
			auth = false;
		}
		if (auth) { //验证通过
			requestSmsCode();
		}
	}

	/**
	 * 修改按钮
	 * @param v
	 */
	public void update(View v) {
		mobile = mobileInput.getText().toString();
		captchaCode = captchaInput.getText().toString();
		// update also needs the SMS code; all three fields are checked, so each empty one is
		// marked.
		smsCode = smsCodeInput.getText().toString();
		boolean auth = true;
		if (TextUtils.isEmpty(mobile)) {
			mobileInput.setError(localize("settingForgetPWViewControllerBingingPhoneKey"));
			auth = false;
		}
		if (TextUtils.isEmpty(captchaCode)) {
			captchaInput.setError(localize("settingBingPhoneViewControllerInputSMSVerifyCodeKey"));
			auth = false;
		}
		if (TextUtils.isEmpty(smsCode)) {
			smsCodeInput.setError(localize("settingBingPhoneViewControllerKey"));
			auth = false;
		}

		if (auth) {
			ApiRequest<ModelUtil> request = new ApiRequest<ModelUtil>(this);
			JSONObject jsonObjext = new JSONObject();
			try {
				jsonObjext.put("mobile", mobile);
				jsonObjext.put("code", smsCode);
				jsonObjext.put("areaCode", isMainland?areaCodes[1]:areaCodes[0]);
				// For order-cart launches, the shop id and coupon number from the launching intent
				// are added to the request.
				if(fromType == FromWhereType.FROM_ORDER_CART) {
					jsonObjext.put("shopid", getIntent().getStringExtra("shopId"));
					jsonObjext.put("couponNumber", getIntent().getStringExtra("couponNumber"));
					jsonObjext.put("dataType", "savetakeout");//绑定手机号用于领券
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// CouponInfoCallback reads coupon data from the raw JSON, and UpdateResultCallback
			// handles the model and the result dialog.
			request.setParseCallback(new CouponInfoCallback(this));
			request.send(ApiUrls.verifySmsCodeUrl, jsonObjext, ModelUtil.class);
			request.setCallback(new UpdateResultCallback(this));
		}
	}

	@Override
	public void onBackPressed() {
		// Back always returns RESULT_OK with CouponInfo, which is null unless an order-cart
		// verification reply filled it.
		Intent intent = new Intent();
		intent.putExtra("CouponInfo", couponInfo);
		setResult(RESULT_OK, intent);
		finish();
	}

}
