/*
 * Keeps one process-wide Twitter4J client, built with the app's consumer credentials, and caches
 * the OAuth request token of the current sign-in. Callers get the manager through getInstance and
 * fetch the request token off the main thread. When a new flow should start they call
 * resetInstance, and the next getInstance then builds a fresh client that holds no token.
 */
package com.sytavel.ui.twitter;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Holds the app's Twitter client and the request token of the OAuth flow under way. Twitter sends
 * the browser back to callbackUrl, which the manifest routes to the login and share screens.
 */
public class TwitterManager {

	public static String callbackUrl = "oauth://twitter.callback.example";

	private static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	private static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	private static TwitterManager instance;

	private final TwitterFactory factory;
	private final Twitter twitter;
	private RequestToken requestToken;

	private TwitterManager() {
		ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setOAuthConsumerKey(CONSUMER_KEY);
		builder.setOAuthConsumerSecret(CONSUMER_SECRET);
		factory = new TwitterFactory(builder.build());
		twitter = factory.getInstance();
	}

	public static synchronized TwitterManager getInstance() {
		if (instance == null) {
			instance = new TwitterManager();
		}
		return instance;
	}

	/**
	 * Drops the client and its request token, so the next getInstance starts a new OAuth flow.
	 */
	public void resetInstance() {
		synchronized (TwitterManager.class) {
			// Only the current manager clears the slot, so resetting an older instance never drops
			// a newer one.
			if (instance == this) {
				instance = null;
			}
		}
	}

	public Twitter getTwitter() {
		return twitter;
	}

	public TwitterFactory getFactory() {
		return factory;
	}

	/**
	 * The request token of this flow, asked for from Twitter on the first call (network, so not on
	 * the main thread). Null when Twitter could not be reached.
	 */
	public synchronized RequestToken getRequestToken() {
		// A failed request leaves the field null, so the next call asks Twitter again.
		if (requestToken == null) {
			try {
				requestToken = twitter.getOAuthRequestToken(callbackUrl);
			} catch (TwitterException e) {
				e.printStackTrace();
			}
		}
		return requestToken;
	}
}
