/*
 * IOException that carries a Gson parse error's message and cause, and logs the message under
 * GsonListRequest.LOG_TAG.
 */
package com.sytavel.util;

import android.util.Log;

import com.google.gson.JsonParseException;

import java.io.IOException;

class JsonParseIOException extends IOException
{
	private static final long serialVersionUID = 3774706606129390273L;

	public JsonParseIOException( JsonParseException ex )
	{
		super( ex.getMessage() );
		Log.d( GsonListRequest.LOG_TAG, "JsonException-->>" + ex.getMessage() );
		this.initCause( ex );
	}

}
