/*
 * Holds a login result from another platform: a token, id, name, expiry, avatar url, a Twitter
 * user and a raw JSON string in data. Both helper methods parse data again on every call.
 */
package com.sytavel.ui.models;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.User;

public class PlatformInfo {
	public String oauto_token;
	public String id;
	public String name;
	public User user;// TWITTER
	public long expireTime;
	public String profile_image_url;
	public String data;

	/**
	 * qq 获得昵称 data jsonObjecte getString nickname
	 */
	public String getQQnickname() {
		// Stays empty when data is empty, is not valid JSON, or lacks a nickname key, because
		// getString throws and the catch keeps this default.
		String nickname = "";
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				nickname = jsonObject.getString("nickname");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return nickname;
	}

	/**
	 *  获得性别 data jsonObjecte getString gender 1.男 2.女 0.未知
	 */
	public int getSex(){
		
		int sex = 0;
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				String gender = jsonObject.getString("gender");
				// The match is exact and case-sensitive, so "Male" falls to 0, as do a missing key
				// and unparseable data.
				if ("女".equals(gender)||"female".equals(gender)) {
					sex = 2;
				}else if ("男".equals(gender)||"male".equals(gender)) {
					sex = 1;
				}else {
					sex = 0;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return sex;
	}
}
