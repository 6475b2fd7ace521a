/*
 * Password-recovery screen that shows a web page for the recovery flow plus fields for username,
 * phone or email, and a verification code. The username is prefilled from the "account" intent
 * extra. Tapping the code area sets conditionType and restarts loader 1 through
 * FindPasswordLoaderCallbacks. The code image's bitmap and bytes are dropped in onDestroy.
 */
package com.oblavio.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;
import com.oblavio.UIApplication;
import com.oblavio.util.RequestType;

import roboguice.inject.InjectView;

public class FindPassword extends BaseActivity {

	private byte[] imageBytes = null;
	private Bitmap codeBitmap;
	
	@InjectView(R.id.id_findPassword_webView1)
	private WebView webView;
	
	@InjectView(R.id.id_find_password_et_username)
	EditText usernameEdit;
	
	@InjectView(R.id.id_find_password_et_phone_or_email)
	EditText phoneOrEmailEdit;
	
	@InjectView(R.id.id_find_password_et_code)
	EditText codeEdit;
	
	@InjectView(R.id.id_find_password_iv_identifying_code)
	ImageView codeImage;
	
	@InjectView(R.id.id_actionbar)
	private ActionBar actionBar;
	
	@InjectView(R.id.id_tv_default01)
	TextView tipOne;
	
	@InjectView(R.id.id_tv_default02)
	TextView tipTwo;
	
	@InjectView(R.id.id_tv_default03)
	TextView tipThree;
	
	@InjectView(R.id.login_status)
	View loginStatus;

	RequestType conditionType = RequestType.TYPE_CONDITION01;
	
	FindPassword self;
	
	/**
	 * Built once, when the activity object is created, by appending the current user id from
	 * UIApplication.
	 */
	String	codeUrl = "http://push.service.example/1.0.0/VerifyCode/image?code="+UIApplication.getInstance().getUserId();
	
	private FindPasswordLoaderCallbacks loaderCallbacks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		self = this;
		setUpViews();
	}

	private void setUpViews() {

		actionBar.setHomeAction(new FindPasswordHomeAction(this));

		// A global layout listener fires on each layout pass of the view tree until it is removed.
		tipTwo.getViewTreeObserver().addOnGlobalLayoutListener(new TipLayoutListener(this));
		
		usernameEdit.setText(getIntent().getStringExtra("account"));

		loaderCallbacks = new FindPasswordLoaderCallbacks(this,self);
		
		webView.loadUrl(" http://m.service.example/01/pw/iphone");
		webView.requestFocusFromTouch();
        webView.getSettings().setSupportZoom(false); 
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new FindPasswordWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
	}
	
	public void OnClickListener(View v) {

		switch (v.getId()) {
		case R.id.id_find_password_layout_identifying_code:
			// conditionType is set before restarting loader 1, which reruns on every tap; clicks
			// from any other view id do nothing.
			conditionType = RequestType.TYPE_CONDITION01;
			getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
   		 	// Result code 0 equals Activity.RESULT_CANCELED, so the caller sees a cancelled
   		 	// result; false is returned for every key.
   		 	setResult(0);
   		 	self.finish();
		}

		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imageBytes != null) {
			imageBytes = null;
		}
		if (codeBitmap != null) {
			// The bitmap's pixel memory is freed with recycle() and the reference cleared when the
			// screen is destroyed.
			codeBitmap.recycle();
			codeBitmap = null;
		}
	}
}
