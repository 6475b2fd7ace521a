/*
 * Gson fills a dish from the menu data, and the cart code keeps ordered lines in orderedList:
 * changeOrderedCount adds units to the last line, or to a fresh clone of the dish, and takes units
 * off the end. The price methods derive totals from price, the selected style index, the pack fee
 * and, for a package, the surcharges of the checked sub-items; PriceType chooses between the
 * takeout, self-pickup and promotion prices. clone gives each line its own remark and package
 * lists, and cloneWithLines also copies the lines, so a snapshot stays fixed.
 */
package com.sytavel.ui.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sytavel.util.PriceFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A dish of a shop's menu, and also one ordered line of it.
 * <p>
 * Every price method takes the order mode: 0 is takeout, 1 is self pickup. A dish with several
 * styles has one PriceType per style in price; once ordered, its ordered list holds one clone
 * per style (clone i has currentStyleIndex i), and each of those holds its own ordered lines.
 * Any other dish holds its ordered lines directly.
 */
public class CookbookItem implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	private String dishesId;
	private String dishesName;
	private String dishesCode;
	private String dishesDescription;
	private String picture;
	private String pictureThumb;
	private int quantity;
	/**
	 * Shared between a dish and all its clones, since clone copies only the reference.
	 */
	private PriceType[] price;
	/** 1 = the dish has several styles. */
	private int isMoreStyle;
	/** 1 = set meal (package). */
	private int isPackage;
	private double packfee;
	private int isSoldOut;
	/** 1 = the shop has stopped selling the dish for now. */
	private int isStop;
	private int isCollect;
	@SerializedName("packageItem")
	private ArrayList<PackageItem> packageData;
	@SerializedName("remark")
	private ArrayList<CheckedModel> remakItems;

	/** Style name; from the server's cart entries. */
	public String currentStyle;
	/** 0-based index into price of the selected style. */
	public int currentStyleIndex;
	/** Unit price and original unit price of a line of the queue's cart. */
	public double currentPrice;
	/**
	 * No method here sets it; hasPromote compares it with currentPrice.
	 */
	private double originalPrice;

	/** The ordered lines (or, for a dish with several styles, the per-style clones). */
	private ArrayList<CookbookItem> orderedList;
	/** 1 = the package details of this line are collapsed. */
	private int colose;

	public String getDishesId() {
		return dishesId;
	}

	public String getDishesName() {
		return dishesName;
	}

	public String getDishesCode() {
		return dishesCode;
	}

	public String getDishesDescription() {
		return dishesDescription;
	}

	public String getPicture() {
		return picture;
	}

	public String getPictureThumb() {
		return pictureThumb;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	/**
	 * The price entry of the selected style.
	 */
	public PriceType getPrice() {
		// currentStyleIndex must lie within price, or this throws; it is 0, the first style,
		// unless set.
		return price[currentStyleIndex];
	}

	public void setPrice(PriceType[] price) {
		this.price = price;
	}

	/** One entry per style; index i is style i. */
	public PriceType[] getMoreStylePrice() {
		return price;
	}

	public PriceType getMoreStylePriceByIndex() {
		return price[currentStyleIndex];
	}

	public int getIsMoreStyle() {
		return isMoreStyle;
	}

	public boolean isMoreStyle() {
		return isMoreStyle == 1;
	}

	public int getIsPackage() {
		return isPackage;
	}

	public double getPackfee() {
		return packfee;
	}

	public int getIsSoldOut() {
		return isSoldOut;
	}

	/**
	 * True when the dish cannot be ordered now: it is sold out or its sale is stopped.
	 */
	public boolean isShowActive() {
		// A sold-out dish still counts as active in isActive; only isStop affects that.
		return isSoldOut == 1 || isStop == 1;
	}

	/** False while the shop has stopped selling the dish. */
	public boolean isActive() {
		return isStop != 1;
	}

	public boolean isCollect() {
		return isCollect == 1;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	public ArrayList<PackageItem> getPackageData() {
		return packageData;
	}

	public void setPackageData(ArrayList<PackageItem> packageData) {
		this.packageData = packageData;
	}

	public ArrayList<CheckedModel> getRemakItems() {
		return remakItems;
	}

	public void setRemakItems(ArrayList<CheckedModel> remakItems) {
		this.remakItems = remakItems;
	}

	public ArrayList<CookbookItem> getOrderedList() {
		return orderedList;
	}

	public void setOrderedList(ArrayList<CookbookItem> orderedList) {
		this.orderedList = orderedList;
	}

	public boolean IsColose() {
		return colose == 1;
	}

	public void setColose(int colose) {
		this.colose = colose;
	}

	public double getOriginalPrice() {
		return originalPrice;
	}

	/** A queue cart line is promoted when its price is below the original price. */
	public boolean hasPromote() {
		// Example: an original price of 30 with a current price of 25 counts as promoted; equal
		// prices, or a current price above the original, do not.
		return originalPrice != currentPrice && originalPrice > currentPrice;
	}

	/** Price of a queue cart line for one unit. */
	public double getToatlQueuePrice() {
		return currentPrice;
	}

	// 套餐中已选子项的加价之和；固定子项(isChoose 0)不加价
	private static double getSurcharge(List<PackageItem> packages) {
		double surcharge = 0;
		if (packages != null) {
			for (PackageItem packageItem : packages) {
				// Fixed groups (isChoose 0) and groups with no sub-list add nothing.
				if (packageItem.isChoose() == 0 || packageItem.getSubList() == null) {
					continue;
				}
				for (SubMenuItem subMenuItem : packageItem.getSubList()) {
					if (subMenuItem.isChecked()) {
						// Example: a choosable group with checked sub-items at 3 and 2 and an
						// unchecked one at 4 adds 5.
						surcharge += subMenuItem.getSprice();
					}
				}
			}
		}
		return surcharge;
	}

	// 单份价格：所选规格的价格，套餐加上已选子项的加价
	private double getUnitPrice(int mode) {
		// Example: a selected style at 40 in this mode plus a surcharge of 5 gives 45 for one
		// package; a dish that is not a package ignores its package data.
		return getPrice().getPrice(mode) + (isPackage == 1 ? getSurcharge(packageData) : 0);
	}

	private double getUnitOriginPrice(int mode) {
		return getPrice().getOriginPrice(mode) + (isPackage == 1 ? getSurcharge(packageData) : 0);
	}

	/**
	 * True when list holds this dish's per-style clones: one per style, clone i at index i with
	 * currentStyleIndex i.
	 */
	private boolean isStyleList(ArrayList<CookbookItem> list) {
		// Example: with two styles, clones at indexes 0 and 1 carrying currentStyleIndex 0 and 1
		// pass; a list of any other size or order fails, and the dish is priced as a single style.
		if (list == null || price == null || list.size() != price.length) {
			return false;
		}
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).currentStyleIndex != i) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Price in the given mode. For a dish with several styles it is the total: the sum over its
	 * per-style clones of quantity times that style's price, or, for one per-style clone,
	 * quantity times its style's price. For any other dish it is the price of one unit (for a
	 * package with the surcharges of the chosen sub-items), which callers multiply by quantity.
	 */
	public double getToatlPrice(int mode) {
		if (isMoreStyle()) {
			if (isStyleList(orderedList)) {
				double total = 0;
				for (int i = 0; i < orderedList.size(); i++) {
					// Example: takeout prices of 10 and 12 with clone quantities of 2 and 1 give 2
					// × 10 + 1 × 12 = 32. Package surcharges are not added on this path.
					total += orderedList.get(i).getQuantity() * price[i].getPrice(mode);
				}
				return total;
			}
			// A single per-style clone, or a dish whose list is not a per-style list, uses its own
			// quantity and selected style.
			return quantity * getMoreStylePriceByIndex().getPrice(mode);
		}
		return getUnitPrice(mode);
	}

	/** As getToatlPrice, without the promotion. */
	public double getToatlOriginPrice(int mode) {
		if (isMoreStyle()) {
			if (isStyleList(orderedList)) {
				double total = 0;
				for (int i = 0; i < orderedList.size(); i++) {
					total += orderedList.get(i).getQuantity() * price[i].getOriginPrice(mode);
				}
				return total;
			}
			return quantity * getMoreStylePriceByIndex().getOriginPrice(mode);
		}
		return getUnitOriginPrice(mode);
	}

	/** As getToatlPrice, with the pack fee added to each unit. */
	public double getToatlPriceAddPackFree(int mode) {
		if (isMoreStyle()) {
			if (isStyleList(orderedList)) {
				double total = 0;
				for (int i = 0; i < orderedList.size(); i++) {
					// The pack fee is charged per unit: prices of 10 and 12, a pack fee of 1 and
					// quantities of 2 and 1 give 2 × 11 + 1 × 13 = 35.
					total += orderedList.get(i).getQuantity() * (price[i].getPrice(mode) + packfee);
				}
				return total;
			}
			return quantity * (getMoreStylePriceByIndex().getPrice(mode) + packfee);
		}
		// One unit including the pack fee; no quantity is applied here.
		return getUnitPrice(mode) + packfee;
	}

	/** The price of one unit of the selected style, as shown in the menu. */
	public String getToatlPriceShow(int mode) {
		// Uses the unit price whatever isMoreStyle says, so a dish with several styles shows only
		// its selected style.
		return PriceFormatter.format(getUnitPrice(mode));
	}

	public String getToatlOriginPriceShow(int mode) {
		return PriceFormatter.format(getUnitOriginPrice(mode));
	}

	/**
	 * This dish's original unit price with the package choice of cartItem.
	 */
	public double getPackageOriginPrice(CookbookItem cartItem, int mode) {
		// Adds cartItem's surcharges whether or not this dish is marked as a package; cartItem's
		// own price is not used.
		return getPrice().getOriginPrice(mode) + getSurcharge(cartItem.getPackageData());
	}

	/** Price of one unit of the selected style. */
	public double getMorePriceById(int mode) {
		return getMoreStylePriceByIndex().getPrice(mode);
	}

	public double getMoreOriginPriceById(int mode) {
		return getMoreStylePriceByIndex().getOriginPrice(mode);
	}

	/**
	 * True when o is the same dish with the same remarks checked and the same package sub-items
	 * chosen. The quantity is not compared.
	 */
	public boolean equalsValue(CookbookItem o) {
		// Two null ids count as the same dish, since TextUtils.equals treats two nulls as equal.
		if (o == null || !TextUtils.equals(dishesId, o.dishesId)) {
			return false;
		}
		int remarkCount = remakItems == null ? 0 : remakItems.size();
		int otherRemarkCount = o.remakItems == null ? 0 : o.remakItems.size();
		if (remarkCount != otherRemarkCount) {
			return false;
		}
		for (int i = 0; i < remarkCount; i++) {
			// Remarks are compared pairwise by position, so the same remarks in another order
			// count as different.
			if (!remakItems.get(i).equalsValue(o.remakItems.get(i))) {
				return false;
			}
		}
		int packageCount = packageData == null ? 0 : packageData.size();
		int otherPackageCount = o.packageData == null ? 0 : o.packageData.size();
		if (packageCount != otherPackageCount) {
			return false;
		}
		for (int i = 0; i < packageCount; i++) {
			ArrayList<SubMenuItem> subList = packageData.get(i).getSubList();
			ArrayList<SubMenuItem> otherSubList = o.packageData.get(i).getSubList();
			int subCount = subList == null ? 0 : subList.size();
			int otherSubCount = otherSubList == null ? 0 : otherSubList.size();
			if (subCount != otherSubCount) {
				return false;
			}
			for (int j = 0; j < subCount; j++) {
				// Only the isChecked flags are compared, by position; names, prices and group ids
				// are not.
				if (subList.get(j).isChecked != otherSubList.get(j).isChecked) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * True when this ordered line can take one more unit of item: none of its remarks is checked,
	 * and a package line has the same sub-items chosen as item.
	 */
	public boolean isEmptyItem(CookbookItem item) {
		if (remakItems != null) {
			for (CheckedModel model : remakItems) {
				if (model.isChecked == 1) {
					return false;
				}
			}
		}
		// A dish that is not a package, or a package without groups, takes the unit whenever no
		// remark is checked.
		if (isPackage != 1 || packageData == null) {
			return true;
		}
		return equalsValue(item);
	}

	/**
	 * Called before setQuantity(newCount): moves the ordered lines by the difference between
	 * newCount and the current quantity. More units go onto the last line (or a new line), fewer
	 * come off the last lines, and a line that reaches 0 is removed.
	 */
	public void doneUpdateCount(int newCount) {
		// Example: with quantity 3, newCount 5 adds 2 units to the last line and newCount 1 takes
		// 2 off the end. Because the difference uses the current quantity, calling this after
		// setQuantity would move nothing.
		changeOrderedCount(newCount - quantity);
	}

	/**
	 * Called after the quantity went down by one: takes one unit off the last ordered line.
	 */
	public void deleteItemMenu() {
		changeOrderedCount(-1);
	}

	private void changeOrderedCount(int delta) {
		// A delta of 0 goes to the else branch, where the loop does not run, so nothing changes.
		if (delta > 0) {
			if (orderedList == null) {
				orderedList = new ArrayList<CookbookItem>();
			}
			if (orderedList.size() == 0) {
				CookbookItem line = clone();
				// The clone shares this item's orderedList, so it is cut loose here; otherwise the
				// new line would point at the list that holds it.
				line.setOrderedList(null);
				line.setQuantity(delta);
				orderedList.add(line);
			} else {
				// Extra units join the last line, whatever its remarks or package choice.
				CookbookItem last = orderedList.get(orderedList.size() - 1);
				last.setQuantity(last.getQuantity() + delta);
			}
		} else {
			// Example: lines of 2 and 3 with delta -4: the last line gives 3 and is removed, then
			// the first gives 1 and keeps 1. If the lines hold fewer units than asked for, the
			// list simply ends up empty.
			while (delta < 0 && orderedList != null && orderedList.size() > 0) {
				CookbookItem last = orderedList.get(orderedList.size() - 1);
				int taken = Math.min(last.getQuantity(), -delta);
				last.setQuantity(last.getQuantity() - taken);
				delta += taken;
				if (last.getQuantity() <= 0) {
					orderedList.remove(orderedList.size() - 1);
				}
			}
		}
	}

	/**
	 * The copy has its own remark and package lists (with copies of their items), so checking a
	 * remark or a sub-item of one line leaves the others alone. The ordered list is shared.
	 */
	@Override
	public CookbookItem clone() {
		try {
			// Fields are first copied shallowly, so price, orderedList and the strings stay shared
			// unless replaced below.
			CookbookItem clone = (CookbookItem) super.clone();
			if (remakItems != null) {
				clone.remakItems = new ArrayList<CheckedModel>();
				for (CheckedModel model : remakItems) {
					clone.remakItems.add(model.clone());
				}
			}
			if (packageData != null) {
				clone.packageData = new ArrayList<PackageItem>();
				for (PackageItem packageItem : packageData) {
					clone.packageData.add(packageItem.clone());
				}
			}
			return clone;
		} catch (CloneNotSupportedException e) {
			// Not reached: this class and the copied ones implement Cloneable.
			throw new RuntimeException(e);
		}
	}

	/**
	 * A clone whose ordered lines are copies too, so later changes to this item's lines leave the
	 * copy as it was: for a dish with several styles, copies of the per-style clones and of their
	 * lines; for any other dish, copies of its lines. The lines' own lists stay shared, as clone()
	 * shares them.
	 */
	public CookbookItem cloneWithLines() {
		CookbookItem copy = clone();
		if (orderedList != null) {
			copy.orderedList = new ArrayList<CookbookItem>();
			for (CookbookItem line : orderedList) {
				CookbookItem lineCopy = line.clone();
				// Only the entries of a dish with several styles carry lines of their own, so only
				// then is the second level copied.
				if (isMoreStyle() && line.orderedList != null) {
					lineCopy.orderedList = new ArrayList<CookbookItem>();
					for (CookbookItem styleLine : line.orderedList) {
						lineCopy.orderedList.add(styleLine.clone());
					}
				}
				copy.orderedList.add(lineCopy);
			}
		}
		return copy;
	}

	@Override
	public String toString() {
		return "CookbookItem [dishesId=" + dishesId + ", dishesName=" + dishesName + ", quantity="
				+ quantity + ", currentStyleIndex=" + currentStyleIndex + "]";
	}

	/**
	 * A group of a set meal. isChoose 0: every sub-item is included; 1: exactly chooseNum must be
	 * chosen; 2: up to chooseNum may be chosen.
	 */
	public static class PackageItem implements Serializable, Cloneable {
		private static final long serialVersionUID = 1L;
		private String pid;
		private String pname;
		private int isChoose;
		private int chooseNum;
		@SerializedName("list")
		private ArrayList<SubMenuItem> subList;

		public String getPid() {
			return pid;
		}

		public String getPname() {
			return pname;
		}

		public int isChoose() {
			return isChoose;
		}

		public int getChooseNum() {
			return chooseNum;
		}

		public void setChooseNum(int chooseNum) {
			this.chooseNum = chooseNum;
		}

		public ArrayList<SubMenuItem> getSubList() {
			return subList;
		}

		@Override
		public PackageItem clone() throws CloneNotSupportedException {
			// A shallow copy would share subList, so checking a sub-item in one line would check
			// it in every copy.
			PackageItem clone = (PackageItem) super.clone();
			if (subList != null) {
				clone.subList = new ArrayList<SubMenuItem>();
				for (SubMenuItem subMenuItem : subList) {
					clone.subList.add(subMenuItem.clone());
				}
			}
			return clone;
		}
	}

	/**
	 * A sub-item of a set-meal group; sprice is what choosing it adds to the price.
	 */
	public static class SubMenuItem implements Serializable, Cloneable {
		private static final long serialVersionUID = 1L;
		private String sid;
		private String sname;
		private double sprice;
		@SerializedName("isSelected")
		public int isChecked;

		public String getSid() {
			return sid;
		}

		public String getSname() {
			return sname;
		}

		public double getSprice() {
			return sprice;
		}

		public boolean isChecked() {
			return isChecked == 1;
		}

		public void setChecked(int isChecked) {
			this.isChecked = isChecked;
		}

		@Override
		public SubMenuItem clone() throws CloneNotSupportedException {
			// The fields are only primitives and strings, so the shallow copy is independent.
			return (SubMenuItem) super.clone();
		}
	}

	/**
	 * The price of one style. price is the takeout price and price2 the self-pickup price; type
	 * and type2 are 1 when the style is offered for takeout / self pickup. A promotePrice above 0
	 * replaces both while the promotion runs.
	 */
	public static class PriceType implements Serializable {
		private static final long serialVersionUID = 1L;
		public String style;
		public double price;
		public double price2;
		public double promotePrice;
		public int type;
		public int type2;

		public String getStyle() {
			return style;
		}

		public boolean hasPromote() {
			// A promotePrice of 0 or below means no promotion.
			return promotePrice > 0;
		}

		public double getOriginPrice(int mode) {
			// Any mode other than 1 counts as takeout.
			return mode == 1 ? price2 : price;
		}

		public double getPrice(int mode) {
			// Example: price 20, price2 18 and promotePrice 15 give 15 in both modes; with
			// promotePrice 0 they give 20 in mode 0 and 18 in mode 1.
			return hasPromote() ? promotePrice : getOriginPrice(mode);
		}
	}
}
