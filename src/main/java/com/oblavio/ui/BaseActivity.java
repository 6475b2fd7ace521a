/*
 * Registers each activity with AppManager in onCreate and removes it in onDestroy, so AppManager
 * tracks every subclass only while it is alive.
 */
package com.oblavio.ui;

import android.os.Bundle;

import com.oblavio.AppManager;

import roboguice.activity.RoboFragmentActivity;

public class BaseActivity extends RoboFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager app = AppManager.getInstance();
		app.removeActivity(this);
	}

}
