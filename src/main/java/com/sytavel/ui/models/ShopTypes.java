/*
 * Gson model of the shop search options. Each option type is Parcelable, Serializable and a
 * ValueItem, so the same objects can go into an Intent or Bundle and also feed a number picker. A
 * Parcel keeps no field names, so each Parcel constructor must read exactly the fields, in the
 * same order, that its writeToParcel wrote.
 */
package com.sytavel.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import net.simonvt.numberpicker.ValueItem;

/**
 * The search options of the shop list: shop types, cuisines, expense ranges, foods, themes,
 * landmarks and sort orders. The JSON key "ShopTypeData" fills the field of the same name.
 */
public class ShopTypes extends ModelUtil {

	public ShopTypeData ShopTypeData;

	/**
	 * Each array is null, not empty, when its key is missing from the JSON.
	 */
	public static class ShopTypeData implements Serializable {
		public ShoptypeItem[] shoptype;
		public ShoptypeItem[] cuisines;
		public ShoptypeItem[] expense;
		public ShoptypeItem[] foods;
		public ShoptypeItem[] theme;
		/** The JSON key is spelled "landmaks". */
		public LandmarkItem[] landmaks;
		/** Sort orders of the shop lists. */
		public CommonType[] commonTypes;
	}

	/**
	 * One option of a picker; getId returns sortID and getValue returns sortName.
	 */
	public static class ShoptypeItem implements Parcelable, Serializable, ValueItem {
		/** 主键ID */
		public String sortID;
		/** 名称 */
		public String sortName;

		/**
		 * The empty constructor builds an item without a Parcel; Parcel input goes through the
		 * other constructor.
		 */
		public ShoptypeItem() {
		}

		/**
		 * Reads sortID and then sortName, the order writeToParcel uses. Swapping either side would
		 * swap the ID and the name on the receiving end.
		 */
		public ShoptypeItem(Parcel source) {
			this.sortID = source.readString();
			this.sortName = source.readString();
		}

		/**
		 * Returns 0 because no field holds a file descriptor.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(sortID);
			dest.writeString(sortName);
		}

		/**
		 * Android finds this static CREATOR by name when it rebuilds a ShoptypeItem, or an array
		 * of them, from a Parcel.
		 */
		public static final Parcelable.Creator<ShoptypeItem> CREATOR = new Parcelable.Creator<ShoptypeItem>() {
			@Override
			public ShoptypeItem[] newArray(int size) {
				return new ShoptypeItem[size];
			}

			@Override
			public ShoptypeItem createFromParcel(Parcel source) {
				return new ShoptypeItem(source);
			}
		};

		@Override
		public String getValue() {
			return sortName;
		}

		@Override
		public String getId() {
			return sortID;
		}
	}

	/**
	 * A landmark with its sub-landmarks; as a picker item its id and value are both the name.
	 */
	public static class LandmarkItem implements Parcelable, Serializable, ValueItem {
		public String name;//地标名称
		public SubLandmark[] list;

		public LandmarkItem() {
		}

		/**
		 * createTypedArray rebuilds the sub-landmarks with SubLandmark.CREATOR. It gives back null
		 * when a null array was written.
		 */
		public LandmarkItem(Parcel source) {
			this.name = source.readString();
			this.list = source.createTypedArray(SubLandmark.CREATOR);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The write order must match the reads in LandmarkItem(Parcel): name, then list.
			dest.writeString(name);
			dest.writeTypedArray(list, flags);
		}

		public static final Parcelable.Creator<LandmarkItem> CREATOR = new Parcelable.Creator<LandmarkItem>() {
			@Override
			public LandmarkItem[] newArray(int size) {
				return new LandmarkItem[size];
			}

			@Override
			public LandmarkItem createFromParcel(Parcel source) {
				return new LandmarkItem(source);
			}
		};

		@Override
		public String getValue() {
			return name;
		}

		/**
		 * Because the name is also the id, two landmarks with the same name cannot be told apart
		 * in a picker.
		 */
		@Override
		public String getId() {
			return name;
		}
	}

	/**
	 * A sort order of the shop lists. loginType 0 is shown to guests too; others only to members.
	 */
	public static class CommonType implements Parcelable, Serializable, ValueItem {
		public String sortID;
		public String sortName;
		public int loginType;

		public CommonType() {
		}

		/**
		 * Reads sortID, sortName and then the int loginType, matching writeToParcel. The int must
		 * sit in the same place on both sides.
		 */
		public CommonType(Parcel source) {
			this.sortID = source.readString();
			this.sortName = source.readString();
			this.loginType = source.readInt();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(sortID);
			dest.writeString(sortName);
			dest.writeInt(loginType);
		}

		public static final Parcelable.Creator<CommonType> CREATOR = new Parcelable.Creator<CommonType>() {
			@Override
			public CommonType[] newArray(int size) {
				return new CommonType[size];
			}

			@Override
			public CommonType createFromParcel(Parcel source) {
				return new CommonType(source);
			}
		};

		@Override
		public String getValue() {
			return sortName;
		}

		@Override
		public String getId() {
			return sortID;
		}
	}
}
