/*
 * Applies the account response for the Member screen. Key 401 logs out and reopens LoginActivity
 * as from settings with request code 57, either at once or after an alert. Other keys show any
 * alert text. Key 200 also saves the profile to UserPrefs and refreshes the screen. A null
 * response shows a network error whose button finishes the screen.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sytavel.ui.models.AccountInfo;
import com.sytavel.util.ResponseListener;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;

class MemberInfoCallback implements ResponseListener<AccountInfo> {

    final Member member;

    MemberInfoCallback(Member member) {
        this.member = member;
    }

    @Override
    public void onResponse(AccountInfo accountInfo, com.android.volley.VolleyError error) {
        // Stored before any check, so a null response also clears the account previously held by
        // Member.
        member.accountInfo = accountInfo;

        if (accountInfo != null) {
            if (accountInfo.getKey() == 401) {
                // With an alert, the user reads it first and MemberReloginClickListener then does
                // the same logout and login launch as the branch below; without one, the redirect
                // happens at once.
                if (!TextUtils.isEmpty(accountInfo.getAlertMsg())) {
                    CheckAlterDialog mCheckDialog = CheckAlterDialog.createAlterDialog(member.self,
                            145, accountInfo.alertMsg, false);

                    mCheckDialog.setClickListener(new MemberReloginClickListener(this));
                    mCheckDialog.show(member.getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
                } else {
                    UserPrefs.logout();
                    Intent mIntent = new Intent();
                    mIntent.putExtra("FromWhereType", FromWhereType.FROM_SETTING);
                    mIntent.setClass(member.self, LoginActivity.class);
                    member.startActivityForResult(mIntent, 57);
                }

            } else {
                // Shown for any non-401 key, so a 200 with a message shows the alert on top of the
                // updated screen.
                if (!TextUtils.isEmpty(accountInfo.getAlertMsg())) {
                    CheckAlterDialog.createAlterDialog(member.self, 145, accountInfo.alertMsg)
                            .show(member.getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
                }

                if (accountInfo.getKey() == 200) {
                    // The loading view is hidden only on 200; other keys leave it visible.
                    member.loadingView.setVisibility(View.GONE);
                    UserPrefs.setUserIcon(member.accountInfo.data.userIcon);

                    UserPrefs.saveUserNames(member.accountInfo.data.userName,
                            member.accountInfo.data.nickname, member.accountInfo.data.number);

                    UserPrefs.saveAccount(member.accountInfo.data.userName, member.accountInfo.data.email,
                            member.accountInfo.data.mobile);

                    // Same rule as at login: no mobile number saves null and -1 as the binding.
                    if (TextUtils.isEmpty(member.accountInfo.data.mobile)) {
                        UserPrefs.saveBindingPhone(null, -1);
                    } else {
                        UserPrefs.saveBindingPhone(member.accountInfo.data.mobile,
                                member.accountInfo.data.dataVerify);
                    }

                    UserPrefs.setScore(member.accountInfo.data.integral);

                    member.updateUserInfo();
                }
                // Share content and URL are stored for every non-401 key that carries data, not
                // only 200.
                if (member.accountInfo.getDate() != null) {
                    UserPrefs.setShareMessageContent(member.accountInfo.getDate().shareMessageConnent);
                    UserPrefs.setShareMessageUrl(member.accountInfo.getDate().shareMessageURL);
                }
            }
        } else {
            CheckAlterDialog mCheckDialog = CheckAlterDialog.createAlterDialog(member.self, 145,
                    member.localize("netWorkError"));
            mCheckDialog.setClickListener(new MemberErrorClickListener(this));
            mCheckDialog.show(member.getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
        }

    }
}
