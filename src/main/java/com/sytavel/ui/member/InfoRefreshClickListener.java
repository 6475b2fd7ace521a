/*
 * Click handler that only asks MemberInfoFragment to show its logout dialog, the same action as
 * InfoRetryClickListener.
 */
package com.sytavel.ui.member;

import android.view.View;

class InfoRefreshClickListener implements android.view.View.OnClickListener {
    final MemberInfoFragment fragment;

    InfoRefreshClickListener(MemberInfoFragment memberinfofragment)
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
