/*
 * Holds a contact's display name and phone number plus an int selection flag, which is set as a
 * raw int and read back as a boolean.
 */
package com.sytavel.ui.models;

import java.io.Serializable;

public class ContactBean implements Serializable {
    private String displayName;
    private String phoneNum;
    /**
     * Starts at 0, so a new contact is unselected until setIsChecked(1); a value such as 2 still
     * reads as unchecked.
     */
    private int isChecked = 0;

    public ContactBean() {
        super();
    }

    @Override
    public String toString() {
        return "ContactBean{" +
                "displayName='" + displayName + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }

    public boolean isChecked() {
        return isChecked == 1;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setIsChecked(int ischedked) {
        this.isChecked = ischedked;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
