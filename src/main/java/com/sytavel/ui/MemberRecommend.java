/*
 * Shares a stored invitation message and link through several channels, both read from user
 * preferences in onCreate. WeChat and WhatsApp get a plain-text send intent aimed at that package.
 * QQ shares run on a new thread. Facebook uses the native share dialog, or a session login when
 * that dialog is unavailable. Twitter goes through the token tasks, and SMS and email open their
 * own compose screens. The Facebook UiLifecycleHelper is created in onCreate and is passed each
 * lifecycle step and activity result by the overrides here, and onResume also picks up a Twitter
 * callback from the intent.
 */
package com.sytavel.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.sytavel.R;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;
import com.sytavel.widget.LoadingDialog;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;

public class MemberRecommend extends BaseActivity implements View.OnClickListener {
	String shareContent;
	String shareLink;
	LoadingDialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before setContentView, so the helper exists for every override that forwards to
		// it.
		facebookHelper = new UiLifecycleHelper(self, null);
		facebookHelper.onCreate(savedInstanceState);
		setContentView(R.layout.member_recommend);
		
		shareContent = UserPrefs.getShareMessageContent();
		shareLink = UserPrefs.getShareMessageUrl();
		
		initViews();
	}
	
	@Override
	public void initViews() {
		super.initViews();
		((TextView)findViewById(R.id.tvTitle)).setText(LanguageManager.getText("recommendedMembers"));
		findViewById(R.id.buttonWechat).setOnClickListener(this);
		findViewById(R.id.buttonFacebook).setOnClickListener(this);
		findViewById(R.id.buttonTwitter).setOnClickListener(this);
		findViewById(R.id.buttonWhatsapp).setOnClickListener(this);
		findViewById(R.id.buttonQQ).setOnClickListener(this);
		findViewById(R.id.buttonMessage).setOnClickListener(this);
		findViewById(R.id.buttonEmail).setOnClickListener(this);
		
		qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", self);
		qqShare = new QQShare(this, qqAuth.getQQToken());
	}
	
	/**
	 * Packs the fields into a Bundle with req_type 1 and hands it to sendQQShare, so the share
	 * runs off the UI thread.
	 */
	public void shareToQQ(String title, String summary, String targetUrl, String imageUrl, String appName){
	    Bundle shareParams = new Bundle();
	    shareParams.putInt("req_type", 1);
	    shareParams.putString("title", title);
	    shareParams.putString("summary", summary);
	    shareParams.putString("targetUrl", targetUrl);
	    shareParams.putString("imageUrl", imageUrl);
	    shareParams.putString("appName", appName);
	    sendQQShare(shareParams);
	}

	@Override
	public void onClick(View v) {	
		switch (v.getId()) {
		case R.id.ivLogo:
			finish();
			break;
		case R.id.buttonWechat: {// 点击微信
			// Checked first so a missing app gives a prompt, not an unaimed send intent.
			if (!isAppInstalled(self, "com.tencent.mm")) {
				CheckAlterDialog.showAlterDialog(self, getSupportFragmentManager(), localize("pleaseInstallWechat"));
			} else {
				shareToApp(shareContent, "com.tencent.mm");
			}
		}	
		break;
		case R.id.buttonFacebook: {// 点击Facebook
			applyLocale();
		}
		break;
		case R.id.buttonTwitter: {// 点击Twitter
			loginTwitter();
		}	
		break;
		case R.id.buttonWhatsapp: {// 点击Whatsapp
			if (!isAppInstalled(self, "com.whatsapp")) {
				CheckAlterDialog.showAlterDialog(self, getSupportFragmentManager(), localize("pleaseInstallWhatsapp"));
			} else {
				shareToApp(shareContent, "com.whatsapp");
			}
		}
		break;
		case R.id.buttonQQ: {// 点击QQ
			// The QQ share needs a target link; with an empty stored link the tap does nothing.
			if(!TextUtils.isEmpty(shareLink)){
				shareToQQ(localize("spydoggy"), shareContent, shareLink, "http://www.shop.example/app/images/iphone/share.png", localize("spydoggy"));
			}
		}
		break;
		case R.id.buttonMessage: {// 点击短信
			Intent intent = new Intent();
			intent.setClass(self, RecommendMessage.class);
			intent.putExtra("shareMessageContent", shareContent);
			startActivity(intent);
		}	
		break;
		case R.id.buttonEmail: {// 点击电子邮箱
			Intent intent = new Intent();
			intent.setClass(self, RecommendEmail.class);
			intent.putExtra("shareMessageContent", shareContent);
			startActivity(intent);
		}	
		break;

		default:
			break;
		}
	}
	
	/**
	 * Uses the native Facebook share dialog when the device supports it, and registers the pending
	 * call with the helper so its result arrives through onActivityResult. Otherwise it opens a
	 * session, and FacebookSessionCallback gets the outcome.
	 */
	public void applyLocale() {
		if (FacebookDialog.canPresentShareDialog(getApplicationContext(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {// 可以分享
			FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(MemberRecommend.this)
					.setLink(shareLink)
					.setName(localize("spydoggy"))
					.setPicture("http://www.shop.example/app/images/iphone/share.png")
					.setDescription(shareContent)
					.build();
			facebookHelper.trackPendingDialogCall(shareDialog.present());
		} else {// 不能分享
			loginFacebook();
		}
	}
	
	private void sendQQShare(Bundle shareParams) {
        // A new plain thread per share; nothing here waits for it.
        new Thread(new ShareQqRunnable(this, shareParams)).start();
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the helper with ShareResultCallback, which handles the Facebook
		// dialog outcomes.
		facebookHelper.onActivityResult(requestCode, resultCode, data, new ShareResultCallback(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		facebookHelper.onResume();
		
		// Runs on every resume, so returning here with the verifier in the intent data starts the
		// access-token step.
		handleTwitterCallback();// 处理推特的回调
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		facebookHelper.onSaveInstanceState(outState);
	}

	/**
	 * Static, so each new instance of this screen replaces the one shared across instances.
	 */
	public static QQAuth qqAuth;
	QQShare  qqShare = null;
	
	private UiLifecycleHelper facebookHelper;
	
	@Override
	public void onPause() {
		super.onPause();
		facebookHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		facebookHelper.onDestroy();
	}

	public void loginFacebook() {
		// true lets the SDK show its login UI; FacebookSessionCallback is told of session changes.
		Session.openActiveSession(this, true, new FacebookSessionCallback(this));
	}

	/**
	 * Opens a web feed dialog on the active session with the name, description, link and picture;
	 * FacebookPostListener receives the result.
	 */
	final void shareFacebookFeed(String name, String description, String link, String imageUrl, String appName) {
		Bundle params = new Bundle();
		params.putString("name", name);// The name of the item being shared.
		params.putString("description", description);
		params.putString("link", link);
		params.putString("picture", imageUrl);
		
		// Invoke the dialog
		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(self, Session.getActiveSession(), params))
			.setOnCompleteListener(new FacebookPostListener(this))
			.build();
		feedDialog.show();
	}
	
	public void loginTwitter() {
		// Shown before the request-token task starts and kept in a field, where the tasks given
		// this activity can reach it.
		loadingDialog = new LoadingDialog(self, false);
		loadingDialog.show();
		// 开始认证
		RequestTokenTask requestTokenTask = new RequestTokenTask(this);
		requestTokenTask.execute(new String[0]);
	}
	
	private void handleTwitterCallback(){
		Uri uri = getIntent().getData();
		// Only intent data starting with the Twitter callback prefix is handled; the
		// oauth_verifier value, null if absent, goes to AccessTokenTask.
		if(uri!=null&& uri.toString().startsWith("oauth://twitter.callback.example")){
			String oauthVerifier = uri.getQueryParameter("oauth_verifier");
			AccessTokenTask task = new AccessTokenTask(this);
			task.execute(new String[]{oauthVerifier});
		}
	}
	
	public void shareToApp(String content, String packageName) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		// The package is set only when it is installed; otherwise the system picks among apps that
		// accept plain text, and startActivity throws ActivityNotFoundException if none can.
		if (isAppInstalled(self, packageName)) {
			intent.setPackage(packageName);
		}
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, content);
		startActivity(intent);
	}
	
	/**
	 * Returns false for a null or empty name or when the package manager throws
	 * NameNotFoundException; GET_UNINSTALLED_PACKAGES also counts packages removed with their data
	 * kept.
	 */
	public boolean isAppInstalled(Context context, String packagename) {
		boolean isTrue = false;
		if (packagename != null && !"".equals(packagename)) {
			try {
				context.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
				isTrue = true;
			} catch (PackageManager.NameNotFoundException e) {
				// not installed
			}
		}
		return isTrue;
	}
}
