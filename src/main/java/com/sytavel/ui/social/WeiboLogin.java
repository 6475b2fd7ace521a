/*
 * Weibo sign-in that fills one PlatformInfo in two steps. The auth listener stores the uid, token
 * and expiry. The listener of the user request then adds the name, picture and raw JSON and calls
 * the callback.
 */
package com.sytavel.ui.social;

import android.app.Activity;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sytavel.ui.models.PlatformInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weibo single sign-on, started on construction. The SSO result comes back through the activity's
 * onActivityResult to getSsoHandler(). With a valid token the user's name and picture are read,
 * then the callback gets them. Cancel and errors end the sign-in without a call back.
 */
public class WeiboLogin {

	final Activity activity;
	final PlatformInfoCallback callback;
	final SsoHandler ssoHandler;
	/**
	 * Starts as an empty token, so getAccessToken never returns null; the auth listener replaces
	 * it with the parsed token.
	 */
	Oauth2AccessToken accessToken;
	final PlatformInfo platformInfo = new PlatformInfo();

	public WeiboLogin(Activity activity, PlatformInfoCallback callback) {
		this.activity = activity;
		this.callback = callback;
		accessToken = new Oauth2AccessToken();
		ssoHandler = new SsoHandler(activity);
		ssoHandler.authorize(new AuthListener());
	}

	public SsoHandler getSsoHandler() {
		return ssoHandler;
	}

	public Oauth2AccessToken getAccessToken() {
		return accessToken;
	}

	/**
	 * The sign-in answer holds access_token, expires_in and uid.
	 */
	private class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			accessToken = Oauth2AccessToken.parseAccessToken(values);
			// An invalid session, such as a bundle with no token, skips the rest and calls nothing
			// back.
			if (accessToken.isSessionValid()) {
				platformInfo.id = values.getString("uid");
				platformInfo.oauto_token = accessToken.getToken();
				platformInfo.expireTime = accessToken.getExpiresTime();
				try {
					// The uid arrives as a string, but UsersAPI.show needs a long. A non-numeric
					// uid is printed and ends the sign-in.
					new UsersAPI(accessToken).show(Long.parseLong(platformInfo.id), new UserShowListener());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			e.printStackTrace();
		}

		@Override
		public void onCancel() {
		}
	}

	/**
	 * The user JSON holds "name" and "profile_image_url".
	 */
	private class UserShowListener implements RequestListener {
		@Override
		public void onComplete(String response) {
			try {
				JSONObject user = new JSONObject(response);
				// optString returns an empty string rather than throwing when a key is missing, so
				// only unparsable JSON stops the callback.
				platformInfo.name = user.optString("name");
				platformInfo.profile_image_url = user.optString("profile_image_url");
				platformInfo.data = response;
				callback.onLoginSuccess(platformInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			e.printStackTrace();
		}
	}
}
