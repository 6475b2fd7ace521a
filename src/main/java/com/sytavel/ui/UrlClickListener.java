/*
 * Opens IndependentPropaganda when its span in LoginActivity's text is tapped. The title extra and
 * the callbackUrl extra are both chosen from the url the span was built with.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sytavel.ApiUrls;

/**
 * Link in the login terms text, opened in the app's web page. The "http://myCustom" marker stands
 * for the terms of use, which the server serves as its user guide page; any other URL (the
 * privacy statement) opens as it is.
 */
class UrlClickListener extends ClickableSpan {
    final LoginActivity activity;
    final String url;

    UrlClickListener(LoginActivity loginActivity, String url) {
        this.activity = loginActivity;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, IndependentPropaganda.class);
        // The check is an exact string match. Any other url, including null, takes the privacy
        // branch and is passed on unchanged.
        if ("http://myCustom".equals(url)) {
            intent.putExtra("title", activity.localize("useOfTerms"));
            intent.putExtra("callbackUrl", ApiUrls.userGuideUrl);
        } else {
            intent.putExtra("title", activity.localize("privacyStatement"));
            intent.putExtra("callbackUrl", url);
        }
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the usual link styling, including the underline. Only the colour is
        // replaced afterwards.
        super.updateDrawState(ds);
        ds.setColor(0xFFFF0000);
    }
}
