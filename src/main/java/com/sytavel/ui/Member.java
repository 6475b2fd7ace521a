/*
 * Shows the signed-in member's profile header and a menu of account sections. On creation it
 * builds the avatar image options, binds and localizes the views, shows the loading view and posts
 * a user-info request built from stored preferences, with a MemberInfoCallback given this
 * activity. updateUserInfo draws the header from the accountInfo field, which onActivityResult
 * fills when a child screen returns an AccountInfo extra under request code 57 or 146; that path
 * also hides the loading view. Menu buttons start the child screens, most with request code 146,
 * so their results come back through onActivityResult.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.AccountInfo;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class Member extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Shown while the profile loads; onActivityResult hides it once a returned AccountInfo has
	 * been drawn.
	 */
	View loadingView;
	private RoundedImageView avatarView;
	private ImageView placeholderImage;
	private TextView titleText, userNameText, gradeText;
	private String[] menuTitles;
	private Button ordersButton, assetsButton, collectionButton, paymentButton, personalButton;
	private DisplayImageOptions imageOptions;
	
	/**
	 * Profile read by updateUserInfo and by the assets and personal buttons; those paths
	 * dereference it without checks, so it must be set before they run.
	 */
	AccountInfo accountInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member);
		
		// No disc or memory caching, and the app icon is used while loading, for an empty URI and
		// as the stub, so the avatar slot shows the icon until the image arrives.
		imageOptions = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(false)
		.cacheOnDisc(false)
		.cacheInMemory(false)
		.showImageOnLoading(R.drawable.icon)
		.showImageForEmptyUri(R.drawable.icon)
		.showStubImage(R.drawable.icon)
		.build();
		
		initViews();
	}
	
	@Override
	public void initViews() {
		super.initViews();
		((TextView)findViewById(R.id.tvTitle)).setText(LanguageManager.getText("adminHBtnT1"));
		avatarView = (RoundedImageView)findViewById(R.id.iv_header);	
		
		placeholderImage = (ImageView)findViewById(R.id.iv_cacheable_header_placeholder);
		
		menuTitles = getResources().getStringArray(R.array.member_menu_titles);
		titleText = (TextView)findViewById(R.id.textTitle);
		userNameText = (TextView)findViewById(R.id.textName);
		gradeText = (TextView)findViewById(R.id.textGrade);
		
		ordersButton = (Button)findViewById(R.id.buttonOrders);
		assetsButton = (Button)findViewById(R.id.buttonAssets);
		collectionButton = (Button)findViewById(R.id.buttonCollection);
		paymentButton = (Button)findViewById(R.id.buttonPayment);
		personalButton = (Button)findViewById(R.id.buttonPersonal);
		
		ordersButton.setText(localize("myOrders"));
		assetsButton.setText(localize("membershipAssets"));
		collectionButton.setText(localize("myCollection"));
		paymentButton.setText(localize("paymentManagement"));
		personalButton.setText(localize("personalInformation"));
		
		loadingView = findViewById(R.id.layoutLoading);
		
		// The loading view goes up before the request is queued.
		loadingView.setVisibility(View.VISIBLE);
		applyLocale();
	}
	
	/**
	 * Builds a JSON body from the stored email, user name and mobile plus type 1, then queues a
	 * GsonRequest to the edit-user-info URL that parses the reply as AccountInfo and passes it to
	 * MemberInfoCallback. A JSONException while building the body is only printed, so no request
	 * is sent and the loading view stays up.
	 */
	public void applyLocale() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("email", UserPrefs.getEmail());
			jsonObject.put("type", 1);
			jsonObject.put("userName", UserPrefs.getUserName());
			jsonObject.put("mobile", UserPrefs.getMobile());
			GsonRequest<AccountInfo> jsObjRequest = new GsonRequest<AccountInfo>(ApiUrls.editUserInfoUrl, jsonObject, AccountInfo.class, new MemberInfoCallback(this));
			UIApplication.getInstance().addToRequestQueue(jsObjRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies accountInfo.data into the header; needs accountInfo and its data to be non-null.
	 */
	void updateUserInfo() {
		// A null or empty icon URL shows the local placeholder; INVISIBLE keeps the rounded view's
		// layout space.
		if (TextUtils.isEmpty(accountInfo.data.userIcon)) {
			placeholderImage.setImageResource(R.drawable.icon);
			placeholderImage.setVisibility(View.VISIBLE);
			avatarView.setVisibility(View.INVISIBLE);			
		} else {
			avatarView.setVisibility(View.VISIBLE);
			placeholderImage.setVisibility(View.GONE);
			avatarView.setBorderColor(getResources().getColor(R.color.brown));
			// Border width 0 means the brown border colour set just above is not drawn.
			avatarView.setBorderWidth(0f);
			avatarView.setCornerRadius(6f);
			// Loads the URL through the shared ImageLoader with the uncached options.
			ImageLoader.getInstance().displayImage(accountInfo.data.userIcon, avatarView, imageOptions);
		}
		titleText.setText(LanguageManager.getText("individualCenter"));
		userNameText.setText(accountInfo.data.userName);
		gradeText.setText(accountInfo.data.UserGrade);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled. Code 150 closes this screen; codes 57 and 146
		// refresh the header only when the result carries an AccountInfo extra. data is read
		// without a null check, so results for those codes must come with an intent.
		if (resultCode == RESULT_OK) {
			if (requestCode == 150) {
				this.finish();
			} else if ((requestCode == 57 || requestCode == 146) && data.hasExtra("AccountInfo")) {
				this.accountInfo = (AccountInfo)data.getSerializableExtra("AccountInfo");
				updateUserInfo();
				loadingView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLogo:
			finish();
			break;
		case R.id.buttonGold: {
			Intent intent = new Intent();
			// Started with startActivity, so its return never refreshes the header.
			intent.setClass(self, ActivityGoldList.class);
			startActivity(intent);
			break;
		}
		case R.id.buttonOrders: {
			Intent intent = new Intent();
			intent.setClass(self, MyOrderMenu.class);
			startActivityForResult(intent, 146);
			break;
		}
		case R.id.buttonAssets: {
			// Opens the assets screen only when the profile has coupon data, which is passed on
			// under EcounpContainer; with null the tap does nothing.
			if (accountInfo.data.getEcounps() != null) {
				Intent intent = new Intent();
				intent.putExtra("EcounpContainer", accountInfo.data.getEcounps()); 
				intent.setClass(self, MemberProperty.class);
				startActivityForResult(intent, 146);
			}
			break;
		}
		case R.id.buttonCollection: {
			Intent intent = new Intent();
			intent.setClass(self, ShopsCollect.class);
			intent.putExtra("WhereFrom", 1);
			startActivityForResult(intent, 146);
			break;
		}
		case R.id.buttonPayment: {
			Intent intent = new Intent();
			intent.setClass(self, PaymentManage.class);
			startActivityForResult(intent, 146);
			break;
		}
		case R.id.buttonPersonal: {
			Intent intent = new Intent();
			intent.setClass(self, PersonalInformation.class);
			// Sends the current profile along; an updated one comes back through code 146.
			intent.putExtra("AccountInfo", accountInfo);
			startActivityForResult(intent, 146);
			break;
		}
		default:
			break;
		}
	}
}
