/*
 * Single-column region picker for the city stored in UserPrefs. onCreate builds regions and the
 * preselected index from the stored city list. onActivityCreated hands both to the picker,
 * onValueChange keeps selectedIndex in step, and onClick reports regions[selectedIndex]. regions
 * always has at least its leading entry, so index 0 is valid and the picker maximum is never
 * negative.
 */
package com.sytavel.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.AreaItem;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.UserPrefs;

import net.simonvt.numberpicker.NumberPicker;
import net.simonvt.numberpicker.NumberPicker.OnValueChangeListener;

/**
 * 区域选择. Bottom dialog picking one region of the stored city (UserPrefs province and city). The
 * first entry is "all areas" with an empty id. The argument "regionId" preselects the current
 * region. Confirm reports the pick to the callback; cancel or a touch outside just dismisses.
 */
public class ChangeRegionDilalog extends DialogFragment implements View.OnClickListener, OnValueChangeListener {

	/**
	 * May stay null; confirm then behaves like cancel.
	 */
	private RegionChangeCallback callback;

	private AreaItem[] regions;

	private int selectedIndex = 0;

	private NumberPicker<AreaItem> picker;

	/**
	 * Both setters assign the same field, so the last call wins.
	 */
	public void setRegionChangeCallback(RegionChangeCallback callback) {
		this.callback = callback;
	}

	public void setListener(RegionChangeCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(2131558430, 2131558430);
		// getArguments() must not be null here.
		String regionId = getArguments().getString("regionId");

		AreaItem[] cityRegions = null;
		// A null or empty stored list parses to null and leaves only the leading entry.
		AreaItem[] provinces = new Gson().fromJson(UserPrefs.getCityDataList(), AreaItem[].class);
		if (provinces != null) {
			for (AreaItem province : provinces) {
				// The UserPrefs ids are turned into strings with String.valueOf so they can be
				// compared with the item ids. A province without a sub list is skipped.
				if (String.valueOf(UserPrefs.getProvinceId()).equals(province.getID())
						&& province.getSubAreaItem() != null) {
					for (AreaItem city : province.getSubAreaItem()) {
						if (city != null && String.valueOf(UserPrefs.getCityId()).equals(city.getID())) {
							// The loops never stop at a match, so with duplicate ids the last
							// matching city supplies the regions. If nothing matches, cityRegions
							// stays null.
							cityRegions = city.getSubAreaItem();
						}
					}
				}
			}
		}
		// Example: a city with 3 regions gives 4 entries, with its regions at indexes 1 to 3. When
		// no city is found, only the leading entry remains.
		int count = cityRegions == null ? 0 : cityRegions.length;
		regions = new AreaItem[count + 1];
		regions[0] = new AreaItem();
		// The leading entry's name uses the same text key as the dialog title.
		regions[0].setName(LanguageManager.getText("dinnerRoomViewControlerDinnerRoom"));
		for (int i = 0; i < count; i++) {
			regions[i + 1] = cityRegions[i];
		}
		if (!TextUtils.isEmpty(regionId)) {
			for (int i = 0; i < regions.length; i++) {
				// There is no break, so with duplicate region ids the last one is selected. An
				// unknown id keeps index 0.
				if (regionId.equals(regions[i].getID())) {
					selectedIndex = i;
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.pick_type_dialog_layout, container, false);
		picker = (NumberPicker<AreaItem>) v.findViewById(R.id.pick_type_picker);
		picker.setFocusable(false);
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		picker.setFocusableInTouchMode(false);
		TextView titleView = (TextView) v.findViewById(R.id.dialog_title);
		Button cancelButton = (Button) v.findViewById(R.id.btn_cancel);
		Button confirmButton = (Button) v.findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.width = UIApplication.getInstance().getScreenWidth();
		getDialog().getWindow().setAttributes(params);

		titleView.setText(LanguageManager.getText("dinnerRoomViewControlerDinnerRoom"));
		titleView.setVisibility(View.VISIBLE);
		confirmButton.setText(LanguageManager.getText("kTakeAwayTrueBtnKey"));
		cancelButton.setText(LanguageManager.getText("settingCancelKey"));
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		picker.setMinValue(0);
		// The range 0..regions.length-1 matches the array that setDisplayedValues receives next,
		// so every picker value indexes regions.
		picker.setMaxValue(regions.length - 1);
		picker.setWrapSelectorWheel(false);
		picker.setDisplayedValues(regions);
		picker.setOnValueChangedListener(this);
		picker.setValue(selectedIndex);
		getDialog().setCanceledOnTouchOutside(true);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		selectedIndex = newVal;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_confirm && callback != null) {
			// With selectedIndex 0 the leading entry is reported, with its label as the name.
			AreaItem region = regions[selectedIndex];
			callback.onRegionChanged(region.getID(), region.getName());
		}
		// Reached for both buttons, whether or not a callback is set.
		dismiss();
	}
}
