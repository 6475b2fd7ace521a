/*
 * Checks the old password, the new password and the confirmation on a change-password form. Only
 * when all three pass does it restart loader 1 with PasswordLoaderCallbacks to submit the change.
 * The action bar's submit action and the layout listener on the third strength label each receive
 * this activity so they can call back into it.
 */
package com.oblavio.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;

import roboguice.inject.InjectView;

/**
 * 功能：更改密码界面。
 * <p>
 * @category UI
 */
public class ChangePassword extends BaseActivity {
	
	/**
	 * The field names do not match the view ids: newPassword is bound to the old-password box,
	 * password to the new one, and rePassword to the confirmation.
	 */
	@InjectView(R.id.id_edittext_ChangePassword_oldPassword)        private EditText newPassword;
	@InjectView(R.id.id_edittext_ChangePassword_NewPassword)        private EditText password;
	@InjectView(R.id.id_edittext_ChangePassword_Confirm_Password)   private EditText rePassword;
	
	@InjectView(R.id.id_personcentered_textView_grade_)             TextView strengthView1;
	@InjectView(R.id.id_personcentered_textView_grade_02)           TextView strengthView2;
	@InjectView(R.id.id_personcentered_textView_grade_03)           TextView strengthView3;
	    
	@InjectView(R.id.id_actionbar)	private ActionBar actionBar;
	ChangePassword activity;
	String    lpassword;
	private String    newPass;
	String    confirmPass;

	private PasswordLoaderCallbacks loaderCallbacks;
	
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_change_password);
		activity = this;
		initViews();
		loaderCallbacks= new PasswordLoaderCallbacks(this, this);
		loaderCallbacks.setShowProgress(true);
	}

	private void initViews() {

        actionBar.setHomeAction(new PasswordBackAction(this));
		actionBar.addAction(new PasswordSubmitAction(this,getString(R.string.str_public_ok)));
		
		strengthView3.getViewTreeObserver().addOnGlobalLayoutListener(new PasswordLayoutListener(this));		
	}
	
	/**
	 * The checks run from the confirmation up to the old password, and each failure overwrites
	 * focusView, so focus lands on the topmost failing field in form order. A later check can
	 * replace an earlier error on the same box; for example, a too-short error on the new box
	 * replaces a mismatch error. The minimum length is 6 characters.
	 */
	public void validateAndSubmit() {
		
		newPassword.setError(null);
		password.setError(null);
		rePassword.setError(null);
		
		lpassword = newPassword.getText().toString();
		newPass= password.getText().toString();
		confirmPass = rePassword.getText().toString();
		
		boolean cancel = false;
		View focusView = null;

		if (TextUtils.isEmpty(confirmPass)) {
			rePassword.setError(getString(R.string.str_public_input));
			focusView = rePassword;
			cancel = true;
		} else if (confirmPass.length() < 6) {
			rePassword.setError(getString(R.string.str_lable_short_changePasswor12));
			focusView = rePassword;
			cancel = true;
		}

		// Mismatch is checked before reuse, so reuse is reported only when the new password and
		// the confirmation agree. Example: old, new and confirmation all "abc123" marks the new
		// box as reused.
		if (!TextUtils.isEmpty(confirmPass) && !TextUtils.isEmpty(newPass) && !confirmPass.equals(newPass)) {
			password.setError(getString(R.string.str_lable_short_changePasswor15));
			rePassword.setError(getString(R.string.str_lable_short_changePasswor15));
			focusView = rePassword;
			cancel = true;
		} else if (!TextUtils.isEmpty(lpassword) && !TextUtils.isEmpty(newPass) && lpassword.equals(newPass)) {
	    	
			password.setError(getString(R.string.str_lable_short_changePasswor17));
			focusView = password;
			cancel = true;
	    }
		
		if (TextUtils.isEmpty(newPass)) {
			password.setError(getString(R.string.str_public_input));
			focusView = password;
			cancel = true;
		} else if (newPass.length() < 6) {
			password.setError(getString(R.string.str_lable_short_changePasswor12));
			focusView = password;
			cancel = true;
		}
		
		if (TextUtils.isEmpty(lpassword)) {
			newPassword.setError(getString(R.string.str_public_input));
			focusView = newPassword;
			cancel = true;
		} else if (lpassword.length() < 6) {
			newPassword.setError(getString(R.string.str_lable_short_changePasswor11));
			focusView = newPassword;
			cancel = true;
		}

		if (cancel) {
			focusView.requestFocus();
		} else {
			// restartLoader discards any earlier loader with id 1, so each valid submit triggers a
			// fresh request.
			getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);
		}
		
	}

	
	@Override
	public void onResume() {
		// Sets only the enter animation, and does so before super.onResume.
		overridePendingTransition(R.anim.more_translate_show, 0);
		super.onResume();
	}
}
