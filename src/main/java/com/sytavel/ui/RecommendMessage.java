/*
 * Collects phone numbers for sending the share message by SMS, either typed into the field or
 * picked in RecommendContact. Picking goes out and back under request code 152. Before launch, the
 * field text is matched against the current selection to mark contacts and to keep unmatched
 * numbers in extraPhones. On return, the field is rebuilt from those extras plus the checked
 * contacts. The send button parses the field into mobile/areaCode objects, which applyLocale
 * posts, and every number gets the same area code.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.ui.models.AccountInfo;
import com.sytavel.ui.models.ContactBean;
import com.sytavel.ui.models.PickerItem;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.Logger;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.ShowPickDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendMessage extends BaseActivity implements
		View.OnClickListener {
	EditText phoneInput;

	String shareMessage;

	/**
	 * Read from R.array.sms_area_codes. Index 0 pairs with areaCodeLabels[0] and index 1 with
	 * areaCodeLabels[1].
	 */
	String[] areaCodes;

	String[] areaCodeLabels;

	TextView areaCodeView;

	TextView messageView;

	/**
	 * Wherever an area code is written, true selects areaCodes[1] and false selects areaCodes[0].
	 */
	boolean useMainlandCode;

	ArrayList<ContactBean> selectedContacts;

	/**
	 * Request payload shared by onClick, onActivityResult and applyLocale. applyLocale sends
	 * whatever the array holds when it is called.
	 */
	JSONArray mobileNumbers;

	/**
	 * Typed numbers that match no selected contact. They are held only between launching
	 * RecommendContact and handling its result.
	 */
	ArrayList<String> extraPhones;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_message);
		shareMessage = getIntent().getStringExtra("shareMessageContent");
		extraPhones = new ArrayList<String>();
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		((TextView) findViewById(R.id.title))
				.setText(LanguageManager.getText("recommendedMembers"));

		areaCodes = getResources().getStringArray(R.array.sms_area_codes);
		((TextView) findViewById(R.id.text1))
				.setText(localize("settingBingPhoneViewControllerAreaCodeKey"));

		((TextView) findViewById(R.id.text2)).setText(localizeAll(
				"recipient", ":"));

		findViewById(R.id.contact_layout).setVisibility(View.GONE);
		Button rightButton = (Button) findViewById(R.id.right_button);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(localize("send"));
		rightButton.setTextColor(getResources().getColorStateList(
				R.color.button_txt_color));

		areaCodeLabels = new String[2];
		areaCodeLabels[0] = localize("settingUserLoginViewControllerChineseHongKongKey");
		areaCodeLabels[1] = localize("settingChineseMainlandKey");

		messageView = (TextView) findViewById(R.id.comments_txt);
		areaCodeView = (TextView) findViewById(R.id.area_code_txt);
		phoneInput = (EditText) findViewById(R.id.phone_no_input);

		messageView.setText(shareMessage);

		String cityId = UserPrefs.getCityId();
		// Cities in the other-country set start with the first label and code, and all other
		// cities start with the second.
		if (UserPrefs.getOtherCountryCity().contains(cityId)) {
			areaCodeView.setText(areaCodeLabels[0]);
			useMainlandCode = false;
		} else {
			areaCodeView.setText(areaCodeLabels[1]);
			useMainlandCode = true;
		}

		phoneInput.setKeyListener(new PhoneKeyListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back_layout:
			finish();
			break;
		case R.id.add_contact_button:
			Intent intent = new Intent();
			String str = phoneInput.getText().toString().trim();
			extraPhones.clear();
			// Every selected contact is first unchecked, and a contact is checked again only if
			// some comma piece equals its phone number exactly, so numbers deleted from the field
			// drop out of the selection. Example: field "111,222" with one selected contact "111"
			// checks that contact and leaves extraPhones as ["222"].
			if (selectedContacts != null && selectedContacts.size() > 0) {
				for (ContactBean item : selectedContacts) {
					item.setIsChecked(0);
				}
				boolean flag;
				String[] phoneStrs = str.split(",");
				for (String phone : phoneStrs) {
					flag = false;
					for (ContactBean item : selectedContacts) {
						if (item.getPhoneNum().equals(phone)) {
							item.setIsChecked(1);
							flag = true;
						}
					}

					if(!flag) {
						extraPhones.add(phone);
					}
				}

				// Passing the list makes RecommendContact show it instead of querying contacts
				// again.
				intent.putExtra("ContactList", selectedContacts);
			} else {
				// With no selection, every comma piece is treated as an extra number, and
				// RecommendContact falls back to its loader.
				if (!TextUtils.isEmpty(str)) {
					String[] phoneStrs = str.split(",");
					for (String phone : phoneStrs) {
						extraPhones.add(phone);
					}
				}
			}

			intent.setClass(self, RecommendContact.class);
			startActivityForResult(intent, 152);

			break;
		case R.id.sms_areacode_layout:
			// Builds exactly two picker rows and preselects the code now in use through "sortID".
			PickerItem[] pickItems = new PickerItem[2];
			for (int i = 0; i < 2; i++) {
				pickItems[i] = new PickerItem(areaCodes[i], areaCodeLabels[i]);
			}
			ShowPickDialog timeDialog = new ShowPickDialog();
			timeDialog.setPickListener(new PickerSelectListener2(this));
			Bundle arg5 = new Bundle();
			arg5.putParcelableArray("pick", pickItems);
			arg5.putString(
					"sortID",
					useMainlandCode ? areaCodes[1] : areaCodes[0]);
			timeDialog.setArguments(arg5);
			timeDialog.show(getSupportFragmentManager(), "ShowShopType");
			break;
		case R.id.right_button:
			String numbersStr = phoneInput.getText().toString();
			if (!TextUtils.isEmpty(numbersStr)) {
				// mobileNumbers is rebuilt from the field on every send, so later edits to the
				// field are parsed again.
				mobileNumbers = new JSONArray();
				String[] mobilArr = numbersStr.split(",");
				for (String mobileStr : mobilArr) {
					JSONObject mobileObj = new JSONObject();
					try {
						// Dashes and spaces are stripped from each piece. For example, "138-0000
						// 1111" is sent as "13800001111".
						mobileObj.put("mobile", mobileStr.replaceAll("-", "").replaceAll(" ", ""));
						mobileObj.put("areaCode",
								useMainlandCode ? areaCodes[1]
										: areaCodes[0]);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mobileNumbers.put(mobileObj);
				}
				applyLocale();
			}
			break;
		}
	}

	public void applyLocale() {
		ApiRequest<AccountInfo> request = new ApiRequest<AccountInfo>(this);
		JSONObject requestObj = new JSONObject();
		try {
			requestObj.put("mobileNumbers", mobileNumbers);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.send(ApiUrls.smsUrl, requestObj, AccountInfo.class);
		request.setCallback(new RecommendMessageListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 152:
				if (data != null) {
					try {
						selectedContacts = (ArrayList<ContactBean>) data
								.getSerializableExtra("ContactList");
						// The payload is rebuilt from the returned selection here as well. The
						// send button later rebuilds it again from the field text.
						mobileNumbers = new JSONArray();
						StringBuffer sb = new StringBuffer();
						// Extras are written first and checked contacts after them, each followed
						// by a comma, and the final comma is removed below. Empty pieces, such as
						// those produced by ",," in the field, are skipped.
						for (String item : extraPhones) {
								Logger.debug("item-->>" + item);
								if(!TextUtils.isEmpty(item)) {
									sb.append(item.replaceAll("-", "").replaceAll(" ", "")).append(",");
								
									JSONObject mobileObj = new JSONObject();
									mobileObj.put("mobile", item.replaceAll("-", "").replaceAll(" ", ""));
									mobileObj.put("areaCode",
											useMainlandCode ? areaCodes[1]
													: areaCodes[0]);
									mobileNumbers.put(mobileObj);
								}
							 
						}
						int len = selectedContacts.size();
						for (int i = 0; i < len; i++) {
							ContactBean item = selectedContacts.get(i);
							if (item.isChecked()) {
								Logger.debug("item-->>" + item);
								JSONObject mobileObj = new JSONObject();
								mobileObj.put("mobile", item.getPhoneNum().replaceAll("-", "").replaceAll(" ", ""));
								mobileObj.put("areaCode",
										useMainlandCode ? areaCodes[1]
												: areaCodes[0]);
								mobileNumbers.put(mobileObj);
								sb.append(item.getPhoneNum().replaceAll("-", "").replaceAll(" ", ""))
										.append(",");
							}
						}
						String numbersStr = sb.toString();
						if (numbersStr.endsWith(",")) {
							numbersStr = numbersStr.substring(0,
									numbersStr.length() - 1);
						}
						// The cursor moves to the end so that typing continues after the rebuilt
						// list.
						phoneInput.setText(numbersStr);
						phoneInput.setSelection(phoneInput.getText().length());
						// Cleared because the extras now sit in the field text and are parsed
						// again on the next pick.
						extraPhones.clear();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;

			}
		}
	}
}
