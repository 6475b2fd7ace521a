/*
 * Holds the order-form data as plain fields read through getters. The outer object wraps one
 * orderFormInfoData, which carries booking instructions, a top prompt, a discount message, shop
 * info maps, guest details and an array of Datetime choices. Each Datetime can nest more Datetime
 * choices through timeValue, so a date can carry its own list of slots. Datetime also acts as a
 * ValueItem for a number picker, with its name as both value and fallback id. As a Parcelable it
 * carries only its name and checked flag.
 */
package com.sytavel.ui.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import net.simonvt.numberpicker.ValueItem;

public class orderFormInfo extends ModelUtil implements Serializable {
	orderFormInfoData data;

	public orderFormInfoData getorderFormInfoData() {
		return data;
	}

	@Override
	public String toString() {
		return "orderFormInfo [data=" + data + "]";
	}



	// 时间
	public static class Datetime implements Parcelable, Serializable, ValueItem {

		private String name;
		/**
		 * Stored as an int flag: 1 means checked, and any other value reads as unchecked through
		 * isChecked().
		 */
		private int isChecked;
		private ArrayList<String> timeList;
		/**
		 * Gson maps the JSON key "next" onto this field, giving each entry its own nested array of
		 * choices.
		 */
		@SerializedName("next")
		Datetime[] timeValue;

		private String id;

		/**
		 * Reads in the same order writeToParcel writes (name, then isChecked), so the two must
		 * change together. id, timeList and timeValue stay null on this path.
		 */
		public Datetime(Parcel in) {
			name = in.readString();
			isChecked = in.readInt();
		}

		public Datetime(String name, int isChecked) {
			this.name = name;
			this.isChecked = isChecked;
		}

		public Datetime(String id, String name, int isChecked) {
			this.id = id;
			this.name = name;
			this.isChecked = isChecked;
		}

		public String getDate() {
			return name;
		}

		public void setDate(String name) {
			this.name = name;
		}

		public ArrayList<String> getTimeList() {
			return timeList;
		}
		
		public void setChecked(boolean checked){
			isChecked = checked ? 1 : 0;
		}
		
		public boolean isChecked(){
			return isChecked == 1;
		}

		public void setTimeList(ArrayList<String> timeList) {
			this.timeList = timeList;
		}

		@Override
		public String toString() {

			return "Datetime [timeList=" + timeList + ", date=" + name + ", isChecked=" + isChecked + "]";
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(name);
			dest.writeInt(isChecked);
		}

		public static final Parcelable.Creator<Datetime> CREATOR = new Creator<orderFormInfo.Datetime>() {

			@Override
			public Datetime[] newArray(int size) {
				return new Datetime[size];
			}

			@Override
			public Datetime createFromParcel(Parcel source) {
				return new Datetime(source);
			}
		};

		@Override
		public String getValue() {
			return name;
		}

		@Override
		public String getId() {
			// Falls back to the display name when no id is set; for example, id null and name
			// "Mon" gives "Mon".
			return TextUtils.isEmpty(id) ? name : id;
		}

		public void setValue(String value) {
			this.name = value;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setTimeValue(Datetime[] timeValue) {
			this.timeValue = timeValue;
		}

		public Datetime[] getTimeValue() {
			return timeValue;
		}

	}

	static public class orderFormInfoData implements Serializable {
		private ArrayList<String> bookingInstruction;
		private Datetime[] dateTime;
		private HashMap<String, String>[] shopInfoData;
		private String discountMsg;
		private GuestInfo guestInfo;

		private String topPrompt;

		public HashMap<String, String>[] getShopInfoData() {
			return shopInfoData;
		}

		public Datetime[] getDatetime() {
			return dateTime;
		}

		public String getTopPrompt() {
			return topPrompt;
		}

		public String getDiscountMsg() {
			return discountMsg;
		}

		public ArrayList<String> getInstruction() {
			return bookingInstruction;
		}

		public GuestInfo getGuestInfo() {
			return guestInfo;
		}


		@Override
		public String toString() {
			return "orderFormInfoData [topPrompt=" + topPrompt + ", discountMsg=" + discountMsg
					+ ", bookingInstruction=" + bookingInstruction + ", datetime=" + dateTime + "]";
		}

	}
	
	static public class GuestInfo implements Serializable{
		private String guestAddress;
		
		private String guestName;
		private int guestSex;
		private String people;


		public int getGuestSex() {
			return guestSex;
		}

		public String getGuestName() {
			return guestName;
		}

		public String getPeople() {
			return people;
		}

		public String getGuestAddress() {
			return guestAddress;
		}

	}
}
