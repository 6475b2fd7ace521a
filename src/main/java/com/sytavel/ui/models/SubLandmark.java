/*
 * A named map point with latitude and longitude kept as strings. As a ValueItem it shows name in a
 * picker and also returns name as its id, so two landmarks with the same name share an id. As a
 * Parcelable it writes and reads its three strings in the same order through CREATOR.
 */
package com.sytavel.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

import net.simonvt.numberpicker.ValueItem;

public class SubLandmark implements Parcelable, ValueItem {
    public String name;//地标名称
    public String latitude;
    public String longitude;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order name, latitude, longitude must match the reads in the Parcel constructor.
        dest.writeString(name);
        dest.writeString(latitude);
        dest.writeString(longitude);
    }


    public SubLandmark() {
    }

    public SubLandmark(Parcel p){
        name = p.readString();
        latitude = p.readString();
        longitude = p.readString();
    }

    public static final Parcelable.Creator<SubLandmark> CREATOR = new Parcelable.Creator<SubLandmark>() {
        @Override
        public SubLandmark[] newArray(int size) {
            return new SubLandmark[size];
        }

        @Override
        public SubLandmark createFromParcel(Parcel source) {
            SubLandmark subLandmark = new SubLandmark(source);
            return subLandmark;
        }
    };

    @Override
    public String getValue() {
        return name;
    }

    /**
     * Has no effect, and neither does setId; both the value and the id come only from name.
     */
    public void setValue(String value) {

    }

    @Override
    public String getId() {
        return name;
    }

    public void setId(String value) {

    }

}
