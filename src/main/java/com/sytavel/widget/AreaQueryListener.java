/*
 * Volley listener for the city-list request. It hands the raw string to a new AreaParseTask in
 * mode 1, carrying the region captured at request time.
 */
package com.sytavel.widget;

import com.android.volley.Response;

class AreaQueryListener implements Response.Listener<String> {

	final LocationPrompt owner;
	final String province;
	final String city;
	final String district;
	
	AreaQueryListener(LocationPrompt owner, String province, String city, String district){
		this.owner = owner;
		this.province = province;
		this.city = city;
		this.district = district;
	}
	
	@Override
	public void onResponse(String s) {

		new AreaParseTask(owner, province, city, district, 1).execute(s);
	}
}
