/*
 * Paged response model listing shops. data holds the paging counters and the shop list, and each
 * Shop has an id, a name and a prize count.
 */
package com.sytavel.ui.models;

import java.util.List;

public class ShopInfo extends ModelUtil {

	private ShopInfo.Data data;

	public ShopInfo.Data getData() {
		return data;
	}

	public void setData(ShopInfo.Data data) {
		this.data = data;
	}

	public static class Shop {
	    public String shopID;
	    public String shopName;
	    /**
	     * Stored as a String here, unlike the int prizeNum in PrizeInfos.PrizeInfo.
	     */
	    public String prizeNum;

	    public Shop() {
	    }
	}

	/**
	 * The list inside is also named data, so callers reach the shops through getData().data.
	 */
	public static class Data {
	    public int totalPage;
	    public int pageSize;
	    public int currentPage;
	    public List<ShopInfo.Shop> data;

	    public Data() {
	    }
	}
}
