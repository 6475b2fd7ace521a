/*
 * Holds one ordered dish as read-only data: its id, name, chosen style, quantity, current and
 * original prices, pack fee, remarks, price styles and package items. It also offers a price-drop
 * check and a debug string, and because it is Serializable the nested lists are written along with
 * it.
 */
package com.sytavel.ui.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class OrderDisheItem implements Serializable{
	private String currentStyle;
	private String dishesId;
	private ArrayList<HashMap<String, String>> remark;
	private int isPackage;
	private ArrayList<CookbookItem.PriceType> priceStyle;
	private ArrayList<CookbookItem.PackageItem> packageItem;
	private double quantity;
	private double currentPrice;
	private String dishesName;
	private String discount;
	private double packfee;
	private double originalPrice;
	public ArrayList<HashMap<String, String>> getRemark() {
		return remark;
	}
	
	public double getOriginalPrice() {
		return originalPrice;
	}
	/**
	 * Returns the packfee field; the getter's spelling differs from the field name.
	 */
	public double getPackFree() {
		return packfee;
	}
	/**
	 * True only when the original price is strictly above the current one. For example, original
	 * 20.0 and current 18.0 give true, while 18.0 against 20.0 or two equal prices give false; the
	 * doubles are compared exactly.
	 */
	public boolean hasPromote() {
		return originalPrice != currentPrice && originalPrice > currentPrice;
	}
	private int isMoreStyle;
	public int getIsMoreStyle() {
		return this.isMoreStyle;
	}
	
	public String getCurrentStyle() {
		return currentStyle;
	}
	public String getDishesId() {
		return dishesId;
	}
	public int getIsPackage() {
		return isPackage;
	}
	public ArrayList<CookbookItem.PriceType> getPriceStyle() {
		return priceStyle;
	}
	public ArrayList<CookbookItem.PackageItem> getPackageItem() {
		return packageItem;
	}
	public double getQuantity() {
		return quantity;
	}
	public double getCurrentPrice() {
		return currentPrice;
	}
	
	public String getDishesName() {
		return dishesName;
	}
	/**
	 * Builds a bracketed key=value summary for logs; not every field appears in it.
	 */
	@Override
	public String toString() {
		return "OrderDishes [currentStyle=" + currentStyle + ", dishesId="
				+ dishesId + ", currentPriceType=" + ", remark=" + remark
				+ ", isPackage=" + isPackage + ", priceStyle=" + priceStyle
				+ ", packageItem=" + packageItem + ", quantity=" + quantity
				+ ", currentPrice=" + currentPrice + ", currentTypeInfo="
				+ ", dishesName=" + dishesName + ", discount=" + discount + "]";

	}
}
