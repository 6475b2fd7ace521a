/*
 * Lets the user enter one or more email addresses and asks the backend to send the share message
 * to them. onCreate reads the message from the "shareMessageContent" extra before initViews
 * displays it. When the send button is pressed, the input is split on ASCII and full-width commas,
 * duplicates are dropped, and every address is checked with CommonUtils.isEmailValid. Then either
 * all addresses go to sendEmailInvites, or a dialog lists the invalid ones.
 */
package com.sytavel.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.LanguageManager;
import com.sytavel.widget.CheckAlterDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendEmail extends BaseActivity implements
		View.OnClickListener {

	private TextView messageView;

	private EditText emailInput;

	private String shareMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_email);
		shareMessage = getIntent().getStringExtra("shareMessageContent");

		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();

		((TextView) findViewById(R.id.title))
				.setText(LanguageManager.getText("recommendedMembers"));
		((TextView) findViewById(R.id.text1)).setText(localizeAll(
				"recipient", ":"));
		
		((TextView) findViewById(R.id.text2)).setText(localize("multipleEmail"));

		findViewById(R.id.contact_layout).setVisibility(View.GONE);
		Button rightButton = (Button) findViewById(R.id.right_button);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(localize("send"));
		rightButton.setTextColor(getResources().getColorStateList(
				R.color.button_txt_color));
		messageView = (TextView) findViewById(R.id.comments_txt);
		emailInput = (EditText) findViewById(R.id.email_input);
		
		messageView.setText(shareMessage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back_layout:
			finish();
			break;
		case R.id.right_button:
			String email = emailInput.getText().toString();
			// Input made only of whitespace counts as empty.
			if (TextUtils.isEmpty(email.trim())) {
				CheckAlterDialog.showAlterDialog(self,
						getSupportFragmentManager(), localize("inputEmailAddress"));
			} else if (email.contains(",") || email.contains("，")) {
				HashMap<String, String> map = new HashMap<String, String>();
				// The input is split on ASCII commas first and then on full-width commas within
				// each piece, so input that mixes both is still separated.
				for (String tmpEmail : email.split(",")) {
					if (tmpEmail.contains("，")) {
						for (String str : tmpEmail.split("，")) {
							map.put(str, str);
						}
					} else {
						map.put(tmpEmail, tmpEmail);
					}
				}
				
				String[] emails = new String[map.size()];
				emails = map.values().toArray(emails);
				
				ArrayList<String> errorList = new ArrayList<String>();
				// Pieces are validated as split, with any surrounding spaces. They are trimmed
				// only when added to the request array.
				for(String s : emails) {
					if(!CommonUtils.isEmailValid(s)){
						errorList.add(s);
					}
				}
				
				if(errorList.size() == 0){
					JSONArray emailNumbers = new JSONArray();
					for(String number : emails) {
						emailNumbers.put(number.trim());
					}
					sendEmailInvites(emailNumbers);
				} else {
					// The dialog text is the localized label, a line break, then all invalid
					// addresses joined by commas inside quotes. For example, two bad entries p and
					// q give the label followed by "p,q".
					StringBuffer sb = new StringBuffer(localize("unavailableEmail"));
					sb.append("\n\"");
					int len = errorList.size();
					for(int i=0;i<len;i++) {
						String tmp = errorList.get(i);
						if(i != 0) {
							sb.append(",");
						}
						
						sb.append(tmp);
					}
					
					sb.append("\"");
					CheckAlterDialog.showAlterDialog(self,
							getSupportFragmentManager(), sb.toString());
				}
			} else {
				// Input with no comma is a single address, so it is checked and sent on its own.
				if (CommonUtils.isEmailValid(email)) {
					JSONArray emailNumbers = new JSONArray();
					emailNumbers.put(email.trim());
					sendEmailInvites(emailNumbers);
				} else {
					CheckAlterDialog.showAlterDialog(self,
							getSupportFragmentManager(), localize("unavailableEmail") + "\n\"" + email + "\"");
				}
			}
			break;
		}
	}
	

	/*
	 * 发起邀请，向后台请求发送邮件
	 */
	public void sendEmailInvites(JSONArray emailNumbers) {
		ApiRequest<ModelUtil> request = new ApiRequest<ModelUtil>(this);
		JSONObject requestObj = new JSONObject();
		try {
			// The body is {"emailNumbers": [...]}. It is posted to ApiUrls.smsUrl with ModelUtil
			// as the response type, and the result goes to RecommendEmailListener.
			requestObj.put("emailNumbers", emailNumbers);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.send(ApiUrls.smsUrl, requestObj, ModelUtil.class);
		request.setCallback(new RecommendEmailListener(this));
	}
}
