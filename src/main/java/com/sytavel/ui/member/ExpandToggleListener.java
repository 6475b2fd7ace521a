/*
 * Toggles a collapsible section inside a ScrollView: hiding it sets the button text to "more",
 * while showing it sets "packUp" and then scrolls the ScrollView to the bottom.
 */
package com.sytavel.ui.member;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import com.sytavel.util.LanguageManager;

class ExpandToggleListener implements android.view.View.OnClickListener {
    final View expandView;
    final MemberInfoFragment fragment;
    final Button toggleButton;
    final ScrollView scrollView;

    ExpandToggleListener(MemberInfoFragment memberinfofragment, View view, Button button, ScrollView scrollview)
    {
        super();
        fragment = memberinfofragment;
        expandView = view;
        toggleButton = button;
        scrollView = scrollview;
    }

    @Override
    public void onClick(View view)
    {
        // isShown is true only when the view and all its ancestors are visible and it is attached,
        // so a hidden parent sends the click down the expand branch.
        if(expandView.isShown())
        {
            // 8 is View.GONE
            expandView.setVisibility(8);
            toggleButton.setText(LanguageManager.getText("more"));
        } else
        {
            // 0 is View.VISIBLE
            expandView.setVisibility(0);
            toggleButton.setText(LanguageManager.getText("packUp"));
            // Posted rather than run at once, so the scroll happens after the newly visible view
            // has been laid out.
            scrollView.post(new ScrollDownRunnable(this));
        }
    }
}
