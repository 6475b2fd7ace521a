/*
 * Forwards to the TwitterManager singleton and its callback URL.
 */
package com.sytavel.ui.social;

import com.sytavel.ui.twitter.TwitterManager;

/**
 * The Twitter sign-in of the login screen. It is the same client and OAuth flow as the share
 * screen's, so it hands out TwitterManager.
 */
public class TwitterLogin {

	/**
	 * Copied once when this class is initialised, so a later change to TwitterManager.callbackUrl
	 * is not seen here.
	 */
	public static String callbackUrl = TwitterManager.callbackUrl;

	public static TwitterManager getInstance() {
		return TwitterManager.getInstance();
	}
}
