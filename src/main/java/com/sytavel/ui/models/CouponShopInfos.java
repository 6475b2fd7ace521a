/*
 * Models the coupon shop response: "data" becomes a container of picker options and, under
 * "ecouponList", one page of CouponShopItem entries with paging counters.
 */
package com.sytavel.ui.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponShopInfos extends BaseModel {
    /**
     * Gson fills this from the key "data"; it stays null when that key is absent, and getData
     * returns it as is.
     */
    @SerializedName("data") CouponShopContainer couponShopContainer;

    public static class CouponShopContainer implements Serializable, Cloneable {

        PickerItem[] costIntegralType;
        PickerItem[] shopList;
        PickerItem[] shoptype;
        @SerializedName("ecouponList") CouponShopInfo couponShopInfo;


        public CouponShopInfo getCouponShopInfo() {
            return couponShopInfo;
        }

        public PickerItem[] getCostIntegralType() {
            return costIntegralType;
        }

        public PickerItem[] getShopList() {
            return shopList;
        }

        public PickerItem[] getShoptype() {
            return shoptype;
        }
    }

    /**
     * The list comes from a nested "data" key; the four ints place this page within the full
     * result.
     */
    public static class CouponShopInfo implements Serializable,Cloneable{
        public int currentPage;

        // 返回优惠券商家列表
        @SerializedName("data")
        public ArrayList<CouponShopItem> itemList;
        public int pageSize;
        public int totalPage;
        public int totalRow;
    }

    public static class CouponShopItem implements Serializable,Cloneable{
        public String costIntegral;
        public String description;
        public String ecounpId;
        public String ecounpName;
        public String lastCountInfo;
        public int myIntegral;
        public int myIntegralType;
        public int number;
        public String offTime;
        public String onTime;
        public String pic;
        public String shopId;
        public String shopName;


        /**
         * Null or empty gives 0, "30" gives 30, and non-numeric text such as "3.5" makes
         * Integer.valueOf throw NumberFormatException.
         */
        public int getCostIntegral() {
            return TextUtils.isEmpty(costIntegral) ? 0 : Integer.valueOf(costIntegral);
        }
    }

    public CouponShopContainer getData() {
        return couponShopContainer;
    }
}
