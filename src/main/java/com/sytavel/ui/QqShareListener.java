/*
 * Turns the outcome of the share started by ShareQqRunnable into an alert on MemberRecommend.
 * Cancel and error both show the localized share-failed text and completion shows
 * share-successful; an error also logs its detail under the tag "tag".
 */
package com.sytavel.ui;

import android.util.Log;

import com.sytavel.widget.CheckAlterDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareListener implements IUiListener {

    final ShareQqRunnable parentRunnable;

    QqShareListener(ShareQqRunnable runnable) {
        this.parentRunnable = runnable;
    }

    @Override
    public void onCancel() {
        CheckAlterDialog.showAlterDialog(parentRunnable.memberRecommend.self,
                parentRunnable.memberRecommend.getSupportFragmentManager(),
                parentRunnable.memberRecommend.localize("shareFailed"));
    }

    @Override
    public void onComplete(Object response) {
        // The response object isn't inspected; any completion counts as success.
        CheckAlterDialog.showAlterDialog(parentRunnable.memberRecommend.self,
                parentRunnable.memberRecommend.getSupportFragmentManager(),
                parentRunnable.memberRecommend.localize("shareSuccessful"));
    }

    @Override
    public void onError(UiError error) {
        CheckAlterDialog.showAlterDialog(parentRunnable.memberRecommend.self,
                parentRunnable.memberRecommend.getSupportFragmentManager(),
                parentRunnable.memberRecommend.localize("shareFailed"));
        Log.d("tag", error.errorDetail);
    }
}
