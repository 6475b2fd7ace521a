/*
 * Holds one user account record as nested serializable objects: the outer object carries a single
 * Data payload, and Data carries profile, location, points, message counts, addresses, coupon and
 * share fields plus an optional DefaultInfos of option lists. Callers read most fields directly,
 * but sex, education, job and age are private and go through getters. The three string getters
 * substitute "0" when the stored value is null or empty, so callers always get a non-empty code.
 */
package com.sytavel.ui.models;

import java.io.Serializable;
import android.text.TextUtils;
import java.util.ArrayList;

public class AccountInfo extends com.sytavel.ui.models.ModelUtil implements Serializable{
	private static final long serialVersionUID = 4778842641845834284L;
	/**
	 * The account payload; it stays null until assigned, and getDate returns it unchanged.
	 */
	public AccountInfo.Data data;
	public AccountInfo.Data getDate(){
		return data;
	}

	/**
	 * Groups the selectable options for the profile fields, each as an array of title/value pairs;
	 * the arrays stay null unless set by deserialization or same-package code.
	 */
	public static class DefaultInfos implements Serializable{
	
		AccountInfo.InfoItem[] sex;
		AccountInfo.InfoItem[] education;
		AccountInfo.InfoItem[] job;
		AccountInfo.InfoItem[] age;
		public AccountInfo.InfoItem[] getAge() {
			return age;
		}
		public AccountInfo.InfoItem[] getEducation() {
			return education;
		}
		public AccountInfo.InfoItem[] getJob() {
			return job;
		}
		public AccountInfo.InfoItem[] getSex() {
			return sex;
		}
	
	
	}

	public static class Data implements Serializable{
		private static final long serialVersionUID = 4490558127824733217L;
		public String cityName;
		public String userIcon;
		public String provinceName;
		public int integral;
		public String telphone;
		public int city;
		public int province;
		public String userLevel;			//会员等级
		public UserLastcomment userLastcomment;        //会员最后一次评价
		public String userName;
		public String nickname;
		public int regionNow;
		public String integral_all;
		public int provinceNow;
		public String regionName;
		public String number;				//会员卡号[米号]
		public String email;
		public String mobile;
		public int region;
		public String birthday;
		public int cityNow;
		/**
		 * Private with only a getter, so code outside the package can read this int code but not
		 * change it.
		 */
		private int sex;
		public String UserGrade;			//等级文字色号
		public int takeoutNewsCount;			//外卖未读消息数量
		public int bookingNewsCount;			//订餐未读消息数量
		public String freeze_integral;
		public String userID;
		public String account;
		public String QQ;
		public String couponInMessageInfo;//优惠券、电子菜单是否有
		public String OAUTH_TOKEN;//后台分配的token
		public String address;
		public int dataVerify;
		public ArrayList<AddressItem> orderAddress;
		private String education;
		private String job;
		private String age;
		//分享时的信息
		public String shareMessageConnent;
		public String shareMessageURL;
		OrderMenuItems.EcounpContainer ecounps;
		public OrderMenuItems.CouponInfo couponInfo;
		AccountInfo.DefaultInfos defaultInfos;
		public int getSex(){
			return sex;
		}
		public String getEducation(){
			// An empty or null value maps to "0"; for example, "" or null gives "0", while "3"
			// passes through unchanged.
			return TextUtils.isEmpty(education) ? "0" : education;
		} 
		public String getJob(){
			return TextUtils.isEmpty(job) ? "0" : job;
		}
		public String getAge(){
			return TextUtils.isEmpty(age) ? "0" : age;
		}
		public OrderMenuItems.EcounpContainer getEcounps() {
			return ecounps;
		}
	
		public AccountInfo.DefaultInfos getDefaultInfos() {
			return defaultInfos;
		}
	
		/**
		 * Lists most scalar fields in bracket form, then appends couponInfo's own string form
		 * after the closing bracket, which reads "null" when no coupon is set.
		 */
		public String toString() {
			String s= "Data [cityName=" + cityName + ", userIcon=" + userIcon
					+ ", provinceName=" + provinceName + ", integral=" + integral
					+ ", telphone=" + telphone + ", city=" + city + ", province="
					+ province + ", userLevel=" + userLevel + ", userName="
					+ userName + ", regionNow=" + regionNow + ", integral_all="
					+ integral_all + ", provinceNow=" + provinceNow
					+ ", regionName=" + regionName + ", number=" + number
					+ ", email=" + email + ", mobile=" + mobile + ", region="
					+ region + ", birthday=" + birthday + ", cityNow=" + cityNow
					+ ", sex=" + sex + ", UserGrade=" + UserGrade
					+ ", takeoutNewsCount=" + takeoutNewsCount + ", orderCount="
					+ bookingNewsCount + ", freeze_integral=" + freeze_integral
					+ ", userID=" + userID + ", account=" + account + "]";
			return s +couponInfo;
		}
	

	}

	public static class InfoItem implements Serializable{
		public String infoTitle;
		public String infoValue;
	}
}
