/*
 * A selectable option with an id, a title and an int selection flag read from the JSON key
 * "isSelected"; type tells different uses apart.
 */
package com.sytavel.ui.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckedModel implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String title;
    @SerializedName("isSelected")
    public int isChecked = 0;

    public int isBrakLine = 0;
    public int type; // 本模块有多个类型的类， 这里可以根据类型区分它是哪个类型的

    public CheckedModel clone() throws CloneNotSupportedException {
        return (CheckedModel) super.clone();
    }

    @Override
    public String toString() {
        return "CheckedModel [id=" + id + ", title=" + title + ", isChecked=" + isChecked + "]";
    }


    /**
     * 返回是否值相同
     * @param o
     * @return
     */
    public boolean equalsValue(CheckedModel o) {
        // Compares only title and isChecked, ignoring id and type; a null title on this object
        // throws a NullPointerException.
        return this.title.equals(o.title) && this.isChecked == o.isChecked;
    }
}
