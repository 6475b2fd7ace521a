package com.sytavel.ui.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SingleRestaurantInfos implements Serializable {

	/**
	 * A fixed UID keeps previously serialized instances readable after the class changes.
	 */
	private static final long serialVersionUID = -4359942747097082623L;
	int totalPage;
	public int totalRow, pageSize, currentPage;
	@SerializedName(value = "data")
	private ArrayList<SingleRestaurantInfos$RestaurantInfo> itenList;

	public int getTotalPage() {
		// A reported 0 is treated as one page, so paging logic never sees zero pages.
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

	public ArrayList<SingleRestaurantInfos$RestaurantInfo> getItenList() {
		// Never returns null. The created list is stored, so items added to it persist.
		if (itenList == null)
			itenList = new ArrayList<SingleRestaurantInfos$RestaurantInfo>();
		return itenList;
	}

	public void setItenList(ArrayList<SingleRestaurantInfos$RestaurantInfo> itenList) {
		this.itenList = itenList;
	}

}
