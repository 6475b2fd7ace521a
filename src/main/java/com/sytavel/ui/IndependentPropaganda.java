/*
 * Opens the page from the "callbackUrl" extra in a WebView under the title from the "title" extra,
 * with cookies and JavaScript enabled; any click handled here closes the screen.
 */
package com.sytavel.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytavel.R;
import com.sytavel.util.CommonUtils;

public class IndependentPropaganda extends BaseActivity implements
		View.OnClickListener {

	String title;
	private TextView titleView;
	private WebView webView;
	View loadingView;
	private String callbackUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_independent_propaganda);
		callbackUrl = getIntent().getStringExtra("callbackUrl");
		title = getIntent().getStringExtra("title");
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		webView = (WebView) findViewById(R.id.wb_webview);
		titleView = (TextView) findViewById(R.id.titile_tv);
		loadingView = findViewById(R.id.loading_view);
		titleView.setText(title);
		loadingView.setVisibility(View.VISIBLE);
		loadPage(this.callbackUrl);
	}
	

	private void loadPage(String url) {
		// A missing or empty URL shows a toast and closes the screen without loading anything.
		if (TextUtils.isEmpty(url)) {
			CommonUtils.showToast(localize("noData"), Toast.LENGTH_SHORT);
			self.finish();
			return;
		}
		
		// A URL with no "http" anywhere gets the scheme prefixed; one starting with "https" also
		// contains "http" and is left as it is.
		if (!url.contains("http")) {
			url = "http://".concat(url);
		}
		
		CookieManager.getInstance().setAcceptCookie(true);
		webView.setBackgroundColor(Color.WHITE);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.loadUrl(url);
		// PropagandaWebViewClient receives this WebView's page callbacks, such as hiding
		// loadingView.
		webView.setWebViewClient(new PropagandaWebViewClient(this));
		webView.requestFocus();
		webView.getSettings().setDefaultFontSize(14);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

}
