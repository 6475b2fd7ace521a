/*
 * Gson model of one page of the shop search, carrying the paging counters and the shop rows.
 */
package com.sytavel.ui.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the shop search. The paging counters sit at the top level and the shops come from
 * the JSON key "data".
 */
public class RestaurantInfos extends ModelUtil {

	/**
	 * Each counter is filled by name from the top-level JSON and stays 0 when its key is missing.
	 */
	public int totalPage, totalRow, pageSize, currentPage;
	/** Notice shown for the shops that are not online. */
	public String notOnlineMsg;
	@SerializedName(value = "data")
	private ArrayList<RestaurantInfo> itenList;

	/**
	 * Returns the list itself rather than a copy, so a caller's changes show in this page. It is
	 * null when "data" is absent.
	 */
	public ArrayList<RestaurantInfo> getItenList() {
		return itenList;
	}

	/**
	 * A shop row of the search result. The int flags are 1 when the service is offered (and, for
	 * the *Open flags, open now).
	 */
	public static class RestaurantInfo implements Serializable {
		/**
		 * Row fields are read by name. An int flag stays 0 when its key is absent, which reads the
		 * same as the service not being offered.
		 */
		public String shopID;
		public String shopName;
		public String shopPhoto;
		public String address;
		public String expense;
		public String types;
		public String distance;
		public String couponMessage;
		public int isOnline;
		public int isRecommend;
		public int booking;
		public int bookingOpen;
		public int selfTakeout;
		public int selfTakeoutOpen;
		public int roomTakeout;
		public int roomTakeoutOpen;
	}
}
