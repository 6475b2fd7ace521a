/*
 * Acts on the server reply to an uploaded crash, judging only the response and its key. On
 * failure, mode 1 stores the item for a later retry; on key 200, mode 0 deletes the stored row.
 * Either way all activities are finished afterwards.
 */
package com.sytavel.util;

import com.android.volley.VolleyError;
import com.sytavel.ActivityStack;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.ModelUtil;

class CrashUploadListener implements ResponseListener<ModelUtil>
{
	final CrashHandler crashHandler;
	final int mode;
	final CrashItem crashItem;

	CrashUploadListener( CrashHandler crashHandler, int mode, CrashItem crashItem )
	{
		this.crashHandler = crashHandler;
		this.mode = mode;
		this.crashItem = crashItem;
	}

	@Override
	public void onResponse( ModelUtil response, VolleyError error )
	{
		// A null response, as after a network error, counts as failure just like any key other
		// than 200.
		if ( response == null || response.getKey() != 200 )
		{
			if ( mode == 1 )
				if ( crashHandler.crashDatabase != null )
					crashHandler.crashDatabase.insertCrash( crashItem );
			ActivityStack.getInstance().finishAll();
			return;
		}
		if ( response.getKey() == 200 )
		{
			if ( mode == 0 )
				if ( crashHandler.crashDatabase != null )
					crashHandler.crashDatabase.deleteCrash( crashItem );
			ActivityStack.getInstance().finishAll();
		}
	}
}
