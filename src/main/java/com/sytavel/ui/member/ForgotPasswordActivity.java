/*
 * Password reset screen that collects a captcha code, a phone number and an email, then sends them
 * to the reset-password endpoint. applyLocale loads the captcha image from a URL built from the
 * device ID. It runs at the end of onCreate and again whenever the refresh label or the image
 * itself is tapped. forgotPwd copies the three inputs into fields and requestVerify posts them.
 * VerifyCodeResultCallback then turns the server reply into a dialog that can close this activity.
 */
package com.sytavel.ui.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.ui.BaseActivity;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.DeviceTokenManager;
import com.sytavel.util.MaxLengthWatcher;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity {

    private EditText verifyCodeInput;
    private ImageView captchaView;
    private EditText phoneInput;
    private EditText emailInput;

    /**
     * Built once in onCreate with memory and disc caching turned off, so every applyLocale call
     * fetches the captcha image again. The stub drawable shows while loading and when the URL is
     * empty.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Filled by forgotPwd just before requestVerify reads them; once forgotPwd has run they hold
     * empty strings, never null.
     */
    private String verifyCode;
    private String mobile;
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password);

        ((TextView) findViewById(R.id.title_view)).setText(2131493094);

        captchaView = (ImageView) findViewById(R.id.captcha_view);

        verifyCodeInput = (EditText) findViewById(R.id.verfiny_code_input);
        verifyCodeInput.addTextChangedListener(new MaxLengthWatcher(4, verifyCodeInput));
        phoneInput = (EditText) findViewById(R.id.phone_input);
        verifyCodeInput.addTextChangedListener(new MaxLengthWatcher(15, verifyCodeInput));
        emailInput = (EditText) findViewById(R.id.email_input);
        emailInput.addTextChangedListener(new MaxLengthWatcher(20, emailInput));

        imageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(false)
                .cacheInMemory(false)
                .showImageForEmptyUri(R.drawable.xiang_43)
                .showStubImage(R.drawable.xiang_43)
                .build();

        findViewById(R.id.captcha_refresh).setOnClickListener(new ImageRefreshClickListener(this));
        captchaView.setOnClickListener(new ImageReloadClickListener(this));

        verifyCodeInput.setHint(localize(localize("settingBingPhoneViewControllerVerifyCodeKey")));
        phoneInput.setHint(localize(localize("settingForgetPWViewControllerBingingPhoneKey")));
        emailInput.setHint(localize(localize("settingForgetPWViewControllerBingingEmailKey")));
        ((TextView) findViewById(R.id.select_tip)).setText(localize("settingForgetPWViewControllerPasswordWayKey"));
        // Inserting at offset 2 puts a line break after the first two characters, so "abcdef"
        // becomes "ab", a newline, then "cdef". A localized text shorter than two characters makes
        // insert throw StringIndexOutOfBoundsException.
        StringBuffer reset = new StringBuffer(localize("settingForgetPWViewControllerResetPasswordKey"));
        reset.insert(2, "\n");
        ((TextView) findViewById(R.id.btn_forgot_password)).setText(reset);
        ((TextView) findViewById(R.id.captcha_refresh)).setText(localize("settingClickAndChangeKey"));

        // Must come after captchaView and imageOptions are assigned above, because applyLocale
        // uses both.
        applyLocale();
    }

    // Loads the verification code image for this device.
    public void applyLocale() {
        String imageUrl = ApiUrls.verifyCodeUrl + DeviceTokenManager.getInstance().getDeviceId();
        ImageLoader.getInstance().displayImage(imageUrl, captchaView, imageOptions, null);
    }

    /**
     * Any view whose click is routed here closes the screen without sending anything.
     */
    public void onClick(View v) {
        finish();
    }

    /**
     * Builds the JSON body from the mobile, email and verifyCode fields, so forgotPwd must fill
     * them first. A JSONException is only printed, and the request is still sent with whatever
     * keys were added. The reply goes to VerifyCodeResultCallback.
     */
    private void requestVerify() {
        ApiRequest<ModelUtil> request = new ApiRequest<ModelUtil>(this);
        JSONObject params = new JSONObject();
        try {
            params.put("mobile", mobile);
            params.put("email", email);
            params.put("verifyCode", verifyCode);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        request.send(ApiUrls.resetPasswordUrl, params, ModelUtil.class);
        request.setCallback(new VerifyCodeResultCallback(this));
    }

    /**
     * Reads all three inputs and calls requestVerify whenever mobile or email is non-empty; the
     * three sending branches differ only in which of the two is filled. An empty verify code sets
     * an error on its field but does not stop the request. When mobile and email are both empty,
     * both fields get errors and nothing is sent.
     */
    public void forgotPwd(View v) {
        verifyCode = verifyCodeInput.getText().toString();
        mobile = phoneInput.getText().toString();
        email = emailInput.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            verifyCodeInput.setError(localize("settingBingPhoneViewControllerInputSMSVerifyCodeKey"));
        }
        if (!TextUtils.isEmpty(mobile) && TextUtils.isEmpty(email)) {
            requestVerify();
        } else if (TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(email)) {
            requestVerify();
        } else if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(email)) {
            requestVerify();
        } else {
            phoneInput.setError(localize("settingInputPhoneNumKey"));
            emailInput.setError(localize("settingForgetPWViewControllerBingingEmailKey"));
        }
    }

}
