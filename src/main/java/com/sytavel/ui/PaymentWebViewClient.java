/*
 * Watches navigation in the PaymentActivity web view. A URL that starts with the activity's
 * callbackUrl sets paymentFinished, shows the localized success dialog wired to
 * PaymentSuccessDialogListener, and is consumed instead of loaded. Other URLs load normally. Both
 * a finished page and a load error hide the title bar.
 */
package com.sytavel.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sytavel.widget.CheckAlterDialog;

class PaymentWebViewClient extends WebViewClient {
    final PaymentActivity activity;

    PaymentWebViewClient(PaymentActivity paymentActivity) {
        this.activity = paymentActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null url skips the check and falls through to normal loading.
        if (url != null && url.startsWith(activity.callbackUrl)) {
            // This is set before the dialog appears, so PaymentExitDialogListener also reports
            // RESULT_OK if the user leaves without pressing the success button.
            activity.paymentFinished = true;
            CheckAlterDialog.showAlterDialog(activity.activity,
                    activity.getSupportFragmentManager(),
                    activity.localizeAll("alipayPayment", "preorderPreoderSuccessful"))
                    .setClickListener(new PaymentSuccessDialogListener(this));
            // Returning true stops the WebView from loading the callback page itself.
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.titleBar.setVisibility(View.GONE);

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.titleBar.setVisibility(View.GONE);
    }
}
