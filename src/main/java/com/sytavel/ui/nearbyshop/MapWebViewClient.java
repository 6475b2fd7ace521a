/*
 * WebViewClient of the map fragment. It loads every clicked link in the same WebView and shows the
 * fragment's contentView as a loading view while each page loads.
 */
package com.sytavel.ui.nearbyshop;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the map page's links inside the WebView and shows the loading view while a page loads.
 */
class MapWebViewClient extends WebViewClient {
	final WebMapFragment fragment;

	MapWebViewClient(WebMapFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Loading the URL here and returning true keeps navigation in this WebView instead of handing
	 * the link to another app.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		fragment.contentView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		fragment.contentView.setVisibility(View.GONE);
	}

	/**
	 * Hiding the view on an error as well means a failed page never leaves the loading view
	 * showing.
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		fragment.contentView.setVisibility(View.GONE);
	}
}
