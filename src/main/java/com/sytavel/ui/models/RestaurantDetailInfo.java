package com.sytavel.ui.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RestaurantDetailInfo extends ModelUtil implements Serializable {

	/**
	 * Filled from the JSON key "data". It is null when the response lacks it.
	 */
	@SerializedName(value = "data")
	RestaurantDetailInfo$DetailInfo detailInfo;

	public RestaurantDetailInfo$DetailInfo getDetailInfo() {
		return detailInfo;
	}

	
}
