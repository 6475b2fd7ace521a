/*
 * Represents one node of an area tree: each item has a name, an ID, a checked flag and child items
 * read from the JSON key "Next". It implements ValueItem with its name as the displayed value, and
 * two items are equal when both ID and name match.
 */
package com.sytavel.ui.models;

import com.google.gson.annotations.SerializedName;

import net.simonvt.numberpicker.ValueItem;

public class AreaItem implements ValueItem {

	private String Name = "";

	public String getName() {
		return Name;
	}

	public String getID() {
		return ID;
	}

	private String ID = "";
	private boolean isChecked;
	@SerializedName("Next")
	private AreaItem[] subAreaItem;

	public boolean isChecked() {
		return isChecked;
	}

	public AreaItem[] getSubAreaItem() {
		return subAreaItem;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setName(String name) {
		Name = name;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof AreaItem))
			return false;
		AreaItem item = (AreaItem) o;
		// Both fields start as "", so a new item compares as an empty string rather than null.
		return ID.equals(item.getID()) && Name.equals(item.getName());
	}

	@Override
	public String getValue() {
		return Name;
	}

	public void setValue(String value) {
	}

	public void setId(String id) {
	}

	@Override
	public String getId() {
		return ID;
	}
}
