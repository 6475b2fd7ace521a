/*
 * Plain holder with three public fields and no behavior; callers fill and read them directly.
 */
package com.sytavel.ui.models;

import twitter4j.User;

public class TwitterInfo {
	/** oauto_token */
	public String oauto_token;
	/** twitter登录成功后返回的user */
	public User user;
	/** twitter登录成功后返回的data */
	public String data;
}
