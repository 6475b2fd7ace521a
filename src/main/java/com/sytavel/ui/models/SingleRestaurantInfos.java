/*
 * Paged list of restaurants read by Gson, with the list taken from the "data" key. getTotalPage
 * and getItenList guard against missing values, so callers get at least one page and a non-null
 * list. RestaurantInfo holds one shop's summary, its service flags and its dishes. Its clone gives
 * the copy a new list that holds the clone of each dish.
 */
package com.sytavel.ui.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class SingleRestaurantInfos implements Serializable {

	/**
	 * Fixed so that serialized objects stay readable while the fields stay compatible, instead of
	 * depending on a computed default.
	 */
	private static final long serialVersionUID = -4359942747097082623L;
	int totalPage;
	public int totalRow, pageSize, currentPage;
	@SerializedName(value = "data")
	private ArrayList<SingleRestaurantInfos.RestaurantInfo> itenList;

	public int getTotalPage() {
		// A missing or zero totalPage reads as 1, so a loop from page 1 to getTotalPage runs once
		// even for an empty response.
		return totalPage == 0 ? 1 : totalPage;
	}

	public int getTotalRow() {
		return totalRow;
	}

	public void setTotalRow(int totalRow) {
		this.totalRow = totalRow;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public ArrayList<SingleRestaurantInfos.RestaurantInfo> getItenList() {
		// When Gson found no data, the first call creates an empty list and keeps it, so later
		// calls return that same list and anything added to it stays.
		if (itenList == null)
			itenList = new ArrayList<SingleRestaurantInfos.RestaurantInfo>();
		return itenList;
	}

	public void setItenList(ArrayList<SingleRestaurantInfos.RestaurantInfo> itenList) {
		this.itenList = itenList;
	}

	public static class RestaurantInfo implements Serializable, Cloneable {
	    private static final long serialVersionUID = -811872716616815293L;
	    public String keywords;
	    public String shopName;
	    public String shopPhoto;
	    public String distance;
	    public String latitude;
	    public String longitude;
	    public String shopID;
	    public String dislikeNum;
	    public String likeNum;
	    public String address;
	    public String expense;
	    public String themeType;
	    public String types;
	    public ArrayList<String> keywordsID;
	    /**
	     * These two flags start at 1, so an object built with the no-argument constructor keeps 1
	     * wherever the source gives no value.
	     */
	    public int isdelete = 1;
	    public int isPushInfo = 1;
	    public int isCarte;
	    public int isTakeout;
	    public int isOnline;
	    public int booking;
	    public int isBooking;
	    public int isRecommend;
	    public int roomTakeout;
	    public int roomTakeoutOpen;
	    public int selfTakeout;
	    public int selfTakeoutOpen;
	    public int bookingOpen;
	    public ArrayList<Dishes> dishes;


	    public RestaurantInfo() {
	    }

	    // 菜品列表逐项复制
	    @Override
	    public SingleRestaurantInfos.RestaurantInfo clone() {
	        SingleRestaurantInfos.RestaurantInfo clone = null;

	        try {
	            // super.clone copies every field shallowly, so at first the copy shares this
	            // object's dishes list; the block below replaces it.
	            clone = (SingleRestaurantInfos.RestaurantInfo)super.clone();
	            if(this.dishes != null) {
	                ArrayList cloneDishes = new ArrayList();
	                // At this point clone.dishes is still the same list as this.dishes, so this
	                // walks the original dishes.
	                Iterator iterator = clone.dishes.iterator();

	                while(iterator.hasNext()) {
	                    Dishes dish = (Dishes)iterator.next();
	                    cloneDishes.add(dish.clone());
	                }

	                clone.dishes = cloneDishes;
	            }
	        } catch (CloneNotSupportedException e) {
	            e.printStackTrace();
	        }

	        return clone;
	    }
	}
}
