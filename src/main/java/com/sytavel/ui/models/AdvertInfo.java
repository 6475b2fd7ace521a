/*
 * Holds five fields (picture, link, advertway, advName, resouseId) that can move between Android
 * components as a Parcel or be copied with clone. writeToParcel and the Parcel constructor must
 * handle the fields in the same order and with the same types, because CREATOR rebuilds each
 * instance by reading the values back in sequence.
 */
package com.sytavel.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AdvertInfo implements Parcelable, Cloneable {
    public String picture;
    public String link;
    public int advertway;
    public String advName;
    public int resouseId;

    @Override
    public String toString() {
        return "AdvertInfo{" +
                "picture='" + picture + '\'' +
                ", link='" + link + '\'' +
                ", advertway=" + advertway +
                ", advName='" + advName + '\'' +
                ", resouseId=" + resouseId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is string, string, int, string, int; the Parcel constructor reads in
        // exactly this order, so reordering either side shifts every later field.
        dest.writeString(picture);
        dest.writeString(link);
        dest.writeInt(advertway);
        dest.writeString(advName);
        dest.writeInt(resouseId);

    }

    public static final Creator<AdvertInfo> CREATOR = new Creator<AdvertInfo>() {
        @Override
        public AdvertInfo[] newArray(int size) {
            return new AdvertInfo[size];
        }

        @Override
        public AdvertInfo createFromParcel(Parcel source) {
            return new AdvertInfo(source);
        }
    };

    public AdvertInfo() {
    }

    public AdvertInfo(Parcel in) {
        picture = in.readString();
        link = in.readString();
        advertway = in.readInt();
        advName = in.readString();
        resouseId = in.readInt();
    }

    @Override
    public AdvertInfo clone() {
        AdvertInfo advertInfo = null;
        try {
            advertInfo = (AdvertInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return advertInfo;
    }
}
