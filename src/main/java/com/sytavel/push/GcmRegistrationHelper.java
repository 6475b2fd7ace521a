/*
 * Registers the device with Google Cloud Messaging when Play Services are present and caches the
 * registration ID with the app version code in private shared preferences. register checks
 * availability, reads the cached ID, and starts a GcmRegisterTask only when none is usable; that
 * task writes registrationId and calls storeRegistrationId from its background thread. A cached ID
 * is discarded when the stored version differs from the running one.
 */
package com.sytavel.push;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sytavel.UIApplication;

import java.util.concurrent.atomic.AtomicInteger;

public class GcmRegistrationHelper {
	/**
	 * Set by register and used by GcmRegisterTask for the GCM instance lookup and storage, so
	 * register must run before the task.
	 */
	Activity activity;
	String senderId = "YOUR_GCM_SENDER_ID";
	String registrationId;
	AtomicInteger counter = new AtomicInteger();
	GoogleCloudMessaging gcm;

    public void register(Activity activity) {
    	this.activity = activity;
    	// Check device for Play Services APK. If check succeeds,
    	// proceed with GCM registration.
    	if (isPlayServicesAvailable()) {
    		gcm = GoogleCloudMessaging.getInstance(this.activity);
    		registrationId = getRegistrationId();
    		// An empty string here means there is no cached ID or the app version changed; either
    		// case triggers re-registration.
    		if (registrationId==null || registrationId.isEmpty()) {
    			registerInBackground();//用户注册或者App更新时注册服务
    		}
    	} else {
    		Log.i("GCMDemo", "No valid Google Play Services APK found.");
    	}
    }
    
    private boolean isPlayServicesAvailable(){
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        // 0 means the services are available
        if (resultCode != 0) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
            }
            return false;
        }
        return true;
    }

    public static String getRegistrationId() {
		final SharedPreferences prefs = UIApplication.getInstance().getSharedPreferences(
				"PROPERTY_REG_ID_TAG", Context.MODE_PRIVATE);
		String registrationId = prefs.getString("registration_id", "");
		if (registrationId.isEmpty()) {
			Log.i("GCMDemo", "Registration not found.");
			return "";
		}
		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
		if (registeredVersion != UIApplication.getInstance().getVersionCode()) {
			Log.i("GCMDemo", "App version changed.");
			return "";
		}
		return registrationId;
	}
	
	private SharedPreferences getGcmPreferences() {
		return UIApplication.getInstance().getSharedPreferences("PROPERTY_REG_ID_TAG", Context.MODE_PRIVATE);
	}
	
	private void registerInBackground() {
		new GcmRegisterTask(this).execute(new Void[]{null, null, null});
	}
	final void onRegistered() {
    }
    
    /**
     * Runs on the task's background thread, so the synchronous commit does not block the UI; the
     * keys written here must match those getRegistrationId reads.
     */
    final void storeRegistrationId(Context context, String regId) {
    	final SharedPreferences prefs = getGcmPreferences();
    	int appVersion = UIApplication.getInstance().getVersionCode();
    	Log.i("GCMDemo", "Saving regId on app version " + appVersion);
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putString("registration_id", regId);
    	editor.putInt("appVersion", appVersion);
    	editor.commit();
    }
}
