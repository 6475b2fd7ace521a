/*
 * Picker value implementing ValueItem and Parcelable; one string, nummber, serves as value, id and
 * date, and an int marks whether it is checked.
 */
package com.sytavel.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

import net.simonvt.numberpicker.ValueItem;

public class NummberPickerItem implements Parcelable ,ValueItem{
    /**
     * Reads the string and then the int, the order writeToParcel writes them; changing one order
     * without the other misreads the parcel.
     */
    public NummberPickerItem(Parcel pc) {
        nummber=pc.readString();
        isChecked=pc.readInt();
    }

    public static final Creator<NummberPickerItem> CREATOR = new Creator<NummberPickerItem>() {
        public NummberPickerItem[] newArray(int size) {
            return new NummberPickerItem[size];
        }

        public NummberPickerItem createFromParcel(Parcel source) {
            return new NummberPickerItem(source);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nummber);dest.writeInt(isChecked);
    }

    private String nummber;
    private int isChecked;
    public NummberPickerItem(String name,int isChecked){
        this.nummber=name;
        this.isChecked=isChecked;
    }
    public String getNummber() {
        return nummber;
    }
    public void setDate(String date) {
        this.nummber=date;
    }
    /**
     * Only 1 means checked; 0 or 2 give false.
     */
    public boolean isChecked(){
        return isChecked==1;
    }
    @Override
    public String getValue() {
        return nummber;
    }

    @Override
    public String getId() {
        return nummber;
    }

    /**
     * setValue, setId and setDate all overwrite the same field, so each changes what getValue and
     * getId both return.
     */
    public void setValue(String value) {
        this.nummber=value;
    }

    public void setId(String id) {
        this.nummber=id;
    }
}
