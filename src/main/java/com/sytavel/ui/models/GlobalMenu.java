/*
 * One menu section: a name plus its items, read from the JSON key "cellArray".
 */
package com.sytavel.ui.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GlobalMenu {
    public String sectionName;
    @SerializedName("cellArray") public ArrayList<GlobalMenuItem> menuItems;
}
