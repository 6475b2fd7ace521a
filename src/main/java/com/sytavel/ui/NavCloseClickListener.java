/*
 * Close handler for the navigation page. It hides the next button, sets RESULT_OK, finishes the
 * activity and plays the left-to-right exit animation.
 */
package com.sytavel.ui;

import com.sytavel.R;

import android.app.Activity;
import android.view.View;

class NavCloseClickListener implements View.OnClickListener {
    final NavigationPage page;

    NavCloseClickListener(NavigationPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.nextButton.setVisibility(View.GONE);
        page.setResult(Activity.RESULT_OK);
        page.finish();
        // Called after finish so that the transition override applies to this exit.
        page.overridePendingTransition(0, R.anim.left_to_right_out);
    }
}
