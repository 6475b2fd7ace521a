/*
 * Gson model of a coupon list response: the top-level "data" array becomes CouponInfo objects
 * whose fields are matched to JSON keys by name.
 */
package com.sytavel.ui.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of e-coupons (coupon market, my unused and used coupons). The JSON key "data" fills list.
 */
public class CouponInfos extends ModelUtil {

	@SerializedName("data")
	public List<CouponInfo> list;

	/**
	 * Every value is a string except ecouponStatus and isSelected. A key missing from the JSON
	 * leaves a string null, the status 0 and isSelected false.
	 */
	public static class CouponInfo {
		public String id;
		public String useId;
		public String name;
		public String picture;
		public String description;
		public String expiryTime;
		/** "5" is a gift coupon. */
		public String type;
		/** "1" is bought with money, "2" with points. */
		public String obtainType;
		public String costIntegral;
		public String costMoney;
		public String moneyType;
		/** Content of the coupon's QR code. */
		public String ecouponCode;
		/** 2 = used, 3 = donated. */
		public int ecouponStatus;
		/** Checked in a selectable list; kept on the device only. */
		public boolean isSelected;
	}
}
