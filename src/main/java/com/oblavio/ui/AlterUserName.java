/*
 * Shows a dialog-style window for entering a new user name. The window flags make touches outside
 * it arrive as ACTION_OUTSIDE, and onTouchEvent consumes them, while the back and home keys are
 * swallowed, so neither closes the window. A click handled by onClick checks the network and the
 * input, then restarts loader 1 with UserNameLoaderCallbacks showing progress.
 */
package com.oblavio.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.oblavio.UIApplication;
import com.oblavio.util.NetworkUtils;
import com.oblavio.util.ToastUtils;

import roboguice.inject.InjectView;

/**
 * 该类用于修改用户名
 * 
 */
public class AlterUserName extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.id_alterUserName_et_userName)
	EditText userNameInput;

	@InjectView(R.id.parentPanel)
	private FrameLayout rootPanel;

	UserNameLoaderCallbacks loaderCallbacks;
	AlterUserName activityContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.layout_sys_alter_username_windows, null);
		this.setContentView(view);
		// FLAG_NOT_TOUCH_MODAL passes outside touches to the windows behind, and
		// FLAG_WATCH_OUTSIDE_TOUCH also reports them here as ACTION_OUTSIDE.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		activityContext = this;
		loaderCallbacks = new UserNameLoaderCallbacks(this, activityContext);
		// Stretches the root panel to the screen size recorded by UIApplication.
		ViewGroup.LayoutParams layoutParams = rootPanel.getLayoutParams();
		layoutParams.height = UIApplication.getInstance().getScreenHeight() ;
		layoutParams.width = UIApplication.getInstance().getScreenWidth();
		rootPanel.setLayoutParams(layoutParams);
		rootPanel.setOnClickListener(new RootPanelClickListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes outside touches instead of letting the default handling act on them.
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			return true;
		}
		return super.onTouchEvent(event);
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for back and home, so neither key reaches the default handling.
		return (KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_HOME == keyCode) ? true : super.onKeyDown(keyCode,
				event);
	}

	@Override
	public void onClick(View v) {
		if (NetworkUtils.isNetworkAvailable(UIApplication.getInstance())) {
			// The input is trimmed first, so a name of only spaces counts as empty.
			if (TextUtils.isEmpty(userNameInput.getText().toString().trim())) {
				ToastUtils.show(R.string.str_register_nicename, Toast.LENGTH_SHORT);
			} else {
				loaderCallbacks.setShowProgress(true);
				// restartLoader drops any earlier loader with id 1, so every valid click starts a
				// new request.
				getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);
			}
		} else {
			ToastUtils.show(R.string.str_public_not_networking, Toast.LENGTH_LONG);
		}
	}

}
