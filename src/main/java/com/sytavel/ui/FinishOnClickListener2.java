/*
 * Finishes LoginActivity, reached through the LoginCallback that created this listener, when any
 * button of the login-success dialog is pressed.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class FinishOnClickListener2 implements DialogInterface.OnClickListener {

    final LoginCallback parentListener;

    FinishOnClickListener2(LoginCallback listener) {
        this.parentListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parentListener.loginActivity.finish();
    }
}
