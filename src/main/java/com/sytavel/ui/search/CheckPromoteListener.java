/*
 * Receives the parsed reply to the takeout check that SearchResultAdapter.checkTakeout sends, and
 * stores it on the adapter. OrderCheckListener later reads these fields to decide which screen to
 * open.
 */
package com.sytavel.ui.search;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.ui.models.RestaurantDetailInfo;
import com.sytavel.util.JsonParser;
import com.sytavel.util.ParseCallback;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class CheckPromoteListener implements ParseCallback<ModelUtil> {
	final SearchResultAdapter adapter;

	CheckPromoteListener(SearchResultAdapter resultAdapter) {
		adapter = resultAdapter;
	}

	@Override
	public void onParsed(ModelUtil result, JSONObject jsonObject) {
		// Only a reply with key 200 is stored; any other reply leaves both adapter fields as they
		// were.
		if (result.getKey() == 200) {
			try {
				// The same JSON body is parsed into one of two model types, chosen by the
				// isCheckPromote flag, so exactly one adapter field is assigned per reply.
				if (jsonObject.getInt("isCheckPromote") == 1) {
					adapter.detailInfo = JsonParser.parse(jsonObject.toString(), RestaurantDetailInfo.class);
				} else {
					adapter.menuItems = JsonParser.parse(jsonObject.toString(), OrderMenuItems.class);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
