/*
 * Handles the account-info reply for a SysNotifyWindows. It stores the reply on the window, and
 * when the key is 200 it copies the icon, names, account, bound phone, score and share text into
 * UserPrefs. It then picks which panel layout and confirm-button text the window uses. Last, it
 * calls showNotify with the title, message and push type the window already holds, so those fields
 * must be set before the request goes out. A null reply or any other key leaves the prefs and the
 * view untouched and shows nothing.
 */
package com.sytavel.widget;

import android.text.TextUtils;

import com.sytavel.UIApplication;
import com.sytavel.ui.MemberProperty;
import com.sytavel.ui.models.AccountInfo;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.ResponseListener;
import com.sytavel.util.UserPrefs;

class AccountInfoCallback implements ResponseListener<AccountInfo> {
    final SysNotifyWindows window;

    AccountInfoCallback(SysNotifyWindows windows) {
        this.window = windows;
    }

    @Override
    public void onResponse(AccountInfo response, com.android.volley.VolleyError error) {
        // The reply is stored even when it is null or not 200, so later readers of accountInfo
        // always see the latest result.
        this.window.accountInfo = response;
        if (this.window.accountInfo != null && this.window.accountInfo.getKey() == 200) {
            UserPrefs.setUserIcon(this.window.accountInfo.data.userIcon);
            UserPrefs.saveUserNames(this.window.accountInfo.data.userName, this.window.accountInfo.data.nickname,
                            this.window.accountInfo.data.number);
            UserPrefs.saveAccount(this.window.accountInfo.data.userName, this.window.accountInfo.data.email, this.window.accountInfo
                    .data.mobile);
            // An empty or null mobile clears the binding with null and -1 and ignores the reply's
            // dataVerify.
            if (TextUtils.isEmpty(this.window.accountInfo.data.mobile)) {
                UserPrefs.saveBindingPhone(null, -1);
            } else {
                UserPrefs.saveBindingPhone(this.window.accountInfo.data.mobile, this.window.accountInfo.data.dataVerify);
            }
            UserPrefs.setScore((long) this.window.accountInfo.data.integral);
            UserPrefs.setShareMessageContent(this.window.accountInfo.getDate().shareMessageConnent);
            UserPrefs.setShareMessageUrl(this.window.accountInfo.getDate().shareMessageURL);
            // The second panel and the "viewNotifiy" text appear only when unreadCount is not zero
            // and either dismissButton is null or MemberProperty isn't on top. For example,
            // unreadCount 2 with a dismiss button and MemberProperty on top gives the hidden panel
            // and "sure".
            if ((this.window.dismissButton == null || !UIApplication.getInstance().isActivityOnTop(MemberProperty.class)) && this.window.unreadCount != 0) {
                this.window.secondPanel.setVisibility(0);
                this.window.confirmButton.setText(LanguageManager.getText("viewNotifiy"));
            } else {
                this.window.secondPanel.setVisibility(8);
                this.window.confirmButton.setText(LanguageManager.getText("sure"));
            }
            this.window.showNotify(this.window.title, this.window.message, this.window.pushType);
        }
    }
}
