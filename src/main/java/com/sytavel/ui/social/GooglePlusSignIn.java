/*
 * Google+ sign-in helper that holds the client, the signed-in person and the OAuth access token.
 * signInClicked marks a pending request. person and accessToken are set before the callback fires,
 * so the callback can read them through the getters.
 */
package com.sytavel.ui.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.sytavel.util.listener.IndexCallback;

/**
 * Google+ sign-in through Play services. The activity connects and disconnects the client in
 * onStart and onStop; signIn asks for the signed-in person, then an OAuth token for it is fetched
 * off the main thread, and the callback runs once both are there. Without a connection (no
 * account, cancelled) nothing is called back.
 */
public class GooglePlusSignIn {

	/** Request code of the Play services sign-in screen. */
	static final int REQUEST_CODE_SIGN_IN = 9000;

	/**
	 * The "oauth2:" prefix makes GoogleAuthUtil.getToken return an OAuth 2 access token for this
	 * scope.
	 */
	private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/plus.login";

	final Activity activity;
	final GoogleApiClient googleApiClient;
	IndexCallback callback;
	Person person;
	String accessToken;
	boolean signInClicked;

	public GooglePlusSignIn(Activity activity) {
		this.activity = activity;
		googleApiClient = new GoogleApiClient(activity);
	}

	public GoogleApiClient getGoogleApiClient() {
		return googleApiClient;
	}

	public void setCallback(IndexCallback callback) {
		this.callback = callback;
	}

	/**
	 * Sets the flag first so that onConnected will act. onConnected runs from here only when the
	 * client already reports itself connected.
	 */
	public void signIn() {
		signInClicked = true;
		if (!googleApiClient.isConnected()) {
			googleApiClient.connect();
		}
		if (googleApiClient.isConnected()) {
			onConnected();
		}
	}

	/**
	 * The result of the sign-in screen: a cancel ends the sign-in, OK connects again.
	 */
	public void handleSignInResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_SIGN_IN) {
			if (resultCode != Activity.RESULT_OK) {
				signInClicked = false;
			} else {
				signIn();
			}
		}
	}

	public Person getPerson() {
		return person;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * The flag is cleared before any work, so one click gives at most one token request. person is
	 * stored even when the account name is null, but in that case no token is fetched and no
	 * callback is made.
	 */
	private void onConnected() {
		if (!signInClicked) {
			return;
		}
		signInClicked = false;
		person = Plus.PeopleApi.getCurrentPerson(googleApiClient);
		final String accountName = Plus.AccountApi.getAccountName(googleApiClient);
		if (person == null || accountName == null) {
			return;
		}
		// getToken blocks, so it runs on a new thread. Its result is posted to the main looper, so
		// the callback runs on the UI thread with index 0. A failure is printed and ends the
		// sign-in without a callback.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					accessToken = GoogleAuthUtil.getToken(activity, accountName, SCOPE);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onIndex(0);
						}
					}
				});
			}
		}).start();
	}
}
