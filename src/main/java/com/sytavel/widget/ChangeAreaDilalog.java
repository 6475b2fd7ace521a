/*
 * Cascading area picker with three columns: province, city and region. onCreate parses the stored
 * city list from UserPrefs and turns the argument ids into three indexes. onActivityCreated loads
 * those indexes into the pickers, and onValueChange keeps the indexes and the city and region
 * arrays in step as the user scrolls. onClick reads each array at its index. Every array always
 * has at least one entry, so index 0 is always valid and no picker gets a negative maximum.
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
 * 地区选择. Bottom dialog with three pickers (province, city, region) over the stored city list.
 * The arguments "provinceId", "cityId" and "regionId" preselect the current area. The region
 * column starts with a "no limit" entry with an empty id. Confirm saves the area and reports it to
 * the listener; cancel or a touch outside just dismisses.
 */
public class ChangeAreaDilalog extends DialogFragment implements View.OnClickListener, OnValueChangeListener {

	/**
	 * Set through any of the three setters below; each replaces the one set before, and it may
	 * stay null.
	 */
	private FilterSelectCallback listener;

	/**
	 * provinces comes from UserPrefs; cities and regions always belong to the entries at
	 * provinceIndex and cityIndex.
	 */
	private AreaItem[] provinces;
	private AreaItem[] cities;
	private AreaItem[] regions;

	/**
	 * Each index is the current value of its picker and stays within its array.
	 */
	private int provinceIndex = 0;
	private int cityIndex = 0;
	private int regionIndex = 0;

	private NumberPicker<AreaItem> provincePicker;
	private NumberPicker<AreaItem> cityPicker;
	private NumberPicker<AreaItem> regionPicker;

	public void setListener(FilterSelectCallback listener) {
		this.listener = listener;
	}

	public void setCallback(FilterSelectCallback listener) {
		this.listener = listener;
	}

	public void setOnAreaChangedListener(FilterSelectCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(2131558430, 2131558430);
		// getArguments() must not be null here, so the arguments bundle has to be set before the
		// dialog is created.
		Bundle args = getArguments();
		String provinceId = args.getString("provinceId");
		String cityId = args.getString("cityId");
		String regionId = args.getString("regionId");

		// A null or empty stored list parses to null with Gson and falls back to one empty
		// province below.
		provinces = new Gson().fromJson(UserPrefs.getCityDataList(), AreaItem[].class);
		if (provinces == null || provinces.length == 0) {
			provinces = new AreaItem[] { new AreaItem() };
		}
		// Each level is searched in the array chosen by the level above, so these steps must stay
		// in this order. Example: provinceId matches provinces[3], so cities becomes that
		// province's sub list and cityId is searched only there. A city id from another province
		// then gives index 0.
		provinceIndex = indexOf(provinces, provinceId);
		cities = subItems(provinces[provinceIndex]);
		cityIndex = indexOf(cities, cityId);
		regions = regionItems(cities[cityIndex]);
		regionIndex = indexOf(regions, regionId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_change_area, container, false);
		TextView titleView = (TextView) v.findViewById(R.id.dialog_title);
		provincePicker = initPicker(v, R.id.area_province_picker);
		cityPicker = initPicker(v, R.id.area_city_picker);
		regionPicker = initPicker(v, R.id.area_region_picker);
		Button cancelButton = (Button) v.findViewById(R.id.btn_cancel);
		Button confirmButton = (Button) v.findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// getDialog() is not null here because a DialogFragment creates its dialog before
		// onCreateView. The window is anchored at the bottom and widened to the full screen width.
		getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.width = UIApplication.getInstance().getScreenWidth();
		getDialog().getWindow().setAttributes(params);

		titleView.setText(LanguageManager.getText("homePageMainExchangeArea"));
		confirmButton.setText(LanguageManager.getText("kTakeAwayTrueBtnKey"));
		cancelButton.setText(LanguageManager.getText("settingCancelKey"));
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The pickers are filled only after all three arrays exist, and the listeners are attached
		// afterwards, so any change event already finds all three columns filled.
		setItems(provincePicker, provinces, provinceIndex);
		setItems(cityPicker, cities, cityIndex);
		setItems(regionPicker, regions, regionIndex);
		provincePicker.setOnValueChangedListener(this);
		cityPicker.setOnValueChangedListener(this);
		regionPicker.setOnValueChangedListener(this);
		getDialog().setCanceledOnTouchOutside(true);
	}

	@SuppressWarnings("unchecked")
	private NumberPicker<AreaItem> initPicker(View v, int id) {
		// The cast is unchecked; the views with these ids must be this NumberPicker type.
		NumberPicker<AreaItem> picker = (NumberPicker<AreaItem>) v.findViewById(id);
		// Focus is blocked for the picker and its children, so the values change only by scrolling
		// and no inner field can take focus.
		picker.setFocusable(false);
		picker.setWrapSelectorWheel(false);
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		picker.setFocusableInTouchMode(false);
		return picker;
	}

	/**
	 * Values run 0..length-1, so a picker value is an index into items.
	 */
	private void setItems(NumberPicker<AreaItem> picker, AreaItem[] items, int index) {
		// Clearing the old values first keeps the range change from being paired with the previous
		// array, whose length may differ.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		// Example: a city with four regions gives five entries, so the values run 0 to 4.
		picker.setMaxValue(items.length - 1);
		picker.setDisplayedValues(items);
		picker.setWrapSelectorWheel(false);
		// index must lie in 0..items.length-1; callers pass either an indexOf result or 0.
		picker.setValue(index);
	}

	/**
	 * A missing or unknown id selects the first item.
	 */
	private static int indexOf(AreaItem[] items, String id) {
		if (!TextUtils.isEmpty(id)) {
			for (int i = 0; i < items.length; i++) {
				// The given id is the receiver of equals, so an item with a null id never matches.
				// With duplicate ids, the first match wins.
				if (id.equals(items[i].getID())) {
					return i;
				}
			}
		}
		return 0;
	}

	private static AreaItem[] subItems(AreaItem item) {
		AreaItem[] items = item.getSubAreaItem();
		// A province or city without sub entries gets one empty entry, so the column to its right
		// is never empty.
		if (items == null || items.length == 0) {
			return new AreaItem[] { new AreaItem() };
		}
		return items;
	}

	/**
	 * The city's regions behind a "no limit" entry.
	 */
	private AreaItem[] regionItems(AreaItem city) {
		AreaItem[] items = city.getSubAreaItem();
		// A null sub list counts as zero regions and leaves only the leading entry. Example: three
		// regions give an array of 4, with region k at index k+1.
		int count = items == null ? 0 : items.length;
		AreaItem[] result = new AreaItem[count + 1];
		result[0] = new AreaItem();
		result[0].setName(UIApplication.getInstance().getString(R.string.not_limit));
		for (int i = 0; i < count; i++) {
			result[i + 1] = items[i];
		}
		return result;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// A new province or city refills the columns to its right from their first entry.
		if (picker == provincePicker) {
			provinceIndex = newVal;
			// cities must be replaced before regions, since the new regions come from cities[0].
			cities = subItems(provinces[provinceIndex]);
			cityIndex = 0;
			setItems(cityPicker, cities, cityIndex);
			regions = regionItems(cities[cityIndex]);
			regionIndex = 0;
			setItems(regionPicker, regions, regionIndex);
		} else if (picker == cityPicker) {
			cityIndex = newVal;
			regions = regionItems(cities[cityIndex]);
			regionIndex = 0;
			setItems(regionPicker, regions, regionIndex);
		} else {
			// A region change affects no other column.
			regionIndex = newVal;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_confirm) {
			AreaItem province = provinces[provinceIndex];
			AreaItem city = cities[cityIndex];
			AreaItem region = regions[regionIndex];
			// The "no limit" entry is stored as an empty region.
			String regionName = regionIndex == 0 ? "" : region.getName();
			// Saved before the listener runs, so a listener that reads UserPrefs already sees the
			// new area.
			UserPrefs.saveArea(province.getID(), province.getName(), city.getID(), city.getName(),
					region.getID(), regionName);
			if (listener != null) {
				listener.onFilterSelected(province.getID(), province.getName(), city.getID(),
						city.getName(), region.getID(), region.getName());
			}
		}
		// Both buttons end here; cancel does nothing else.
		dismiss();
	}
}
