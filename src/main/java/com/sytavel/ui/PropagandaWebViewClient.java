/*
 * WebViewClient for the activity page. Every link opens in the same WebView, and the activity's
 * loading view is shown while a page loads.
 */
package com.sytavel.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the activity page's links inside the WebView and hides the loading view once a page has
 * loaded or failed.
 */
class PropagandaWebViewClient extends WebViewClient {
    final IndependentPropaganda activity;

    PropagandaWebViewClient(IndependentPropaganda independentPropaganda) {
        this.activity = independentPropaganda;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The link is loaded in this WebView, and returning true stops the system from handing the
        // URL to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Shown again for every followed link, not only for the first page.
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Hidden on error too, so a failed load does not leave the indicator spinning.
        activity.loadingView.setVisibility(View.GONE);
    }
}
