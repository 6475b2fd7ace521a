/*
 * Registers with GCM in the background for a GcmRegistrationHelper: doInBackground obtains a
 * registration ID and stores it through the helper, and onPostExecute logs the returned string,
 * which is the ID on success or the exception message on failure.
 */
package com.sytavel.push;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sytavel.util.Logger;

import java.io.IOException;

class GcmRegisterTask extends AsyncTask{
	final GcmRegistrationHelper registrar;
	
	GcmRegisterTask(GcmRegistrationHelper helper){
		registrar = helper;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// The cast holds because registerInBackground passes a Void[] array, which arrives here
		// unchanged.
		return registerGcm((Void[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		logRegistrationId((String)result);
	}
	
	protected String registerGcm(Void... params){
		String msg = "";
		try {
			if (registrar.gcm == null) {
                registrar.gcm = GoogleCloudMessaging.getInstance(registrar.activity);
            }
            // The helper's callback and storage run only after register returns an ID; an
            // IOException skips both.
            registrar.registrationId = registrar.gcm.register(registrar.senderId);
            msg = registrar.registrationId;
            registrar.onRegistered();
            //持久化保存regId和appVersion
            registrar.storeRegistrationId(registrar.activity, registrar.registrationId);
		} catch (IOException ex) {
			msg = ex.getMessage();
		}
		return msg;
	}
	
	protected void logRegistrationId(String regId){
		Logger.debug("registration_id-->>" + regId);
	}
}
