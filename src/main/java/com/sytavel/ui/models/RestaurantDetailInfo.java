/*
 * Response model for one restaurant's detail page. Gson fills detailInfo from the "data" key, and
 * code outside the package reads it only through getDetailInfo because the field is
 * package-private. DetailInfo is a flat set of shop fields: name, location, contacts, service
 * flags, ratings, photos, promotions and the user's last comment. Both classes implement
 * Serializable, so the whole tree can go through Java serialization as long as every nested value
 * present is serializable too.
 */
package com.sytavel.ui.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class RestaurantDetailInfo extends ModelUtil implements Serializable {

	@SerializedName(value = "data")
	RestaurantDetailInfo.DetailInfo detailInfo;

	public RestaurantDetailInfo.DetailInfo getDetailInfo() {
		return detailInfo;
	}

	

	public static class DetailInfo implements Serializable {
	    public String shopName;
	    /**
	     * Most is* flags here are ints, but isBuffet and isServiceCharge are Strings, so each must
	     * be compared by its own type.
	     */
	    public int isCarte;
	    public String specialtyDetail;
	    /**
	     * Coordinates are doubles here, unlike the String latitude and longitude in
	     * SingleRestaurantInfos.RestaurantInfo.
	     */
	    public double longitude;
	    public String dislikeNum;
	    public String favoriteID;
	    public String[] cookbookPicture;

	    public String commentNum;
	    public String couponMessage;
	    public String address;
	    public int isFavorite;
	    public String shopNameEN;


	    public String[] telephone;

	    public String takeoutInstruction;

	    public int isComment;

	    public String shopPhoto;

	    public String takeoutMinimumConsumption;
	    public int isTakeout;
	    public int isBooking;
	    public String mobileNo;
	    public String busStation;
	    public String isBuffet;
	    public String shopID;
	    public String specialty;
	    public String expense;

	    public String types;
	    public String openTime;

	    public String distance;
	    public String payment;
	    public String landmark;
	    public ArrayList<HashMap<String, String>> articles;
	    public ArrayList<LatestCouponInfos.PromoteItem> promote;

	    public String seating;
	    public HashMap<String, String> star;
	    public String categoryName;
	    public ArrayList<HashMap<String, Object>> shopCommentPics;
	    public String keywords;
	    public UserLastcomment userLastcomment;

	    public String food;
	    public double latitude;
	    public String likeNum;
	    public String subwayStation;
	    public String wwwShopUrl;
	    public String about;
	    public String themeType;
	    public ArrayList<HashMap<String, String>> shopInfoData;

	    public String cuisine;
	    public int isBeverage;
	    public int isRecommend;
	    public String isServiceCharge;


	    public DetailInfo() {
	    }
	}
}
