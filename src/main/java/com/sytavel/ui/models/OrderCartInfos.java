/*
 * Paged response of cart orders: data holds one page of OrderCartItem entries with current page,
 * page size and total counts.
 */
package com.sytavel.ui.models;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderCartInfos extends BaseModel implements Serializable {
	OrderCartInfo data;

	public OrderCartInfo getData() {
		return data;
	}

	public static class OrderCartInfo implements Serializable {
		public int currentPage;
		public ArrayList<OrderCartItem> data;
		public int pageSize;
		public int totalPage;
		public int totalRow;
	}

	/**
	 * A cart entry serving as a CartItemAble: getName returns shopName, getDate returns
	 * cartDddtime and getShopId returns shopId.
	 */
	public static class OrderCartItem implements CartItemAble, Serializable {
		String cartDddtime, shopName, shopId, remark, cartId;

		@Override
		public String getName() {
			return shopName;
		}

		@Override
		public String getDate() {
			return cartDddtime;
		}

		public String getCartId() {
			return cartId;
		}


		@Override
		public String getShopId() {
			return shopId;
		}
	}


}
