/*
 * Volley string listener that discards every response, used for the crash upload whose reply is
 * ignored.
 */
package com.sytavel.util;

import com.android.volley.Response;

class NoOpResponseListener implements Response.Listener<String>
{
	@Override
	public void onResponse( String response )
	{
		// nothing
	}

	final CrashHandler crashHandler;

	NoOpResponseListener( CrashHandler crashHandler )
	{
		this.crashHandler = crashHandler;
	}
}
