/*
 * Handles the account-info response for MemberInfoFragment: it stores the result on the fragment,
 * hides the progress view, then branches on the response key. A key of 401 logs the user out and
 * opens the login screen for a result. Any other key first shows the alert message if there is
 * one, and a key of 200 then copies the account data into UserPrefs and redraws the fragment. A
 * null response only clears the fragment's accountInfo and hides the progress view.
 */
package com.sytavel.ui.member;

import android.content.Intent;
import android.text.TextUtils;

import com.sytavel.ui.models.AccountInfo;
import com.sytavel.util.ResponseListener;
import com.sytavel.util.UserPrefs;

class AccountInfoCallback implements ResponseListener<AccountInfo> {
    final MemberInfoFragment fragment;

    AccountInfoCallback(MemberInfoFragment memberinfofragment)
    {
        super();
        fragment = memberinfofragment;
    }

    @Override
    public void onResponse(AccountInfo accountinfo, com.android.volley.VolleyError error)
    {
        // Assigned before any check, so a failed or null response still replaces the previous
        // account info.
        fragment.accountInfo = accountinfo;
        fragment.progressView.setVisibility(8);
        if(accountinfo != null)
        if(accountinfo.getKey() == 401)
        {
            UserPrefs.logout();
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), com.sytavel.ui.LoginActivity.class);
            // 57 is the request code for logging in again
            fragment.startActivityForResult(intent, 57);
        } else
        {
            if(!TextUtils.isEmpty(accountinfo.getAlertMsg()))
                com.sytavel.widget.CheckAlterDialog.createAlterDialog(fragment.getActivity(), 145, accountinfo.alertMsg).show(fragment.getChildFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
            // The alert above has already been shown by this point, so a 200 response with a
            // message shows the dialog and also saves the data.
            if(accountinfo.getKey() == 200)
            {
                UserPrefs.setUserIcon(fragment.accountInfo.data.userIcon);
                UserPrefs.saveUserNames(fragment.accountInfo.data.userName, fragment.accountInfo.data.nickname, fragment.accountInfo.data.number);
                UserPrefs.saveAccount(fragment.accountInfo.data.userName, fragment.accountInfo.data.email, fragment.accountInfo.data.mobile);
                // An empty or null mobile is stored as no bound phone with a verify state of -1;
                // otherwise the number is stored with its dataVerify value.
                if(TextUtils.isEmpty(fragment.accountInfo.data.mobile))
                {
                    UserPrefs.saveBindingPhone(null, -1);
                } else
                {
                    UserPrefs.saveBindingPhone(fragment.accountInfo.data.mobile, fragment.accountInfo.data.dataVerify);
                }
                UserPrefs.setScore(fragment.accountInfo.data.integral);
                fragment.refreshViews();
                return;
            }
        }
    }
}
