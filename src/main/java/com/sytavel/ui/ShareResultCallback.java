/*
 * Reports the result of a Facebook share started from MemberRecommend as a localized alert. The
 * alert goes through CheckAlterDialog on the activity's fragment manager. onComplete and onError
 * are the only entry points, and both use the activity reference kept from construction.
 */
package com.sytavel.ui;

import android.os.Bundle;

import com.facebook.widget.FacebookDialog;
import com.sytavel.widget.CheckAlterDialog;

/**
 * Result of the Facebook share dialog: a completed post shows shareSuccessful, an error shows
 * shareFailed, and a cancel shows nothing.
 */
class ShareResultCallback implements FacebookDialog.Callback {

    final MemberRecommend memberRecommend;

    ShareResultCallback(MemberRecommend recommend) {
        this.memberRecommend = recommend;
    }

    @Override
    public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
        // Both conditions must hold: the native dialog finished, and its gesture was not "cancel".
        // A finished dialog with no gesture string also counts as a success, because
        // "cancel".equals(null) is false.
        if (FacebookDialog.getNativeDialogDidComplete(data)
                && !"cancel".equals(FacebookDialog.getNativeDialogCompletionGesture(data))) {
            CheckAlterDialog.showAlterDialog(memberRecommend.self,
                    memberRecommend.getSupportFragmentManager(),
                    memberRecommend.localize("shareSuccessful"));
        }
    }

    @Override
    public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
        CheckAlterDialog.showAlterDialog(memberRecommend.self,
                memberRecommend.getSupportFragmentManager(),
                memberRecommend.localize("shareFailed"));
    }
}
