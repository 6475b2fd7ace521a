/*
 * Wraps a takeout payment response. Its inner TakeOutInner holds the mobile number, payment and
 * callback urls, subject, price, order number and takeout status. Code outside the package reads
 * these only through the getters here, because TakeOutInner's fields are package-private.
 */
package com.sytavel.ui.models;

public class TakeOutNetBuider extends ModelUtil{
	TakeOutNetBuider.TakeOutInner data;
	
	public String getMobile(){
		// All getters return null, or 0 for price, when data is missing.
		return data == null ? null : data.mobile;
	}
	
	/***
	 * 支付请求接口
	 */
	public String getUrl(){
		return data == null ? null : data.url;
	}
	
	/**
	 * 支付回调地址
	 */
	public String getCallbackUrl(){
		return data == null ? null : data.callbackUrl;
	}
	
	/***
	 * 服务器和服务器之间的回调地址
	 */
	public String getNotifyUrl(){
		// Reads appCallbackUrl, so the getter name and the field name differ here.
		return data == null ? null : data.appCallbackUrl;
	}
	
	public String getSubject(){
		return data == null ? null : data.subject;
	}
	
	public float getPrice(){
		return data == null ? 0 : data.price;
	}
	
	public String getOrderId(){
		// The order id comes from the orderNumber field.
		return data == null ? null : data.orderNumber;
	}
	
	public OrderMenuItems.TakeOutData getTakeoutData(){
		return data == null ? null : data.getTakeoutStatus();
	}

	public static class TakeOutInner {
	    String mobile;
	    String url;
	    String callbackUrl;
	    String appCallbackUrl;
	    String subject;
	    OrderMenuItems.TakeOutData takeoutStatus;
	    float price;
	    String orderNumber;

	    public OrderMenuItems.TakeOutData getTakeoutStatus() {
	        return this.takeoutStatus;
	    }
	}
}
