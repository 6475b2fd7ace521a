/*
 * Action callback that makes the navigation page's indicator visible when executed.
 */
package com.sytavel.ui;

import android.view.View;

import com.sytavel.ui.adapter.ActionListener;

class NavShowListener implements ActionListener {
    final NavigationPage page;

    NavShowListener(NavigationPage page) {
        this.page = page;
    }

    @Override
    public void execute() {
        page.pageIndicator.setVisibility(View.VISIBLE);
    }
}
