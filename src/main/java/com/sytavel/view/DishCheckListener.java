/*
 * Keeps a dish package's group of checkboxes within its selection limit and copies each box's
 * state into the matching sub-item's checked flag, 1 or 0. After every change, including ones it
 * forces, it notifies the package view's change listener if one is set.
 */
package com.sytavel.view;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.sytavel.ui.models.CookbookItem.PackageItem;
import com.sytavel.ui.models.CookbookItem.SubMenuItem;

import java.util.ArrayList;

class DishCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final DishesPackageView packageView;
	/**
	 * Raw list that is cast to CheckBox elements when iterated, so any element that is not a
	 * CheckBox would throw ClassCastException.
	 */
	final ArrayList checkBoxes;
	final int maxCount;
	final PackageItem packageItem;
	final int position;
	
	DishCheckListener(DishesPackageView packageView, ArrayList checkBoxes, int maxCount, PackageItem packageItem, int position ){
		this.packageView= packageView;
		this.checkBoxes= checkBoxes;
		this.maxCount= maxCount;
		this.packageItem= packageItem;
		this.position = position;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Counts the boxes that are checked after this change, including the one just toggled. For
		// example, with maxCount 2 and two boxes already checked, checking a third gives 3, which
		// is over the limit.
		int count = 0;
		for (CheckBox checkBox : (ArrayList<CheckBox>) checkBoxes)
			if (checkBox.isChecked())
				count++;
		if (count <= maxCount) {
			if (isChecked) {
				((SubMenuItem) packageItem.getSubList().get(position)).setChecked(1);
			} else {
				((SubMenuItem) packageItem.getSubList().get(position)).setChecked(0);
			}

		} else {
			// Clearing every box and then re-checking the clicked one leaves that box as the only
			// checked one.
			if (maxCount == 1) { // single choice: only the clicked item stays checked
				for (CheckBox checkBox : (ArrayList<CheckBox>) checkBoxes)
					checkBox.setChecked(false);
				buttonView.setChecked(true);
				((SubMenuItem) packageItem.getSubList().get(position)).setChecked(1);
			} else {
				// Over the limit with more than one choice allowed: undo this check and show the
				// package name with the limit.
				buttonView.setChecked(false);
				((SubMenuItem) packageItem.getSubList().get(position)).setChecked(0);
				packageView.showMustSelectDialog(packageItem.getPname(), maxCount);
			}
		}
		if (packageView.checkBoxClickListener != null) {
			packageView.checkBoxClickListener.onChanged();
		}
		
	}
}
