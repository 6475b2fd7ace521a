/*
 * QQ sign-in that fills one PlatformInfo in two steps. The login listener stores the openid, token
 * and expiry and then starts the profile request; the profile listener adds the raw profile JSON
 * and calls the callback.
 */
package com.sytavel.ui.social;

import com.sytavel.ui.LoginActivity;
import com.sytavel.ui.models.PlatformInfo;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ sign-in, started on construction. After the login the user's profile is read too: its JSON
 * goes to PlatformInfo.data, where the nickname and gender are taken from. Cancel and errors end
 * the sign-in without a call back.
 */
public class QqLogin {

	private static final String APP_ID = "YOUR_QQ_APP_ID";

	final LoginActivity activity;
	final PlatformInfoCallback callback;
	final QQAuth qqAuth;
	final PlatformInfo platformInfo = new PlatformInfo();

	public QqLogin(LoginActivity activity, PlatformInfoCallback callback) {
		this.activity = activity;
		this.callback = callback;
		qqAuth = QQAuth.createInstance(APP_ID, activity.getApplicationContext());
		qqAuth.login(activity, "all", new LoginListener());
	}

	/**
	 * The login answer holds openid, access_token and expires_in (seconds from now).
	 */
	private class LoginListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			try {
				// The response is cast to JSONObject. A missing key throws JSONException, which is
				// printed and stops the sign-in before the profile request.
				JSONObject json = (JSONObject) response;
				platformInfo.id = json.getString("openid");
				platformInfo.oauto_token = json.getString("access_token");
				// expires_in counts seconds, so it is converted to milliseconds and added to the
				// current time. For example, "3600" gives now plus 3,600,000 ms.
				platformInfo.expireTime = System.currentTimeMillis()
						+ Long.parseLong(json.getString("expires_in")) * 1000L;
				new UserInfo(activity, qqAuth.getQQToken()).getUserInfo(new UserInfoListener());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(UiError error) {
		}

		@Override
		public void onCancel() {
		}
	}

	private class UserInfoListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			// Only the raw profile text is stored here; this class parses none of its fields.
			platformInfo.data = response.toString();
			callback.onLoginSuccess(platformInfo);
		}

		@Override
		public void onError(UiError error) {
		}

		@Override
		public void onCancel() {
		}
	}
}
