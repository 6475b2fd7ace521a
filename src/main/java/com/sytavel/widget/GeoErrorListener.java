/*
 * Volley error listener that the prompt attaches to its geocoding and city-list requests; it holds
 * the owning prompt.
 */
package com.sytavel.widget;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GeoErrorListener implements Response.ErrorListener {

	final LocationPrompt owner;
	
	GeoErrorListener(LocationPrompt owner){
		this.owner = owner;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {

	}
}
