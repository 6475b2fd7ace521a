package com.sytavel.ui.models;

/**
 * Package-private fields, read through TakeOutNetBuider's getters.
 */
public class TakeOutNetBuider$TakeOutInner {
    String mobile;
    String url;
    String callbackUrl;
    String appCallbackUrl;
    String subject;
    OrderMenuItems$TakeOutData takeoutStatus;
    float price;
    String orderNumber;

    public OrderMenuItems$TakeOutData getTakeoutStatus() {
        return this.takeoutStatus;
    }
}
