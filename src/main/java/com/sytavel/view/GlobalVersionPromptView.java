/*
 * Shows the stored network protocol string as a centered badge, or hides the view entirely when
 * that preference is empty.
 */
package com.sytavel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.util.UserPrefs;

public class GlobalVersionPromptView extends TextView {

	public GlobalVersionPromptView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Skipped in the layout editor, where the view keeps only its XML attributes.
		if (!isInEditMode()) {
			if (TextUtils.isEmpty(UserPrefs.getNetworkProtocol())) {
				this.setVisibility(View.GONE);
			} else {
				// Dots are removed, so a value such as "2.1" displays as "21".
				this.setText(UserPrefs.getNetworkProtocol().replace(".", ""));
				this.setBackgroundResource(R.drawable.bg_global_version_prompt);
				this.setTextColor(this.getResources().getColor(R.color.status_bar_bg));
				this.setTextSize(14);
				this.setGravity(Gravity.CENTER);
			}
		}
	}

}
