package com.sytavel.ui.models;

public class ShopInfo extends ModelUtil {

	/**
	 * Response payload. getData returns null until it is set or parsed.
	 */
	private ShopInfo$Data data;

	public ShopInfo$Data getData() {
		return data;
	}

	public void setData(ShopInfo$Data data) {
		this.data = data;
	}

}
