/*
 * Finishes the Member screen, reached through MemberInfoCallback, when any button of its
 * network-error dialog is pressed.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class MemberErrorClickListener implements DialogInterface.OnClickListener {

    final MemberInfoCallback parentCallback;

    MemberErrorClickListener(MemberInfoCallback callback) {
        this.parentCallback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parentCallback.member.finish();
    }
}
