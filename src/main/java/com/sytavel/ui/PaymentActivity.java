/*
 * Opens a payment web page from the Intent's payWebPath in a WebView with JavaScript and cookies
 * enabled, and passes page events to PaymentWebViewClient. Back presses and clicks never close the
 * screen directly. While paymentFinished is false they show a confirmation dialog handled by
 * PaymentExitDialogListener. An empty path shows a toast and closes the screen with no exit
 * animation.
 */
package com.sytavel.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.util.CommonUtils;
import com.sytavel.widget.CheckAlterDialog;

public class PaymentActivity extends BaseActivity implements View.OnClickListener 
{
	View titleBar;
	/**
	 * Only ever false in this class; once true, back presses and clicks do nothing here.
	 */
	boolean paymentFinished = false;
	private String payWebPath;
	private WebView webView;
	String callbackUrl;
	private TextView titleView;
	PaymentActivity activity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_payment);
		payWebPath = getIntent().getStringExtra("payWebPath");
		callbackUrl = getIntent().getStringExtra("callbackUrl");
		initViews();
	}

	@Override
	public void initViews() {
		webView = (WebView) findViewById(R.id.wv_order_pay_url_web_view);
		titleView = (TextView) findViewById(R.id.txt_ui_title);
		titleBar = findViewById(R.id.ll_title_bar);
		titleView.setText(localize("alipayPayment"));
		titleBar.setVisibility(View.VISIBLE);
		
		loadPayPage(payWebPath);
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        // The layout must contain this button, since the lookup result is used without a null
        // check.
        findViewById(R.id.btn_ui_title_bar_popup).setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// super is never called, so the system back action never finishes the activity by itself.
		if(!paymentFinished){
			applyLocale();
		}
	}
	private void applyLocale(){
		// Dialog type 9 with a null message; the listener receives this activity.
		final CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(activity, 9, null);
		dialog.setClickListener(new PaymentExitDialogListener(this));
		dialog.show(getSupportFragmentManager(), "PAYMENT_QUIT_ALTER_DIALOG");
	}
	
	@Override
	public void onResume(){
		// The enter animation is overridden before the base resume runs.
		overridePendingTransition(R.anim.card_pay_enter_blank_anim, 0);
		super.onResume();
	}

	private void loadPayPage(String payWebPath) {
		// Both null and empty paths go to the toast-and-finish branch.
		if(!TextUtils.isEmpty(payWebPath)){
			CookieManager.getInstance().setAcceptCookie(true);
			webView.setBackgroundColor(Color.WHITE);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setBlockNetworkImage(false);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.loadUrl(payWebPath);
			webView.setWebViewClient(new PaymentWebViewClient(this));
			webView.requestFocus();
			webView.getSettings().setDefaultFontSize(14);
		}
		else {
			CommonUtils.showToast(localize("noData"), 0);
			activity.finish();
			// Passing 0 as the enter animation and a no-animation exit makes the close happen
			// without a visible transition.
			overridePendingTransition(0, R.anim.anim_finish_noanim);
		}
	}
	

	@Override
	public void onClick(View v) {
		if(!paymentFinished){
			applyLocale();	
		}
	}
}
