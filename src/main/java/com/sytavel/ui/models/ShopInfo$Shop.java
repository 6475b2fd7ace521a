package com.sytavel.ui.models;

public class ShopInfo$Shop {
    public String shopID;
    public String shopName;
    /**
     * Stored as a String here, unlike the int prizeNum in PrizeInfos$PrizeInfo.
     */
    public String prizeNum;

    public ShopInfo$Shop() {
    }
}
