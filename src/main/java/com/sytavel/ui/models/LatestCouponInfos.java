/*
 * Models the latest-coupon response: data holds one page of shops, each with promotions made of a
 * picture, description blocks and an image action.
 */
package com.sytavel.ui.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LatestCouponInfos extends ModelUtil {

    private LatestCouponInfo data;

    public LatestCouponInfo getData() {
        return data;
    }

    public static class LatestCouponInfo extends ModelUtil {
        public int currentPage;
        /**
         * Items come from a nested JSON key "data", separate from the outer data field that holds
         * this page.
         */
        @SerializedName("data")public ArrayList<LatestCouponItem> itemList;
        public int pageSize;
        public int totalPage;
        public int totalRow;
    }

    public static class LatestCouponItem implements Serializable,Cloneable{
        public String shopPhoto;
        public String shopName;
        public String shopId;
        public String corpId;
        public ArrayList<PromoteItem> promote;

        /**
         * Returns the shop photo, not a picture from the promote list.
         */
        public String getPromotePicture(){
            return shopPhoto;
        }

        @Override
        protected LatestCouponItem clone() throws CloneNotSupportedException {
            return (LatestCouponItem) super.clone();
        }
    }

    public static class PromoteItem implements Serializable,Cloneable{
        public String picture;
        public DescriptionItem[] description;
        public ImageActionItem imgAction;
    }

    public static class DescriptionItem implements Serializable,Cloneable{
        public String[] content;
        public String title;
    }


    public static class ImageActionItem implements Serializable ,Cloneable{
        public String key;
        public String title;
        public String content;
        public String shopId;
        private String tag;

        /**
         * Null or empty tag gives 0, "2" gives 2, and non-numeric text makes Integer.valueOf throw
         * NumberFormatException.
         */
        public int getTag() {
            return TextUtils.isEmpty(tag) ? 0 : Integer.valueOf(tag);
        }
    }
}
