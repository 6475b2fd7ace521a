/*
 * Turns the raw promote-check JSON into a model on the adapter: an isCheckPromote of 1 gives
 * restaurant detail info, and any other value gives an order menu, which OpenRestaurantCallback
 * then reads.
 */
package com.sytavel.ui.restaurants;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.ui.models.RestaurantDetailInfo;
import com.sytavel.util.JsonParser;
import com.sytavel.util.ParseCallback;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class PromoteCheckCallback implements ParseCallback<ModelUtil> {

	final RestaurantListAdapter adapter;

	PromoteCheckCallback(RestaurantListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onParsed(ModelUtil response, JSONObject json) {
		if (response.getKey() != 200) {
			return;
		}
		// A missing isCheckPromote or a failed parse is only logged, and the adapter models are
		// left unchanged.
		try {
			if (json.getInt("isCheckPromote") == 1) {
				adapter.restaurantDetail = JsonParser.parse(json.toString(),
						RestaurantDetailInfo.class);
			} else {
				adapter.orderMenu = JsonParser.parse(json.toString(),
						OrderMenuItems.class);
			}
		} catch (JSONException exception) {
			exception.printStackTrace();
		} catch (IOException exception) {
			exception.printStackTrace();
		}
	}
}
