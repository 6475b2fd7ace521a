/*
 * Drives a login and registration screen: password login, several third-party sign-ins, and phone
 * registration confirmed by an SMS code. Button taps arrive in onClick, which sets sourceType and
 * starts the matching provider flow; once that provider's data is stored in platformInfo,
 * graphUser or googlePlus, doLogin builds a JSON body from it and posts it to the login URL.
 * Registration checks the fields in validateRegister, then posts them in doRegister, after
 * requestSmsCode has asked the server for a code. Results from provider screens come back through
 * onActivityResult, which turns accountInfo into a result Intent and posts message 1 to
 * loginHandler. initViews must run after setContentView, and the SMS observer and timer it creates
 * are released in onDestroy.
 */
package com.sytavel.ui;

import android.content.Intent;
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.ui.member.ForgotPasswordActivity;
import com.sytavel.ui.models.AccountInfo;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.ui.models.PickerItem;
import com.sytavel.ui.models.PlatformInfo;
import com.sytavel.ui.social.GooglePlusSignIn;
import com.sytavel.ui.social.QqLogin;
import com.sytavel.ui.social.TwitterLogin;
import com.sytavel.ui.social.WeiboLogin;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.JsonParser;
import com.sytavel.util.Logger;
import com.sytavel.util.NetworkUtil;
import com.sytavel.util.TimeFormatter;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;
import com.sytavel.widget.LoadingDialog;
import com.sytavel.widget.OrverAllFragment;
import com.sytavel.widget.ShowPickDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also the click listener for the screen's buttons; every tap is routed through the switch in
 * onClick by view id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the inputs by validateLogin and sent by doLogin only when sourceType is -1.
     */
    private String account;
    private String password;
    EditText accountInput;
    EditText passwordInput;
    EditText userNameInput;
    EditText smsInput;
    EditText newPasswordInput;
    EditText phoneInput;
    private String mobile;
    private String userName;
    private String newPassword;
    private String smsCode;
    /**
     * Taken from the "FromWhereType" intent extra and null when that extra is absent; it decides
     * which extra fields go into the login and SMS requests and which extras go into the result.
     */
    FromWhereType fromWhere;
    Button smsButton;
    private TextView titleView;
    Button jobButton;
    private Button termsView;
    String jobId;
    PickerItem[] jobItems;

    AccountInfo accountInfo;
    GraphUser graphUser;
    PlatformInfo platformInfo;
    /**
     * Selects the branch in doLogin: -1 account and password, 1 WeiboLogin token, 2 Facebook
     * session and graphUser, 3 platformInfo.user, 4 QqLogin data in platformInfo, 5 googlePlus. It
     * starts at -1 and the login button resets it to -1.
     */
    int sourceType = -1;
    /**
     * Only indexes 0 and 1 are used; index 1 goes with isMainland true and index 0 with false,
     * matching the order of areaNames.
     */
    String[] areaCodes;
    private String[] areaNames;
    TextView areaCodeView;
    TextView areaNameView;
    private Session.StatusCallback sessionCallback = null;
    private Session facebookSession;
    LoadingDialog loadingDialog;
    AccountInfo.DefaultInfos defaultInfos;
    /**
     * Set to true when doLogin starts; no code in this class sets it back.
     */
    boolean loggingIn = false;
    /**
     * Chooses an 11-digit or 8-digit phone number and which of the two area codes is sent to the
     * server.
     */
    boolean isMainland = false;
    SmsCountDownTimer countDownTimer;
    private SmsObserver smsObserver;
    GooglePlusSignIn googlePlus;
    /**
     * Points at this same instance, assigned in onCreate, so it is null during the constructor.
     */
    LoginActivity activity;
    /**
     * Created in the constructor, so it exists before onCreate. Message 1 is posted on back press
     * when canSendResult is set, and after each result built in onActivityResult.
     */
    Handler loginHandler;
    /**
     * Lets the slide-in animation run only on the first onResume, not each time the screen comes
     * back to the front.
     */
    boolean needsTransition = true;
    WeiboLogin weiboLogin;
    /**
     * Starts false, and no code in this class sets it to true, so onBackPressed here posts no
     * message.
     */
    boolean canSendResult = false;

    public LoginActivity() {
        loginHandler = new LoginHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Closes any active Facebook session and clears its token so an earlier login does not
            // carry over. getActiveSession can return null; any failure, that one included, is
            // only logged.
            Session.getActiveSession().closeAndClearTokenInformation();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        activity = this;
        // Built before any button can call performFacebookLogin, which attaches this callback to
        // each new session.
        sessionCallback = new SessionStatusCallback(this);
        setContentView(R.layout.activity_login);
        fromWhere = (FromWhereType) getIntent().getSerializableExtra("FromWhereType");
        // Must follow setContentView, because initViews looks up views in that layout.
        initViews();
        googlePlus = new GooglePlusSignIn(activity);
    }

    @Override
    public void onResume() {
        if (needsTransition) {
            // Zero as the exit animation leaves the screen underneath without its own animation.
            overridePendingTransition(
                    R.anim.slide_in_up, 0);
            needsTransition = false;
        }
        super.onResume();
        Intent intent = getIntent();
        Uri uri = intent.getData();

        // An already logged-in user never sees this screen; it closes right away.
        if (UserPrefs.isLoggedIn()) {
            finish();
        } else if (null != uri
                && uri.toString().startsWith(TwitterLogin.callbackUrl)) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            // Runs when the screen is opened by a link that starts with the TwitterLogin callback
            // URL, which carries the result of the browser step of that login.
            new DeepLinkLoginTask(this, activity)
                    .execute();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connected in onStart and disconnected in onStop, so the Google client is connected only
        // while the screen is visible.
        googlePlus.getGoogleApiClient().connect();
        final OrverAllFragment allFragment = (OrverAllFragment) getSupportFragmentManager()
                .findFragmentById(R.id.orderfragment);
        // The cart fragment is passed to the listener along with this activity.
        findViewById(R.id.collapsed_cart_bar).setOnClickListener(
                new ClearErrorsClickListener(this, allFragment));
    }

    @Override
    protected void onStop() {
        googlePlus.getGoogleApiClient().disconnect();
        super.onStop();
    }

    @Override
    public void initViews() {
        // Cached JSON of default options. If it is empty or fails to parse, jobItems stays null
        // and the job button in onClick does nothing.
        String infoString = UserPrefs.getDefaultInfo();
        if (!TextUtils.isEmpty(infoString)) {
            try {
                defaultInfos = JsonParser.parse(infoString, AccountInfo.DefaultInfos.class);
                // One picker item per job entry, in the same order, built from the item's value
                // and title.
                jobItems = new PickerItem[defaultInfos.getJob().length];
                for (int i = 0; i < defaultInfos.getJob().length; i++) {
                    AccountInfo.InfoItem item = defaultInfos.getJob()[i];
                    jobItems[i] = new PickerItem(item.infoValue, item.infoTitle);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        areaCodes = getResources().getStringArray(R.array.areaCode);
        accountInput = (EditText) findViewById(R.id.accountInput);
        passwordInput = (EditText) findViewById(R.id.passwordInput);

        userNameInput = (EditText) findViewById(R.id.userNameInput);
        smsInput = (EditText) findViewById(R.id.smsInput);
        newPasswordInput = (EditText) findViewById(R.id.newPasswordInput);
        phoneInput = (EditText) findViewById(R.id.phoneInput);
        areaCodeView = (TextView) findViewById(R.id.areaCode);
        termsView = (Button) findViewById(R.id.terms);
        jobButton = (Button) findViewById(R.id.job);

        jobButton.setHint(localize("prefectInformationJob"));
        areaNameView = (TextView) findViewById(R.id.areaName);
        areaNames = new String[2];
        areaNames[0] = localize("settingUserLoginViewControllerChineseHongKongKey");
        areaNames[1] = localize("settingChineseMainlandKey");
        titleView = (TextView) findViewById(R.id.title);
        smsButton = (Button) findViewById(R.id.sms);
        titleView.setText(localize("loginAndRegistered"));
        passwordInput.setOnEditorActionListener(new EditorActionListener(this));
        // Total 60*2*1000 = 120000 ms, with a tick every 1000 ms.
        countDownTimer = new SmsCountDownTimer(this, 60*2 * 1000, 1000);
        String cityId = UserPrefs.getCityId();
        // A city id missing from the other-country list counts as mainland and takes index 1; any
        // listed city takes index 0.
        if (!UserPrefs.getOtherCountryCity().contains(cityId)) {
            areaCodeView.setText("+" + areaCodes[1]);
            areaNameView.setText(areaNames[1]);
            isMainland = true;
        } else {
            areaCodeView.setText("+" + areaCodes[0]);
            areaNameView.setText(areaNames[0]);
            isMainland = false;
        }

        smsObserver = new SmsObserver(
                this, new Handler());
        // Watches the SMS content URI and everything below it (the true flag). The observer is
        // unregistered in onDestroy, which needs the same smsObserver instance.
        getContentResolver().registerContentObserver(
                Uri.parse("content://sms/"),
                true, smsObserver);
        // The limit is fixed here from the current isMainland: 11 characters when true, 8
        // otherwise.
        phoneInput.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(isMainland ? 11 : 8)
        });
        String account = localizeAll("settingUserLoginViewControllerMobilePhoneKey",
                "/", "settingContactusViewControllerUserNameKey", "/", "settingUserLoginViewControllerEmailKey");
        accountInput.setHint(account);
        passwordInput.setHint(localize("settingPasswordKey"));
        newPasswordInput.setHint(localize("settingPasswordKey"));
        userNameInput.setHint(localize("settingUserNameKey"));
        phoneInput.setHint(localize("settingInputPhoneNumKey"));
        smsInput.setHint(localize("settingSMSCodeKey"));
        smsButton.setText(localize("settingVerificationCodeKey"));
        String loginTipsOriginal = localize("loginTips");
        String privacy = localize("privacyStatement");
        String term = localize("useOfTerms");
        String privacyLink = "<a style='color:red;' href=\"http://www.ordering-app.example/app/privacy.html\">"
            + privacy + "</a>";
        String termLink = "<a style='color:red;' href=\"http://myCustom\">" + term + "</a>";
        // Wraps each occurrence of the privacy and terms text inside the tips in an anchor tag. If
        // the localized tips do not contain those exact strings, no link is made.
        String loginTips = loginTipsOriginal.replace(privacy, privacyLink).replace(
                term, termLink);
        // fromHtml turns each anchor into a URLSpan over its text, and the movement method makes
        // those spans respond to touch.
        termsView.setText(Html.fromHtml(loginTips));
        termsView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence styledText = termsView.getText();
        // Replace the plain URL spans with in-app click handlers
        if (styledText instanceof Spannable) {
            int length = styledText.length();
            Spannable s = (Spannable) termsView.getText();
            // The spans are collected before clearSpans, and their start and end stay valid
            // because the copy holds the same characters.
            URLSpan[] spans = s.getSpans(0, length, URLSpan.class);
            SpannableStringBuilder ssb = new SpannableStringBuilder(styledText);
            // Removes every span, including any styling from the HTML, so only the click listeners
            // set below remain on the text.
            ssb.clearSpans();
            for (URLSpan span : spans) {
                // Each listener gets the URL of the span it replaces, so the app handles the tap
                // itself instead of the default link action.
                UrlClickListener listener = new UrlClickListener(this, span.getURL());
                ssb.setSpan(listener, s.getSpanStart(span),
                        s.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            termsView.setText(ssb);
        }

        ((TextView) findViewById(R.id.userLogin)).setText(
                localize("settingUserLoginViewControllerUserLoginKey"));
        ((TextView) findViewById(R.id.forgetPsw)).setText(localize("settingForgetPasswordKey"));
        ((TextView) findViewById(R.id.loginIn)).setText(localize("settingUserLoginViewControllerLoginInKey"));
        ((TextView) findViewById(R.id.registeredUser)).setText(localize("settingUserLoginViewControllerUserRegistrationKey"));
        ((TextView) findViewById(R.id.preSelected)).setText(localize("settingBingPhoneViewControllerAreaCodeKey"));
        ((TextView) findViewById(R.id.registered)).setText(localize("settingUserLoginViewControllerRegistrationKey"));
        ((TextView) findViewById(R.id.thirdPartyLogin)).setText(localize("loginWithThirdPartyLogin"));
        ((TextView) findViewById(R.id.thirdPartyRegist)).setText(localize("loginWithThirdPartyRegist"));
    }


    /**
     * Checks password first and account second, so if both are empty the account field gets the
     * focus, because the last failing check sets focus.
     */
    public void validateLogin() {
        View focus = null;
        boolean cancel = false;
        accountInput.setError(null);
        passwordInput.setError(null);
        account = accountInput.getText().toString();
        password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            passwordInput.setError(localize("detailViewControlerWriteSomething"));
            focus = passwordInput;
            cancel = true;
        }
        if (TextUtils.isEmpty(account)) {
            accountInput.setError(localize("detailViewControlerWriteSomething"));
            focus = accountInput;
            cancel = true;
        }

        if (cancel) {
            // focus is never null here, because each path that sets cancel also sets focus.
            focus.requestFocus();
        } else {
            try {
                // A JSON error while building the body is only logged, and no request is sent.
                doLogin();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The body depends on sourceType, so the provider data for that branch must already be stored.
     * Then the screen origin in fromWhere adds fields, and the body is posted to the login URL
     * with AccountInfo as the reply type.
     */
    public void doLogin() throws JSONException {
        loggingIn = true;
        ApiRequest request = new ApiRequest<AccountInfo>(
                this);
        JSONObject requestBody = new JSONObject();
        // Plain login sends only account and password, with no sourceType key.
        if (sourceType == -1) {
            requestBody.put("account", account);
            requestBody.put("password", password);
        } else if (sourceType == 1) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, 2);
            final String expireTime = TimeFormatter.dateFormat.format(c.getTime());
            requestBody.put("sourceType", sourceType);
            requestBody.put("token", weiboLogin.getAccessToken().getToken());
            // The expiry comes from the Weibo token's own expiry time in milliseconds, not from
            // the two-month date above.
            String expired = TimeFormatter.dateFormat.format(new Date(weiboLogin.getAccessToken()
                .getExpiresTime()));
            requestBody.put("nickname", platformInfo.name);
            requestBody.put("uid", platformInfo.id);
            requestBody.put("expired", expired);
            // 1 if the Weibo token still reports a valid session, else 0.
            requestBody.put("available", weiboLogin.getAccessToken().isSessionValid() ? 1 : 0);
            requestBody.put("profileImage", platformInfo.profile_image_url);
        } else if (sourceType == 2) {
            Session session = facebookSession;
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, 2);
            final String expireTime = TimeFormatter.dateFormat.format(c.getTime());
            requestBody.put("sourceType", sourceType);
            requestBody.put("token", session.getAccessToken());
            // The expiry date comes from the Facebook session that was opened in
            // performFacebookLogin.
            String expired = TimeFormatter.dateFormat.format(session.getExpirationDate());
            requestBody.put("nickname", graphUser.getName());
            requestBody.put("uid", graphUser.getId());
            requestBody.put("expired", expired);
            requestBody.put("available", 1);
        } else if (sourceType == 3) {
            Session session = facebookSession;
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, 2);
            final String expireTime = TimeFormatter.dateFormat.format(c.getTime());
            requestBody.put("sourceType", sourceType);
            requestBody.put("token", platformInfo.oauto_token);
            requestBody.put("nickname", platformInfo.user.getName());
            requestBody.put("profileImage", platformInfo.user.getMiniProfileImageURL());
            requestBody.put("uid", platformInfo.user.getId());
            // The sent expiry is now plus two months. Calendar.add keeps the day of month where it
            // can and clamps it at month end, so 31 December becomes the last day of February.
            requestBody.put("expired", expireTime);
            requestBody.put("available", 1);
        } else if (sourceType == 4) {
            Logger.debug("sourceTyp == 4");
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, 2);
            final String expireTime = TimeFormatter.dateFormat.format(c.getTime());
            requestBody.put("sourceType", sourceType);
            requestBody.put("token", platformInfo.oauto_token);
            requestBody.put("nickname", platformInfo.getQQnickname());
            requestBody.put("uid", platformInfo.id);
            // The QQ branch sends the expiry stored in platformInfo, formatted like the others.
            requestBody.put("expired", TimeFormatter.dateFormat.format(platformInfo.expireTime));
            requestBody.put("available", 1);
            requestBody.put("gender", platformInfo.getSex());
        } else if (sourceType == 5) {
            Logger.debug("sourceTyp == 5");
            com.google.android.gms.plus.model.people.Person currentPerson = googlePlus
                .getPerson();
            String personName = currentPerson.getDisplayName();
            String personPhotoUrl = currentPerson
                .getImage().getUrl();
            String personGooglePlusProfile = currentPerson.getUrl();
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, 2);
            final String expireTime = TimeFormatter.dateFormat.format(c.getTime());
            requestBody.put("sourceType", sourceType);
            requestBody.put("token", googlePlus.getAccessToken());
            requestBody.put("nickname", personName);
            // The uid is the person's profile URL from Google, not a numeric id.
            requestBody.put("uid", personGooglePlusProfile);
            requestBody.put("expired", expireTime);
            requestBody.put("available", 1);
            // Any non-zero gender from Google is sent as 2 and zero as 1; for example, a reported
            // 0 goes out as 1.
            requestBody.put("gender",
                    currentPerson.getGender() != 0 ? 2 : 1);
            requestBody.put("profileImage", personPhotoUrl);
        }
        // From the restaurant detail screen the body gets shopid and dataType "userLastcomment";
        // from the order cart it also gets couponNumber, with dataType "savetakeout". Any other
        // origin, null included, adds nothing.
        if (fromWhere == FromWhereType.FROM_RESTAURANT_DETAIL) {
            requestBody.put("shopid", getIntent().getStringExtra("shopId"));
            requestBody.put("dataType", "userLastcomment");
        } else if (fromWhere == FromWhereType.FROM_ORDER_CART) {
            requestBody.put("shopid", getIntent().getStringExtra("shopId"));
            requestBody.put("couponNumber", getIntent().getStringExtra("couponNumber"));
            requestBody.put("dataType", "savetakeout");
        }
        request.send(ApiUrls.loginUrl, requestBody, AccountInfo.class
        );
        // Replies are handled by LoginCallback, built with this activity.
        request.setCallback(new LoginCallback(this));
    }

    @Override
    public void onBackPressed() {
        // Posts message 1 only when canSendResult is set and the screen was opened with an origin.
        if (canSendResult && fromWhere != null) {
            loginHandler.sendEmptyMessage(1);
        }
        activity.finish();
        // Plays the slide-down exit that pairs with the slide-in from onResume.
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    /**
     * Only the session made in performFacebookLogin counts. When it opens, a loading dialog is
     * shown and a "me" request is sent without blocking, its reply going to FacebookUserCallback;
     * when it closes, a short toast is shown.
     */
    void onSessionStateChange(Session session, SessionState state, Exception exception) {
        if (session == facebookSession) {
            if (state.isOpened()) {
                loadingDialog = new LoadingDialog(
                        activity, true);
                loadingDialog.show();
                Request.executeBatchAsync(Request.newMeRequest(facebookSession,
                    new FacebookUserCallback(this)));
            } else if (state.isClosed()) {
                Toast.makeText(getApplicationContext(), "session closed", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each provider gets the result in turn: the Weibo SSO handler if a WeiboLogin exists, the
        // Facebook session if one was built, and Google only while sourceType is 5.
        if (weiboLogin != null) {
            weiboLogin.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }
        if (facebookSession != null) {
            facebookSession.onActivityResult(this, requestCode, resultCode,
                    data);
        }
        if (sourceType == 5) {
            googlePlus.handleSignInResult(requestCode, resultCode, data);
        }
        // Request codes 0 and 151 take the same steps. Both read accountInfo.data, so accountInfo
        // must already be set when a result with either code arrives.
        if (requestCode == 0) {
            Intent result = new Intent();
            OrderMenuItems.GuestInfo guestInfo = new OrderMenuItems.GuestInfo();
            guestInfo.guestAddress = accountInfo.data.address;
            guestInfo.guestName = accountInfo.data.userName;
            guestInfo.guestPhone = accountInfo.data.mobile;
            guestInfo.guestSex = accountInfo.data.getSex();
            guestInfo.ecounps = accountInfo.data.getEcounps();
            result.putExtra("GuestInfo", guestInfo);
            result.putExtra("AddressItem", accountInfo.data.orderAddress);
            result.putExtra("UserLastcomment", accountInfo.data.userLastcomment);
            // A coupon from the returning screen is passed on only when that screen returned
            // RESULT_OK with a non-null Intent holding "CouponInfo".
            if (data != null && resultCode == RESULT_OK) {
                if (data.hasExtra("CouponInfo")) {
                    result.putExtra("CouponInfo", data.getSerializableExtra("CouponInfo"));
                }
            }

            // The whole AccountInfo is added only when the screen was opened from settings.
            if (fromWhere == FromWhereType.FROM_SETTING) {
                result.putExtra("AccountInfo", accountInfo);
            }
            setResult(RESULT_OK, result);
            // Posted after setResult, so the result is already set when the handler acts on
            // message 1.
            loginHandler.sendEmptyMessage(1);
        } else if (requestCode == 151) {
            Intent result = new Intent();
            OrderMenuItems.GuestInfo guestInfo = new OrderMenuItems.GuestInfo();
            guestInfo.guestAddress = accountInfo.data.address;
            guestInfo.guestName = accountInfo.data.userName;
            guestInfo.guestPhone = accountInfo.data.mobile;
            guestInfo.guestSex = accountInfo.data.getSex();
            guestInfo.ecounps = accountInfo.data.getEcounps();
            result.putExtra("GuestInfo", guestInfo);
            result.putExtra("AddressItem", accountInfo.data.orderAddress);
            result.putExtra("UserLastcomment", accountInfo.data.userLastcomment);
            if (data != null && resultCode == RESULT_OK) {
                if (data.hasExtra("CouponInfo")) {
                    result.putExtra("CouponInfo", data.getSerializableExtra("CouponInfo"));
                }
            }
            if (fromWhere == FromWhereType.FROM_SETTING) {
                result.putExtra("AccountInfo", accountInfo);
            }
            setResult(RESULT_OK, result);
            loginHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Builds the same guest result as onActivityResult, but takes the coupon from
     * accountInfo.data.couponInfo. It adds no ecounps and no AccountInfo, and posts no handler
     * message.
     */
    final void setGuestResult() {
        Intent result = new Intent();
        OrderMenuItems.GuestInfo guestInfo = new OrderMenuItems.GuestInfo();
        guestInfo.guestAddress = accountInfo.data.address;
        guestInfo.guestName = accountInfo.data.userName;
        guestInfo.guestPhone = accountInfo.data.mobile;
        guestInfo.guestSex = accountInfo.data.getSex();
        result.putExtra("GuestInfo", guestInfo);
        result.putExtra("AddressItem", accountInfo.data.orderAddress);
        result.putExtra("UserLastcomment", accountInfo.data.userLastcomment);
        result.putExtra("CouponInfo", accountInfo.data.couponInfo);
        setResult(RESULT_OK, result);
    }

    @Override
    public void onClick(View v) {
        View focus = null;
        boolean cancel = false;
        switch (v.getId()) {
            case R.id.areaCodeSelect:
                // The picker shows the two code and name pairs; sortID preselects the code that
                // matches the current isMainland.
                final PickerItem[] items = new PickerItem[2];
                for (int i = 0; i < 2; i++) {
                    items[i] = new PickerItem(areaCodes[i], areaNames[i]);
                }
                ShowPickDialog dialog = new ShowPickDialog();
                dialog.setPickListener(new PhonePrefixPickedListener(this));
                Bundle bundle = new Bundle();
                bundle.putParcelableArray("pick", items);
                bundle.putString("sortID", isMainland ? areaCodes[1] : areaCodes[0]);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "ShowShopType");
                break;
            case R.id.back:
                // Closes the screen like onBackPressed, but never posts message 1.
                activity.finish();
                overridePendingTransition(0, R.anim.slide_out_down);
                break;

            case R.id.loginIn:
                if (NetworkUtil.isNetworkAvailable(this)) {
                    // Reset so a password login takes the plain branch in doLogin even after an
                    // earlier third-party attempt.
                    sourceType = -1;
                    validateLogin();
                } else {
                    CheckAlterDialog.showAlterDialog(activity, getSupportFragmentManager(),
                            localize("netWorkError"));
                }
                break;

            case R.id.weibo:
            case R.id.weibo_:
                sourceType = 1;
                // A new WeiboLogin on each tap, kept in the field so onActivityResult can pass
                // results to its SSO handler.
                weiboLogin = new WeiboLogin(activity, new WeiboLoginCallback(this));
                break;
            case R.id.twitter:
            case R.id.twitter_:
                // The Twitter path runs ThreadRunnable on a new thread and leaves sourceType as it
                // is.
                new Thread(
                        new ThreadRunnable(this)
                    ).start();
                break;
            case R.id.qq:
            case R.id.qq_:
                sourceType = 4;
                // This QqLogin instance is not kept; results come back through QQLoginCallback.
                new QqLogin(this, new QQLoginCallback(this));
                break;
            case R.id.job:
                // The job picker opens only when jobItems were built in initViews; sortID
                // preselects the job already chosen.
                if (jobItems != null && jobItems.length > 0) {
                    ShowPickDialog dialog2 = new ShowPickDialog();
                    dialog2.setPickListener(new PickerSelectListener(this));
                    Bundle bundle2 = new Bundle();
                    bundle2.putParcelableArray("pick", jobItems);
                    bundle2.putString("sortID", jobId);
                    bundle2.putString("title", localize("prefectInformationJob"));
                    dialog2.setArguments(bundle2);
                    dialog2.show(getSupportFragmentManager(), "ShowShopType");
                }

                break;
            case R.id.google:
            case R.id.google_:
                // Set before signIn so that onActivityResult passes the sign-in result to
                // googlePlus.
                sourceType = 5;
                googlePlus
                    .setCallback(new GooglePlusLoginCallback(this));
                googlePlus.signIn();
                break;

            // Checks phone, then new password, then user name before asking for a code. With all
            // three empty, focus ends on the user name because the last failing check wins. The
            // SMS code and job are not checked here.
            case R.id.sms:
                phoneInput.setError(null);
                userNameInput.setError(null);
                newPasswordInput.setError(null);
                mobile = phoneInput.getText().toString().trim();
                userName = userNameInput.getText().toString()
                    .trim();
                newPassword = newPasswordInput.getText().toString()
                    .trim();
                if (TextUtils.isEmpty(mobile)) {
                    phoneInput.setError(localize("settingBingPhoneViewControllerInputPhoneNumberKey"));
                    focus = phoneInput;
                    cancel = true;
                } else if (!(isMainland ? mobile.length() == 11 : mobile.length() == 8)) {
                    phoneInput.setError(isMainland ? localize("settingElevenPhoneNumKey") : localize("settingEightPhoneNumKey"));
                    focus = phoneInput;
                    cancel = true;
                } else if (!TextUtils.isDigitsOnly(mobile))

                {
                    phoneInput.setError(localize("settingInputLegalPhoneKey"));
                    focus = phoneInput;
                    cancel = true;
                }

                if (

                        TextUtils.isEmpty(newPassword))

                {
                    newPasswordInput.setError(localize("settingUserLoginViewControllerPasswordCanNotEmptyKey"));
                    focus = newPasswordInput;
                    cancel = true;
                } else if (newPassword.length() < 6)

                {
                    newPasswordInput
                        .setError(localize("settingUserLoginViewControllerSixToSixteenCharactersKey"));
                    focus = newPasswordInput;
                    cancel = true;
                }
                if (TextUtils.isEmpty(userName))

                {
                    userNameInput.setError(localize("detailViewControlerWriteSomething"));
                    focus = userNameInput;
                    cancel = true;
                }
                if (cancel)

                {
                    focus.requestFocus();
                } else {
                    requestSmsCode();
                }
                break;
            case R.id.registered:
                if (NetworkUtil.isNetworkAvailable(this)) {
                    validateRegister();
                } else {
                    CheckAlterDialog.showAlterDialog(activity, getSupportFragmentManager(),
                            localize("netWorkError"));
                }
                break;
            default:
                break;
        }
    }


    /**
     * Each call builds a fresh session and attaches the callback made in onCreate. SUPPRESS_SSO
     * keeps the login out of an installed Facebook app, and the session opens for publishing with
     * the publish_stream permission. Its result comes back through onActivityResult under the
     * default authorize request code.
     */
    public void performFacebookLogin(View v) {
        Log.d("FACEBOOK", "performFacebookLogin");
        List<String> permissions = new ArrayList<String>();
        permissions.add("publish_stream");
        facebookSession = new Session.Builder(this)
            .build();
        facebookSession.addCallback(sessionCallback);
        Session.OpenRequest openRequest = new Session.OpenRequest(LoginActivity.this);
        openRequest.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
        openRequest.setRequestCode(com.facebook.Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE);
        openRequest.setPermissions(permissions);
        facebookSession.openForPublish(openRequest);
    }

    /**
     * Checks SMS code, new password, job, phone, then user name; focus goes to the last field that
     * fails. A missing job also shows an alert dialog, with focus set to the job button.
     */
    public void validateRegister() {
        View focus = null;
        boolean cancel = false;
        userNameInput.setError(null);
        newPasswordInput.setError(null);
        smsInput.setError(null);
        mobile = phoneInput.getText().toString().trim();
        userName = userNameInput.getText().toString();
        smsCode = smsInput.getText().toString().trim();
        newPassword = newPasswordInput.getText()
            .toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            smsInput.setError(localize("settingBingPhoneViewControllerAuthenticationCodeKey"));
            focus = smsInput;
            cancel = true;
        }
        if (TextUtils.isEmpty(newPassword)) {
            newPasswordInput.setError(localize("settingUserLoginViewControllerPasswordCanNotEmptyKey"));
            focus = newPasswordInput;
            cancel = true;
        } else if (newPassword.length() < 6) {
            newPasswordInput
                .setError(localize("settingUserLoginViewControllerSixToSixteenCharactersKey"));
            focus = newPasswordInput;
            cancel = true;
        }

        if (TextUtils.isEmpty(jobId)) {
            focus = jobButton;
            cancel = true;
            CheckAlterDialog.showAlterDialog(activity, getSupportFragmentManager(),
                    localize("jobMustSelect"));
        }
        if (TextUtils.isEmpty(mobile)) {
            phoneInput.setError(localize("settingBingPhoneViewControllerInputPhoneNumberKey"));
            focus = phoneInput;
            cancel = true;
        } else if (!(isMainland ? mobile.length() == 11 : mobile.length() == 8)) {
            phoneInput.setError(isMainland ? localize("settingElevenPhoneNumKey") : localize("settingEightPhoneNumKey"));
            focus = phoneInput;
            cancel = true;
        } else if (!TextUtils.isDigitsOnly(mobile))

        {
            phoneInput.setError(localize("settingInputLegalPhoneKey"));
            focus = phoneInput;
            cancel = true;
        }
        if (TextUtils.isEmpty(userName))

        {
            userNameInput.setError(localize("detailViewControlerWriteSomething"));
            focus = userNameInput;
            cancel = true;
        }

        if (cancel) {
            focus.requestFocus();
        } else {
            doRegister();
        }
    }

    /**
     * Posts the registration fields to the register URL, with the area code picked by isMainland.
     * A JSON error is only logged and the request is still sent with the fields already added.
     */
    public void doRegister() {
        ApiRequest request = new ApiRequest<AccountInfo>(
                this);
        JSONObject requestBody = new JSONObject();

        try {
            requestBody.put("userName", userName);
            requestBody.put("type", "register");
            requestBody.put("mobile", mobile);
            requestBody.put("password", newPassword);
            requestBody.put("job", jobId);
            requestBody.put("code", smsCode);
            requestBody.put("areaCode", isMainland ? areaCodes[1] : areaCodes[0]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.send(ApiUrls.registerUrl, requestBody, AccountInfo.class
        );
        // Replies are handled by LoginResultCallback, built with this activity.
        request.setCallback(new LoginResultCallback(this));
    }

    /**
     * Asks the server to send a registration code to the phone number. When the screen came from
     * the order cart, shopid, couponNumber and dataType "savetakeout" are added, as in doLogin.
     */
    private void requestSmsCode() {
        ApiRequest request = new ApiRequest<ModelUtil>(
                this);
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("mobile", mobile);
            requestBody.put("type", "register");
            requestBody.put("areaCode", isMainland ? areaCodes[1] : areaCodes[0]);
            if (fromWhere == FromWhereType.FROM_ORDER_CART) {
                requestBody.put("shopid", getIntent().getStringExtra("shopId"));
                requestBody.put("couponNumber", getIntent().getStringExtra("couponNumber"));
                requestBody.put("dataType", "savetakeout");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.send(ApiUrls.getSmsVerifyCodeUrl,
                requestBody, ModelUtil.class
        );
        // Replies are handled by VerifyCodeCallback, built with this activity.
        request.setCallback(new VerifyCodeCallback(this));
    }

    @Override
    public void onDestroy()

    {
        super.onDestroy();
        if (countDownTimer != null)

        {
            // Stops the 120-second countdown so it cannot tick after the screen is gone; the field
            // is then cleared.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Pairs with the registration in initViews.
        getContentResolver().unregisterContentObserver(smsObserver);
    }

    /**
     * Opens the forgot-password screen without finishing this one, so going back returns to the
     * login form.
     */
    public void forgotPwd(View view) {
        Intent intent = new Intent();
        intent.setClass(this, ForgotPasswordActivity.class);
        startActivity(intent);
    }

}
