/*
 * Click handler for the UpdatePwd screen that clears the error marks on the old, new and confirm
 * password fields, then toggles the given fragment's menu.
 */
package com.sytavel.ui.setting;

import android.view.View;

import com.sytavel.widget.OrverAllFragment;

class UpdatePwdClickListener implements View.OnClickListener {
    final UpdatePwd updatePwd;
    final OrverAllFragment fragment;

    UpdatePwdClickListener(UpdatePwd updatePwd, OrverAllFragment fragment) {
        this.updatePwd = updatePwd;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Null removes any error left by an earlier validation.
        updatePwd.oldPasswordEdit.setError(null);
        updatePwd.newPasswordEdit.setError(null);
        updatePwd.confirmPasswordEdit.setError(null);
        fragment.toggleMenu();
    }
}
