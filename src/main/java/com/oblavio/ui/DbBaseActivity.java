package com.oblavio.ui;

import android.content.Context;
import android.os.Bundle;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.oblavio.ActivityStack;

import roboguice.activity.RoboFragmentActivity;

/**
 * Base activity that owns one OrmLite helper per instance. The helper is created in onCreate and
 * released in onDestroy, and the activity is registered with ActivityStack for the same span.
 */
public abstract class DbBaseActivity<H extends OrmLiteSqliteOpenHelper> extends RoboFragmentActivity {              
	
	/**
	 * Only valid between onCreate and onDestroy. Outside that window it throws
	 * IllegalStateException, and the message tells which side of the window the call fell on.
	 */
	public H getHelper() {
        if (helper == null) {
            if (!helperCreated) {
                throw new IllegalStateException("A call has not been made to onCreate() yet so the helper is null");
            } else if (helperDestroyed) {
                throw new IllegalStateException(
                                "A call to onDestroy has already been made and the helper cannot be used after that point");
            } else {
                throw new IllegalStateException("Helper is null for some unknown reason");
            }
        } else {
            return helper;
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Guard so the helper is created at most once per instance.
		if (helper == null) {			
			helper = createHelper(this);
			helperCreated=true;
		}
		ActivityStack.getInstance().addActivity(this);	
		// The helper is ready before super.onCreate runs, so code reached from it can already call
		// getHelper().
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {		
        super.onDestroy();       
        releaseHelper(helper);
        ActivityStack.getInstance().removeActivity(this);
        // releaseHelper has nulled the helper, so getHelper now takes the onDestroy branch instead
        // of the not-created one.
        helperDestroyed = true;
    }
	
	///////////////////////////
	// protected methods
	///////////////////////////
	   
    /** This is called internally by the class to populate the helper object instance. This should not be called directly
     * by client code unless you know what you are doing. Use {@link #getHelper()} to get a helper instance. If you are
     * managing your own helper creation, override this method to supply this activity with a helper instance.
     * <p>
     * <b> NOTE: </b> If you override this method, you most likely will need to override the
     *                {@link #releaseHelper(OrmLiteSqliteOpenHelper)} method as well.
     * */
    protected H createHelper(Context context) {
    	// Unchecked cast, so nothing here checks that the helper is an H. A mismatch shows up as a
    	// ClassCastException where the typed result is used.
    	return (H) OpenHelperManager.getHelper(context);
    }

    /** Release the helper that was previously returned by a call to {@link #createHelper(Context)}. This will be called by
     * the class in the onDestroy() method. Most people should not need to override this method.
     * <p>
     * <b> NOTE: </b> If you override this method, you most likely will need to override the
     *                {@link #createHelper(Context)} method as well.
     * */
    protected void releaseHelper(H helper) {
        // OpenHelperManager counts users, so each createHelper must be matched by exactly one
        // release.
        OpenHelperManager.releaseHelper();
        this.helper = null;
    }
    
    private volatile H helper;
    private volatile boolean helperCreated = false;
    private volatile boolean helperDestroyed = false;
	
}
