/*
 * Acts on any button of the 401 alert shown by MemberInfoCallback. It dismisses the alert, clears
 * the stored user with UserPrefs.logout, and opens LoginActivity marked as coming from settings,
 * with request code 57 so Member receives the result.
 */
package com.sytavel.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.sytavel.util.UserPrefs;

class MemberReloginClickListener implements DialogInterface.OnClickListener {

    final MemberInfoCallback parentCallback;

    MemberReloginClickListener(MemberInfoCallback callback) {
        this.parentCallback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UserPrefs.logout();
        Intent mIntent = new Intent();
        mIntent.putExtra("FromWhereType", FromWhereType.FROM_SETTING);
        mIntent.setClass(parentCallback.member.self, LoginActivity.class);
        parentCallback.member.startActivityForResult(mIntent, 57);
    }
}
