/*
 * Shows one editable address row built from an AddressItem: room, house, area and city fields with
 * translated hints, a default-address radio button and a separate check box. setValue fills the
 * fields from an item. getValue builds a new item back from them, mapping the radio button to
 * defaultStatus 1 or 0.
 */
package com.sytavel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.models.AddressItem;
import com.sytavel.util.LanguageManager;

@SuppressLint("ViewConstructor")
public class AddressView extends LinearLayout  {
	
	public View rootView;
	private TextView roomView;
	private TextView houseView;
	private TextView areaView;
	private TextView cityView;
	private RadioButton defaultButton;
	private CheckBox checkBox;
	private TextView countView;
	AddressChangeListener defaultChangeListener;
	public AddressView(Context context,AddressItem addressItem) {
		super(context);
		// The row is inflated without a parent and is not added to this layout here; callers reach
		// it through the public rootView field.
		rootView = LinearLayout.inflate(context, R.layout.item_address_new, null);
		countView =(TextView) rootView.findViewById(R.id.item_address_order_tv);
		checkBox =(CheckBox) rootView.findViewById(R.id.item_address_default_cb);
		roomView =(TextView) rootView.findViewById(R.id.item_address_room_et);
		houseView =(TextView) rootView.findViewById(R.id.item_address_house_et);
		areaView =(TextView) rootView.findViewById(R.id.item_address_area_et);
		cityView =(TextView) rootView.findViewById(R.id.item_address_city_et);
		defaultButton =(RadioButton) rootView.findViewById(R.id.item_address_set_rb);
		defaultButton.setText(LanguageManager.getText("settingEditAccountInfoViewControllerDefaultUsedAddressKey"));
		roomView.setHint(LanguageManager.getText("settingEditAccountInfoViewControllerRoomKey"));
		houseView.setHint(LanguageManager.getText("settingEditAccountInfoViewControllerFloorKey"));
		areaView.setHint(LanguageManager.getTexts("settingEditAccountInfoViewControllerStreetKey","/","settingEditAccountInfoViewControllerCunKey"));
		cityView.setHint(LanguageManager.getTexts("settingEditAccountInfoViewControllerAreaKey","/","settingEditAccountInfoViewControllerCityKey"));
		// This is registered before setValue, so an item with defaultStatus 1 fires it during
		// construction, before setDefaultChange can have set a listener.
		defaultButton.setOnCheckedChangeListener(new AddressCheckListener(this));
		setValue(addressItem);
	}
	
	/**
	 * Reads the check box, not the default radio button that setCheck and getValue use.
	 */
	public boolean isDefaultChecked() {
		return checkBox.isChecked();
	}
	
	public void setDefaultChange(AddressChangeListener addressListener) {
		this.defaultChangeListener = addressListener;
	}
	
	public void setValue(AddressItem addressItem) {
		if(addressItem !=null) {
			roomView.setText(addressItem.addressRoom);
			houseView.setText(addressItem.addressHouse);
			areaView.setText(addressItem.addressArea);
			cityView.setText(addressItem.addressCity);
			// This only ever checks the button: a status other than 1 leaves the current state
			// unchanged, and a null item changes nothing.
			if(addressItem.defaultStatus ==1) {
				defaultButton.setChecked(true);
			}			
		}

	}
	
	public void setCheck(boolean isChecked) {
		defaultButton.setChecked(isChecked);
	}
	
	public void setAddressCount(String count) {
		countView.setText(count);
	}
	
	public AddressItem getValue() {
		AddressItem item=  new AddressItem();
		item.addressRoom = roomView.getText().toString();
		item.addressHouse = houseView.getText().toString();
		item.addressArea = areaView.getText().toString();
		item.addressCity = cityView.getText().toString();
		if(defaultButton.isChecked()) {
			item.defaultStatus =1;
		}else {
			item.defaultStatus=0;
		}
		return item;
	}
}
