/*
 * Handles the current-user request started by FacebookSessionCallback. A returned user leads to a
 * feed share built from MemberRecommend's content and link; no user leads to the localized
 * share-failed alert.
 */
package com.sytavel.ui;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.sytavel.widget.CheckAlterDialog;

class FacebookUserCallback2 implements Request.GraphUserCallback {

    final FacebookSessionCallback parentCallback;

    FacebookUserCallback2(FacebookSessionCallback callback) {
        this.parentCallback = callback;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        if (user != null) {
            // The user is only checked for null; none of its fields are used, and MemberRecommend
            // is reached through the parent callback.
            parentCallback.memberRecommend.shareFacebookFeed(parentCallback.memberRecommend.localize("spydoggy"),
                    parentCallback.memberRecommend.shareContent, parentCallback.memberRecommend.shareLink,
                    "http://www.app-host.example/app/images/iphone/icon.png",
                    parentCallback.memberRecommend.localize("spydoggy"));
        } else {
            CheckAlterDialog.showAlterDialog(parentCallback.memberRecommend.self,
                    parentCallback.memberRecommend.getSupportFragmentManager(),
                    parentCallback.memberRecommend.localize("shareFailed"));
        }
    }
}
