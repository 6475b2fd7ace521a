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
        loginActivity.emailInput.setError(null);
        loginActivity.passwordInput.setError(null);
        loginActivity.nameInput.setError(null);
        loginActivity.codeInput.setError(null);
        loginActivity.captchaInput.setError(null);
        loginActivity.mobileInput.setError(null);
        fragment.toggleMenu();
    }

}
