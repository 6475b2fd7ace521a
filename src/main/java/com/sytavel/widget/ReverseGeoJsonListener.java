/*
 * Reads the first geocoding result's address_components and picks out province, city and district
 * by each component's first type tag. It then passes them to setRegion.
 */
package com.sytavel.widget;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class ReverseGeoJsonListener implements Response.Listener<JSONObject> {

	final LocationPrompt owner;
	
	ReverseGeoJsonListener(LocationPrompt owner){
		this.owner = owner;
	}
	
	@Override
	public void onResponse(JSONObject j) {
		try {
			// Missing results, an empty array or a malformed component throws here; the catch
			// below then skips setRegion entirely.
			JSONArray jArr = j.getJSONArray("results")
					.getJSONObject(0).getJSONArray("address_components");
			int len = jArr.length();
			String province = "";
			String city = "";
			String zone = "";
			for (int i = 0; i < len; i++) {
				JSONObject itemJson = jArr.getJSONObject(i);
				JSONArray typesJson = itemJson.getJSONArray("types");
				// Components with one type or fewer are skipped, and only the first type decides
				// the role, e.g. ["locality","political"] sets city.
				if (itemJson.isNull("types")
						|| typesJson.length() <= 1) {
					continue;
				}
				String type = typesJson.getString(0);
				if ("sublocality".equals(type)) {
					zone = itemJson.getString("long_name");
				} else if ("locality".equals(type)) {
					city = itemJson.getString("long_name");
				} else if ("administrative_area_level_1"
						.equals(type)) {
					province = itemJson.getString("long_name");
				}
			}
			// Parts not found stay empty, and setRegion ignores the call when province or city is
			// empty.
			owner.setRegion(province, city, zone);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
