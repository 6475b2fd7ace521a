/*
 * Copies one package checkbox's state onto a paired checkbox and onto the first sub-item's checked
 * flag, 1 or 0. It then notifies the package view's change listener if one is set.
 */
package com.sytavel.view;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.sytavel.ui.models.CookbookItem.PackageItem;
import com.sytavel.ui.models.CookbookItem.SubMenuItem;

class PackageCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final DishesPackageView packageView;
	final CheckBox checkBox;
	final PackageItem packageItem;
	PackageCheckListener(DishesPackageView packageView, CheckBox checkBox, PackageItem packageItem){
		this.packageView= packageView;
		this.checkBox = checkBox;
		this.packageItem= packageItem;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// If the paired box already has this state, setChecked makes no change and fires no
		// callback.
		checkBox.setChecked(isChecked);
		if (isChecked) {
			((SubMenuItem) packageItem.getSubList().get(0)).setChecked(1);
		} else {
			((SubMenuItem) packageItem.getSubList().get(0)).setChecked(0);
		}
		if (packageView.checkBoxClickListener != null) {
			packageView.checkBoxClickListener.onChanged();
		}
		
	}
}
