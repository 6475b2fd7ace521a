/*
 * Holds one option for a number picker: an id, a display name, and optional code and version
 * strings. As a ValueItem it gives the picker sortName as the shown value and sortID as the id. As
 * a Parcelable it writes its four strings in a fixed order that the Parcel constructor reads back
 * through CREATOR.
 */
package com.sytavel.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import net.simonvt.numberpicker.ValueItem;

/***
 * Picker项数据模型
 * 
 */
public class PickerItem implements Parcelable,Serializable,ValueItem {
	/** 主键ID */
	public String sortID;
	/** 名称 */
	public String sortName;
	/**
	 * sortCode and version are set only by the four-argument constructor or by reading a Parcel;
	 * the other constructors leave them null.
	 */
	public String sortCode;
	public String version;

	public PickerItem(String sortID, String sortName) {
		this.sortID = sortID;
		this.sortName = sortName;
	}

	public PickerItem(String sortID, String sortName, String sortCode ,String version) {
		this.sortID = sortID;
		this.sortName = sortName;
		this.sortCode = sortCode;
		this.version = version;
	}

	/**
	 * Only the name is set, so getId, getSortCode and getVersion all return null for an item built
	 * this way.
	 */
	public PickerItem(String sortName) {
		this.sortName = sortName;
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int sort) {
		// This write order must match the reads in the Parcel constructor, because a Parcel
		// carries no field names and swapping two writes would put each value into the wrong
		// field.
		dest.writeString(sortID);
		dest.writeString(sortName);
		dest.writeString(sortCode);
		dest.writeString(version);
	}
	
	public static final Parcelable.Creator<PickerItem> CREATOR = new Creator<PickerItem>(){

		@Override
		public PickerItem[] newArray(int size) {
			return new PickerItem[size];
		}

		@Override
		public PickerItem createFromParcel(Parcel source) {
			PickerItem item = new PickerItem(source);
			return item;
		}
	};
	
	
	
	public PickerItem(Parcel source){
		this.sortID = source.readString();
		this.sortName = source.readString();
		this.sortCode = source.readString();
		this.version = source.readString();
	}
	
	/**
	 * For the ValueItem interface, getValue returns sortName and getId returns sortID.
	 */
	@Override
	public String getValue() {
		return this.sortName;
	}

	/**
	 * Has no effect; the shown value comes only from sortName, and setId below likewise leaves
	 * sortID unchanged.
	 */
	public void setValue(String value) {
		
	}

	@Override
	public String getId() {
		return this.sortID;
	}

	public void setId(String value) {
		
	}


	public String getSortCode() {
		return sortCode;
	}

	public String getVersion() {
		return version;
	}
	
	

}
