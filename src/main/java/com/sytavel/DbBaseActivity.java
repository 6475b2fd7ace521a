/*
 * Base activity that gets an ORMLite open helper when it is created and gives it back when it is
 * destroyed. It also registers the activity with ActivityStack for exactly its lifetime.
 * Subclasses choose the helper type through H and can override how the helper is created or
 * released.
 */
package com.sytavel;

import android.content.Context;
import android.os.Bundle;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.sytavel.ui.BaseActivity;

public abstract class DbBaseActivity<H extends OrmLiteSqliteOpenHelper> extends BaseActivity {

	private volatile H dbHelper;
	private volatile boolean helperCreated = false;
	private volatile boolean destroyed = false;
	public DbBaseActivity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		// The null check means onCreate obtains a helper only once per instance. Each successful
		// get must be matched by the single release in onDestroy, so OpenHelperManager's shared
		// usage count stays balanced.
		if (dbHelper == null) {
			dbHelper = createDbHelper(this);
			helperCreated = true;
		}
		ActivityStack.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseDbHelper(dbHelper);
		ActivityStack.getInstance().removeActivity(this);
		destroyed = true;

	}

	/**
	 * Unchecked cast: OpenHelperManager resolves the helper class by itself, so if that class is
	 * not H, the error surfaces where the helper is used, not here.
	 */
	protected H createDbHelper(Context context) {
		return (H) OpenHelperManager.getHelper(context);
	}

	/**
	 * Release goes through OpenHelperManager's own count, not the passed instance. Clearing the
	 * field lets a later onCreate on the same object get a fresh helper.
	 */
	protected void releaseDbHelper(H helper) {
		OpenHelperManager.releaseHelper();
		dbHelper = null;
	}
}
