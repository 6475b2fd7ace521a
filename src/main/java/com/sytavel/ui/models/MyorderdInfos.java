/*
 * Wraps a container holding cart orders plus pending and successful takeout lists; each public
 * getter returns null when data is missing instead of throwing.
 */
package com.sytavel.ui.models;

// 订单状况返回JSON
public class MyorderdInfos extends ModelUtil {

	MyorderdInfoContaner data;

	public OrderCartInfos getorderCart() {
		return getData() == null ? null : getData().orderCarts;
	}

	public TakeoutInfos.TakeoutInfoData getTakeoutList() {
		return getData() == null ? null : getData().takeoutList;
	}

	public TakeoutInfos.TakeoutInfoData getSuccessList() {
		return getData() == null ? null : getData().takeoutSuccessList;
	}

	/**
	 * Private, so callers reach the container only through the null-checked getters.
	 */
	private MyorderdInfoContaner getData() {
		return data;
	}

	static class MyorderdInfoContaner {
		public OrderCartInfos orderCarts;
		public TakeoutInfos.TakeoutInfoData takeoutList;
		public TakeoutInfos.TakeoutInfoData takeoutSuccessList;
	}

}
