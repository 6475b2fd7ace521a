/*
 * Click handler that asks MemberInfoFragment to show its logout dialog; it behaves the same as
 * InfoRefreshClickListener.
 */
package com.sytavel.ui.member;

import android.view.View;

class InfoRetryClickListener implements android.view.View.OnClickListener {
    final MemberInfoFragment fragment;

    InfoRetryClickListener(MemberInfoFragment memberinfofragment)
    {
        super();
        fragment = memberinfofragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.showLogoutDialog();
    }
}
