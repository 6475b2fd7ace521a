/*
 * Holds the coordinates, name, address and type text of one shop in private fields behind getters
 * and setters. Because it is Serializable, it can travel between screens in an Intent extra.
 */
package com.sytavel.ui.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A shop's place on the map. Read from the "data" list of the shop search, or filled by hand from
 * a shop's details, and passed as the extra "LocationInfo".
 */
public class LocationInfo implements Serializable {
	/**
	 * A fixed version number keeps a serialized instance readable after the class is rebuilt, as
	 * long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String shopID;
	private String shopName;
	private String address;
	/**
	 * Both coordinates are primitives, so a shop with no coordinates in the JSON reads as 0.0
	 * rather than null.
	 */
	private double latitude;
	private double longitude;
	/** The shop's types text, shown as the marker's snippet. */
	@SerializedName("types")
	private String shopType;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopID() {
		return shopID;
	}

	public void setShopID(String shopID) {
		this.shopID = shopID;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * shopType has no setter, so only Gson fills it, through the "types" key. An instance built by
	 * hand returns null here.
	 */
	public String getShopType() {
		return shopType;
	}
}
