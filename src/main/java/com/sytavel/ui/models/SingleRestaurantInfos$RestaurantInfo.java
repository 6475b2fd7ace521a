package com.sytavel.ui.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Restaurant list entry. The clone it returns copies the dishes list one entry at a time.
 */
public class SingleRestaurantInfos$RestaurantInfo implements Serializable, Cloneable {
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


    public SingleRestaurantInfos$RestaurantInfo() {
    }

    // 菜品列表逐项复制
    @Override
    public SingleRestaurantInfos$RestaurantInfo clone() {
        SingleRestaurantInfos$RestaurantInfo clone = null;

        try {
            // super.clone copies fields shallowly. At this point clone.dishes is still the same
            // list as this.dishes.
            clone = (SingleRestaurantInfos$RestaurantInfo)super.clone();
            if(this.dishes != null) {
                ArrayList cloneDishes = new ArrayList();
                Iterator iterator = clone.dishes.iterator();

                while(iterator.hasNext()) {
                    Dishes dish = (Dishes)iterator.next();
                    cloneDishes.add(dish.clone());
                }

                // Only dishes gets a new list. keywordsID and the String fields stay shared with
                // the original.
                clone.dishes = cloneDishes;
            }
        } catch (CloneNotSupportedException e) {
            // This catch is never reached, because the class implements Cloneable.
            e.printStackTrace();
        }

        return clone;
    }
}
