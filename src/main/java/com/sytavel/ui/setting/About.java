/*
 * Shows a localized title and an HTML "about us" text with tappable links, and closes itself from
 * onClick. The content text goes through FullWidthTextUtils.toHalfWidth before Html.fromHtml
 * parses it.
 */
package com.sytavel.ui.setting;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.BaseActivity;
import com.sytavel.util.FullWidthTextUtils;
import com.sytavel.util.LanguageManager;

public class About extends BaseActivity {


    private TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView textView = (TextView) findViewById(R.id.title_description);
        textView.setText(localize("settingAboutKey"));

        contentView = (TextView) findViewById(R.id.content);
        contentView.setText(Html.fromHtml(FullWidthTextUtils.toHalfWidth(localize("aboutUsContent"))));
        // Without LinkMovementMethod, links in the parsed HTML would be drawn but would not
        // respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set again on every resume from LanguageManager.getText, so it shows the
        // current text after the user returns to this screen.
        TextView textView = (TextView) findViewById(R.id.title_description);
        textView.setText(LanguageManager.getText("settingAboutKey"));
    }

    public void onClick(View view) {
        finish();
    }
}
