/*
 * Login screen that checks the username and password fields and, when both are filled, restarts
 * loader 1 through LoginLoaderCallbacks to log in. The register button starts the registration
 * screen with request code 24. When that request returns result code 1, this screen broadcasts a
 * login action, opens the username editor and finishes. Some exits send message 1 to the handler,
 * but only when the screen was opened from the account manager, so fromWhere must be read from the
 * intent in onCreate before they run.
 */
package com.oblavio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;
import com.oblavio.util.NetworkUtils;
import com.oblavio.util.ToastUtils;

import roboguice.inject.InjectView;

public class LoginActivity extends BaseActivity {

	@InjectView(R.id.id_edittext_manage_account_password)
	EditText passwordInput;

	@InjectView(R.id.id_textView_manage_account_username)
	TextView usernameLabel;

	@InjectView(R.id.id_textView_manage_account_password)
	TextView passwordLabel;

	@InjectView(R.id.id_main_favorite_actionbar)
	private ActionBar actionBar;

	LoginActivity activity;
	private LoginLoaderCallbacks loaderCallbacks;
	/**
	 * Read from the serializable "FromWhereType" extra; null when the extra is absent, and then no
	 * exit sends a handler message.
	 */
	LoginSource fromWhere;

	// 在LoginActivity屏幕中显示第一次时
	boolean showTransition = true;

	String account;

	String password;
	/**
	 * Starts false; the back key sends message 1 only while this is true and the origin is the
	 * account manager.
	 */
	boolean notifyAccountManager = false;
	@InjectView(R.id.id_edittext_manage_account_username)
	private EditText usernameInput;

	Handler handler = new LoginHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.fragment_login);
		loaderCallbacks = new LoginLoaderCallbacks(this, this);
		fromWhere = (LoginSource) this.getIntent().getSerializableExtra(
				"FromWhereType");
		initViews();

	}

	@Override
	public void onResume() {
		// showTransition starts true and is cleared here, so the slide-in animation plays only on
		// the first resume.
		if (showTransition) {
			overridePendingTransition(R.anim.more_translate_show, 0);
			showTransition = false;
		}
		super.onResume();
	}

	public void OnClickLisener(View v) {
		switch (v.getId()) {
		// 注册
		case R.id.id_buttom_manage_account_register:
			Intent intent = new Intent();
			intent.setClass(this, Register.class);
			// Request code 24 is the value onActivityResult checks for a finished registration.
			startActivityForResult(intent, 24);

			break;
		case R.id.id_buttom_manage_account_login:// 忘记密码
			// Without a network only a long toast appears and no screen opens.
			if (NetworkUtils.isNetworkAvailable(this)) {
				Intent passwordIntent = new Intent();
				// account is filled by attemptLogin, so it is null if no login has been tried yet.
				passwordIntent.putExtra("account", account);
				passwordIntent.setClass(this, FindPassword.class);
				startActivity(passwordIntent);
			} else {
				ToastUtils.showToast(R.string.str_public_not_networking, Toast.LENGTH_LONG);
			}

			break;
		}

	}

	private void initViews() {
		actionBar.setProgressBarVisibility(View.GONE);
		actionBar.setHomeAction(new LoginHomeAction(this));
		actionBar.addAction(new LoginTitleAction(this, getString(R.string.str_lable_05)));
		actionBar.setBackgroundDrawable(R.drawable.actionbar_background);

		passwordInput.setOnEditorActionListener(new PasswordEditorActionListener(this));
		usernameLabel.getViewTreeObserver().addOnGlobalLayoutListener(
				new UsernameLabelLayoutListener(this));
	}

	public void attemptLogin() {

		boolean cancel = false;
		View focusView = null;

		usernameInput.setError(null);
		passwordInput.setError(null);

		account = usernameInput.getText().toString();
		password = passwordInput.getText().toString();

		// The password is checked before the account, so when both are empty both fields get an
		// error and focusView ends on the username field.
		if (TextUtils.isEmpty(password)) {
			passwordInput.setError(getString(R.string.str_public_input));
			focusView = passwordInput;
			cancel = true;
		}
		if (TextUtils.isEmpty(account)) {
			usernameInput.setError(getString(R.string.str_public_input));
			focusView = usernameInput;
			cancel = true;
		}

		if (cancel) {
			// There was an error; don't attempt login and focus the first
			// form field with an error.
			focusView.requestFocus();
		} else {
			// Kick off the loader that performs the user login attempt.
			 getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// Only a first, unrepeated back press can send message 1, and only with the flag set
			// and the account-manager origin.
			if (notifyAccountManager && fromWhere != null&&fromWhere==LoginSource.FROM_ACCOUNT_MANGER) {
				handler.sendEmptyMessage(1);
			}
			activity.finish();
			activity.overridePendingTransition(0, R.anim.more_translate_fadin);
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 0 closes this screen with RESULT_OK.
		if (requestCode == 0) {
			setResult(RESULT_OK);
			finish();
		} else if (requestCode == 0) {
			if (fromWhere != null&&fromWhere==LoginSource.FROM_ACCOUNT_MANGER) {
				handler.sendEmptyMessage(1);
			}
			finish();

		} else if (resultCode == 1
				&& requestCode == 24) {

			// Reached for request 24 with result code 1: the login broadcast is sent, a success
			// toast shows, then the username editor opens and this screen finishes with RESULT_OK.
			Intent i = new Intent();
			i.setAction("ANDROID.ACTION.USER_LOGIN_ACTION");
			sendBroadcast(i);

			ToastUtils.showToast(
					getString(R.string.str_register_succeed),
					Toast.LENGTH_SHORT);
			setResult(RESULT_OK);
			Intent alteruserintent = new Intent();
			alteruserintent.setClass(activity, AlterUserName.class);

			startActivity(alteruserintent);
			finish();
			activity.overridePendingTransition(0, R.anim.more_translate_fadin);
			
			// The handler is still notified after finish(), since finish() does not end this
			// method.
			if (fromWhere != null&&fromWhere==LoginSource.FROM_ACCOUNT_MANGER) {
				handler.sendEmptyMessage(1);
			}
		}

	}
}
