/*
 * Opens the UpdatePwd screen with a plain startActivity, so unlike the account editor no result
 * comes back to the fragment.
 */
package com.sytavel.ui.member;

import android.content.Intent;
import android.view.View;

class UpdatePwdClickListener implements android.view.View.OnClickListener {
    final MemberInfoFragment fragment;

    UpdatePwdClickListener(MemberInfoFragment memberinfofragment)
    {
        super();
        fragment = memberinfofragment;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(fragment.getActivity(), com.sytavel.ui.setting.UpdatePwd.class);
        fragment.startActivity(intent);
    }
}
