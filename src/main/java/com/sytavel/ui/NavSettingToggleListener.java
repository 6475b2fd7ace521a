/*
 * Click handler that toggles the tip view between visible and gone, but only when the page is in
 * setting navigation; other navigation types ignore the click.
 */
package com.sytavel.ui;

import android.view.View;

class NavSettingToggleListener implements View.OnClickListener {
    final NavigationPage page;

    NavSettingToggleListener(NavigationPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.navType == NavigationType.NAV_TYPE_SETTING) {
            // isShown also checks ancestors, so a hidden parent sends this toggle down the branch
            // that makes the tip visible.
            if (page.tipView.isShown()) {
                page.tipView.setVisibility(View.GONE);
            } else {
                page.tipView.setVisibility(View.VISIBLE);
            }
        }
    }
}
