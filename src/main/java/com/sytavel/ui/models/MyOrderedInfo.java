/*
 * Holds one order, covering guest details, shop, seats or takeout address, dishes, fees, payment,
 * status and a status log. Most fields are private with getters, while a few setters and the
 * public reminder and delete fields let callers change the object in place. It acts as a
 * CartItemAble through getName, getDate and getShopId, which return the shop name, add time and
 * shop id. isInvoicing is exposed as a boolean that is true only for 1.
 */
package com.sytavel.ui.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class MyOrderedInfo implements CartItemAble, Serializable {  //用于保存预定,外卖等订单状况

    /**
     * Only orderRemark starts as "", so getOrderRemark gives "" rather than null when nothing
     * assigns it; the other strings start as null.
     */
    private String orderStatusString,
            orderMealTime,
            dtId,
            dtName,
            orderGuestPhone,
            orderAddtime,
            orderMessage,
            orderSeatsNames,
            orderNumber,
            classifyId,
            orderGuestName,
            orderPeopleNum,
            orderTakeoutAddress,
            moneyType,
            orderRemark = "",
            orderShopName,
            address,
            shopId,
            order_status_desc_business,
            orderId,
            orderShopPhoto;

    /**
     * getTelephone hands back this same array, so edits through it change the order.
     */
    private String[] telephone;

    /**
     * isInvoicing starts at 0 and is read through isInvoicing(); deliveryWay is read through
     * getOrderDeliveryWay.
     */
    private int orderGuestSex,
            orderChecked,
            orderType,
            orderStatus,
            isExpired,
            isViewNotify,
            deliveryWay,
            isInvoicing = 0,
            paymentStatus,
            operationStatus;

    private int takeoutRoom;

    /**
     * Only takeoutDiscount, declared further down, has a fallback on read; these three amounts are
     * returned exactly as stored.
     */
    private double orderLowConsumption,
            takeoutCarryfee,
            orderCouponAmount;

    /**
     * Public and mutable, unlike most fields; all start at 0 and toString prints them.
     */
    public int reminderReplyStatus = 0;

    public int isSpyTakeout = 0;

    public int isDeleted = 0;

    public int reminderStatus = 0;
    /**
     * A long, unlike the int status fields beside it; it starts at 0.
     */
    public long reminderStatusTime = 0;
    /** Names of the e-coupons used on the order; empty when none. */
    public String ecounpNames;
    /**
     * Returns 1 in place of a zero discount, so 0 gives 1 while 0.85 stays 0.85; any other value,
     * negatives included, passes through.
     */
    public double getTakeoutDiscount() {
        return takeoutDiscount == 0 ? 1 : takeoutDiscount;
    }

    /**
     * totalPrice starts at 0 and changes only through setTotalPrice; takeoutDiscount defaults to 0
     * and is read through getTakeoutDiscount.
     */
    private double totalPrice = 0, takeoutDiscount;
    /**
     * Starts at 0 and changes only through setQuantity.
     */
    private int quantity = 0;

    /**
     * Only 1 counts as invoicing; 0, 2 or -1 all give false.
     */
    public boolean isInvoicing() {
        return isInvoicing == 1;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Reads deliveryWay under this longer name, which toString also uses as its label.
     */
    public int getOrderDeliveryWay() {
        return deliveryWay;
    }

    public void setIsViewNotify(int isViewNotify) {
        this.isViewNotify = isViewNotify;
    }

    /**
     * Each log entry is a string map; getLogList returns this list itself, not a copy, and it is
     * null when never set.
     */
    private ArrayList<HashMap<String, String>> logList;
    /**
     * getOrderDishes returns this list itself, so changes to it change the order.
     */
    private ArrayList<OrderDisheItem> orderDishes;

    public String getAddress() {
        return address;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public double getOrderCouponAmount() {
        return orderCouponAmount;
    }

    public int getTakeoutRoom() {
        return takeoutRoom;
    }

    public int getOperationStatus() {
        return operationStatus;
    }

    public String getOrderStatusString() {
        return orderStatusString;
    }

    public double getTakeoutCarryfee() {
        return takeoutCarryfee;
    }

    public String getOrderMealTime() {
        return orderMealTime;
    }

    public String getOrderTakeoutAddress() {
        return orderTakeoutAddress;
    }

    public ArrayList<HashMap<String, String>> getLogList() {
        return logList;
    }

    public int getOrderGuestSex() {
        return orderGuestSex;
    }

    public String getOrderGuestPhone() {
        return orderGuestPhone;
    }

    public int getOrderChecked() {
        return orderChecked;
    }

    public void setOrderChecked(int orderChecked) {
        this.orderChecked = orderChecked;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public String getDtName() {
        return dtName;
    }

    public ArrayList<OrderDisheItem> getOrderDishes() {
        return orderDishes;
    }

    /**
     * Part of CartItemAble; returns the shopId field directly.
     */
    @Override
    public String getShopId() {
        return shopId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderAddtime() {
        return orderAddtime;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getOrderMessage() {
        return orderMessage;
    }

    public String getOrderSeatsNames() {
        return orderSeatsNames;
    }

    public String getOrderShopName() {
        return orderShopName;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getDtId() {
        return dtId;
    }

    public int getIsExpired() {
        return isExpired;
    }

    public String getOrderShopPhoto() {
        return orderShopPhoto;
    }

    public int getIsViewNotify() {
        return isViewNotify;
    }

    public double getOrderLowConsumption() {
        return orderLowConsumption;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public String getOrderGuestName() {
        return orderGuestName;
    }

    public String getOrderPeopleNum() {
        return orderPeopleNum;
    }

    public String[] getTelephone() {
        return telephone;
    }

    /**
     * The CartItemAble name is the shop name, so it equals getOrderShopName.
     */
    @Override
    public String getName() {
        return orderShopName;
    }

    /**
     * The CartItemAble date is orderAddtime, the same as getOrderAddtime.
     */
    @Override
    public String getDate() {
        return orderAddtime;
    }

    public void setOrderGuestName(String orderGuestName) {
        this.orderGuestName = orderGuestName;
    }

    /**
     * Prints every field, including order_status_desc_business, which has no getter; arrays go
     * through Arrays.toString, which prints "null" for a null array.
     */
    @Override
    public String toString() {
        return "MyOrderedInfo{" +
                "orderStatusString='" + orderStatusString + '\'' +
                ", orderMealTime='" + orderMealTime + '\'' +
                ", logList=" + logList +
                ", orderGuestSex=" + orderGuestSex +
                ", orderGuestPhone='" + orderGuestPhone + '\'' +
                ", orderChecked=" + orderChecked +
                ", orderRemark='" + orderRemark + '\'' +
                ", dtName='" + dtName + '\'' +
                ", orderDishes=" + orderDishes +
                ", shopId='" + shopId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderAddtime='" + orderAddtime + '\'' +
                ", orderType=" + orderType +
                ", orderMessage='" + orderMessage + '\'' +
                ", orderSeatsNames='" + orderSeatsNames + '\'' +
                ", orderShopName='" + orderShopName + '\'' +
                ", address='" + address + '\'' +
                ", orderStatus=" + orderStatus +
                ", dtId='" + dtId + '\'' +
                ", isExpired=" + isExpired +
                ", orderShopPhoto='" + orderShopPhoto + '\'' +
                ", isViewNotify=" + isViewNotify +
                ", orderLowConsumption=" + orderLowConsumption +
                ", orderNumber='" + orderNumber + '\'' +
                ", classifyId='" + classifyId + '\'' +
                ", orderGuestName='" + orderGuestName + '\'' +
                ", orderPeopleNum='" + orderPeopleNum + '\'' +
                ", orderTakeoutAddress='" + orderTakeoutAddress + '\'' +
                ", moneyType='" + moneyType + '\'' +
                ", order_status_desc_business='" + order_status_desc_business + '\'' +
                ", telephone=" + Arrays.toString(telephone) +
                ", totalPrice=" + totalPrice +
                ", quantity=" + quantity +
                ", isInvoicing=" + isInvoicing +
                ", takeoutCarryfee=" + takeoutCarryfee +
                ", operationStatus=" + operationStatus +
                ", takeoutRoom=" + takeoutRoom +
                ", takeoutDiscount=" + takeoutDiscount +
                ", orderCouponAmount=" + orderCouponAmount +
                ", orderDeliveryWay=" + deliveryWay +
                ", paymentStatus=" + paymentStatus +
                ", isDeleted=" + isDeleted +
                ", reminderReplyStatus=" + reminderReplyStatus +
                ", reminderStatus=" + reminderStatus +
                ", reminderStatusTime=" + reminderStatusTime +
                ", paymentType=" + Arrays.toString(paymentType) +
                ", statusLog=" + Arrays.toString(statusLog) +
                '}';
    }
    /**
     * Public array of payment types; toString prints it and no getter wraps it.
     */
    public OrderMenuItems.PaymentType[] paymentType;
    /**
     * Read through getStatusLog, which returns the array itself.
     */
    private StatusLogItem[] statusLog;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public StatusLogItem[] getStatusLog() {
        return statusLog;
    }

    /**
     * One step of the status log: a status code and display name plus the checked and isShow ints.
     */
    public static class StatusLogItem implements Serializable{
        public int status;
        public String name;
        public int checked;
        public int isShow;
    }
}
