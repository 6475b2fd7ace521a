/*
 * Hook that GsonRequest calls after parsing, with the typed object and the raw JSON.
 */
package com.sytavel.util;

import org.json.JSONObject;

public interface ParseCallback<T>
{
	void onParsed( final T response, JSONObject jsonObject );
}
