/*
 * Base activity that registers each instance with ActivityStack on creation and removes it on
 * destruction. It sets the app locale from the chosen language before subclasses inflate their
 * layouts. The title back layout and the menu key work only when a leftDrawerFragment is present.
 * Lookups of localized text go through LanguageManager.
 */
package com.sytavel.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import com.sytavel.ActivityStack;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.util.LanguageManager;
import com.sytavel.widget.OrverAllFragment;

import java.util.Locale;

public class BaseActivity extends FragmentActivity {

	private static int delayMs = 1000;
	private boolean enabled = true;
	OrverAllFragment overlayFragment;
	public BaseActivity self;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		ActivityStack.getInstance().addActivity(this);
		// Runs inside onCreate, before a subclass calls setContentView, so layouts inflated
		// afterwards use the chosen locale.
		applyLocale();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The lookup happens in onStart, after the subclass has set its content view, because the
		// drawer fragment lives in that layout.
		overlayFragment = (OrverAllFragment) getSupportFragmentManager()
			.findFragmentById(R.id.leftDrawerFragment);
		View backLayout = findViewById(R.id.title_back_btn_layout);
		if (backLayout != null) {
			if (overlayFragment != null) {
				backLayout.setOnClickListener(new BackClickListener(this));
			}
		}
		// Screens without the drawer fragment hide the back layout instead of leaving it without a
		// listener.
		if (overlayFragment == null && backLayout != null) {
			backLayout.setVisibility(View.GONE);
		}
	}

	public void initViews() {

	}

	protected OrverAllFragment getOverlayFragment() {
		return overlayFragment;
	}

	public String localize(String key) {
		if (!TextUtils.isEmpty(key)) {
			return LanguageManager.getText(key);
		}
		return "";
	}

	/**
	 * Keys of exactly one character are appended as literal text and longer keys are looked up.
	 * For example, ("title", ":") gives the localized title followed by ":". A null key throws; an
	 * empty argument list gives "".
	 */
	protected String localizeAll(String... keys) {
		String result = "";
		if (keys != null && keys.length > 0) {
			StringBuffer temp = new StringBuffer();
			for (String key : keys) {
				if (key.length() == 1) {
					temp.append(key);
				} else {
					temp.append(LanguageManager.getText(key));
				}
			}
			result = temp.toString();
		}
		return result;
	}

	@Override
    protected void onResume() {
		UIApplication.onActivityResumed();
		// Baidu push work is resumed on every resume while push is reported as disabled.
		if (!com.baidu.android.pushservice.PushManager.isPushEnabled(self)) {
			com.baidu.android.pushservice.PushManager.resumeWork(self);
		}
		super.onResume();
    }

	private final void applyLocale() {
		Resources resources = getResources();
		Configuration configuration = resources.getConfiguration();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		String lang = LanguageManager.getInstance().getLanguageType();
		// CHS maps to simplified Chinese, CHT to the Taiwan locale, and any other value, including
		// null, to English.
		if ("CHS".equals(lang)) {
			configuration.locale = Locale.SIMPLIFIED_CHINESE;
		} else if ("CHT".equals(lang)) {
			configuration.locale = Locale.TAIWAN;
		} else {
			configuration.locale = Locale.ENGLISH;
		}
		resources.updateConfiguration(configuration, metrics);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
    protected void onPause() {
		super.onPause();
		UIApplication.onActivityPaused();
		if (overlayFragment != null && overlayFragment.isAdded()) {
			overlayFragment.hideMenu();
		}
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		// Only the first back press (repeat count 0) is handled: it runs onBackPressed and then
		// finishes, returning true. The menu key toggles the drawer menu, and every other path
		// returns false.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			onBackPressed();
			this.finish();
			return true;
		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_MENU: {
				if (getOverlayFragment() != null) {
					getOverlayFragment().toggleMenu();
				}
				break;
			}
			default: {
			}
				break;
			}
		}
		return false;
	}

}
