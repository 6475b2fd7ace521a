/*
 * Opens SettingEditActivity for a result, passing the fragment's current accountInfo as filled in
 * by AccountInfoCallback; before that response arrives, or after a null one, the extra is null.
 */
package com.sytavel.ui.member;

import android.content.Intent;
import android.view.View;

class EditAccountClickListener implements android.view.View.OnClickListener {
    final MemberInfoFragment fragment;

    EditAccountClickListener(MemberInfoFragment memberinfofragment)
    {
        super();
        fragment = memberinfofragment;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(fragment.getActivity(), com.sytavel.ui.setting.SettingEditActivity.class);
        intent.putExtra("accountInfo", fragment.accountInfo);
        // 146 is the request code for editing the account
        fragment.startActivityForResult(intent, 146);
    }
}
