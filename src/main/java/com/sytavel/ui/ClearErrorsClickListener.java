/*
 * Click handler for the LoginActivity screen. It clears the error marker on six of the activity's
 * input fields, then asks the OrverAllFragment to toggle its menu. The fields are read straight
 * from the activity, so they must be set before a click can arrive.
 */
package com.sytavel.ui;

import android.view.View;

import com.sytavel.widget.OrverAllFragment;

class ClearErrorsClickListener implements View.OnClickListener {

    final LoginActivity loginActivity;
    final OrverAllFragment fragment;

    ClearErrorsClickListener(final LoginActivity loginActivity, final OrverAllFragment fragment) {
        this.loginActivity = loginActivity;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // Passing null to setError removes any error text already shown on that field.
        loginActivity.accountInput.setError(null);
        loginActivity.passwordInput.setError(null);
        loginActivity.userNameInput.setError(null);
        loginActivity.smsInput.setError(null);
        loginActivity.newPasswordInput.setError(null);
        loginActivity.phoneInput.setError(null);
        fragment.toggleMenu();
    }

}
