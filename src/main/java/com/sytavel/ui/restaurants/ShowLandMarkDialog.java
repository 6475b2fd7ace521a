/*
 * Shows two linked wheel pickers, for landmarks and for the chosen landmark's sub-landmarks, in a
 * full-width dialog at the screen bottom. onCreate reads the items and the previous choice from
 * the arguments, and onActivityCreated loads them into the wheels. onValueChange keeps the
 * selection fields in step with the wheels, and only the confirm button reports the selection to
 * the listener.
 */
package com.sytavel.ui.restaurants;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.ShopTypes.LandmarkItem;
import com.sytavel.ui.models.SubLandmark;

import net.simonvt.numberpicker.NumberPicker;

/**
 * 地标选择对话框, 对外回调选择的地标及子地标
 */
public class ShowLandMarkDialog extends DialogFragment implements
		android.view.View.OnClickListener, NumberPicker.OnValueChangeListener {

	/**
	 * Read from the "ShoptypeItem" argument; when no name matches, it must hold at least one item
	 * whose list is non-null, because the fallback reads index 0 of both.
	 */
	private LandmarkItem[] landmarkItems;

	private LandmarkItem selectedItem;
	private SubLandmark selectedSubLandmark;

	private NumberPicker<LandmarkItem> landmarkPicker;
	private NumberPicker<SubLandmark> subLandmarkPicker;

	private Button cancelButton;
	private Button confirmButton;

	/**
	 * These indices position the wheels in onActivityCreated, after the view exists.
	 */
	private int selectedIndex = 0;
	private int selectedSubIndex = 0;
	private LandmarkSelectListener listener;

	public void setListener(LandmarkSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(2131558430, 2131558430);
		landmarkItems = (LandmarkItem[]) getArguments().getParcelableArray(
				"ShoptypeItem");

		// sortID and subLandmak restore a previous choice by matching names against the items and
		// their sub-items.
		String sortID = getArguments().getString("sortID");
		String subLandmak = getArguments().getString("subLandmak");
		boolean isFind = false;
		if (!TextUtils.isEmpty(sortID)) {
			int i = 0;
			for (LandmarkItem item : landmarkItems) {
				if (item.name.equals(sortID)) {
					isFind = true;
					selectedItem = item;
					selectedIndex = i;
					// The first sub-landmark is the default until a name match replaces it. The
					// loops do not stop at a match, so a later duplicate name wins.
					if (item.list != null && item.list.length > 0) {
						selectedSubIndex = 0;
						selectedSubLandmark = item.list[0];
					}
					if (!TextUtils.isEmpty(subLandmak)) {
						int j = 0;
						for (SubLandmark sub : item.list) {
							if (sub.name.equals(subLandmak)) {
								selectedSubIndex = j;
								selectedSubLandmark = sub;
							}
							j++;
						}
					}
				}
				i++;
			}

		}
		// Falls back to the first landmark and its first sub-landmark when sortID is empty or no
		// name matched.
		if (!isFind) {
			selectedItem = landmarkItems[0];
			selectedIndex = 0;
			selectedSubIndex = 0;
			selectedSubLandmark = selectedItem.list[selectedSubIndex];
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(2130903155, container, false);
		landmarkPicker = (NumberPicker) view.findViewById(R.id.landmark);
		subLandmarkPicker = (NumberPicker) view.findViewById(R.id.sub_landmark);

		landmarkPicker.setFocusable(false);
		landmarkPicker.setWrapSelectorWheel(false);
		landmarkPicker.setOnValueChangedListener(this);
		landmarkPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		landmarkPicker.setFocusableInTouchMode(false);

		subLandmarkPicker.setFocusable(false);
		subLandmarkPicker.setWrapSelectorWheel(false);
		subLandmarkPicker.setOnValueChangedListener(this);
		subLandmarkPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		subLandmarkPicker.setFocusableInTouchMode(false);

		cancelButton = (Button) view.findViewById(R.id.cancel);
		confirmButton = (Button) view.findViewById(R.id.confirm);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// The window is pinned to the bottom and widened to the screen width the application
		// reports.
		getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
		WindowManager.LayoutParams p = this.getDialog().getWindow()
				.getAttributes();
		p.width = UIApplication.getInstance().getScreenWidth();
		this.getDialog().getWindow().setAttributes(p);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (landmarkItems != null) {
			// The maximum index is length minus 1, clamped at 0. Example: 5 items give 0..4, and
			// one item or none gives 0..0.
			int max = landmarkItems.length - 1;
			if (max > 0) {
				landmarkPicker.setMaxValue(max);
			} else {
				landmarkPicker.setMaxValue(0);
			}
			landmarkPicker.setMinValue(0);
			landmarkPicker.setWrapSelectorWheel(false);
			landmarkPicker.setOnValueChangedListener(this);
			landmarkPicker.setDisplayedValues(landmarkItems);
			landmarkPicker.setValue(selectedIndex);
			SubLandmark[] list = landmarkItems[selectedIndex].list;
			if (list != null) {
				max = list.length - 1;
				if (max > 0) {
					subLandmarkPicker.setMaxValue(max);
				} else {
					subLandmarkPicker.setMaxValue(0);
				}
				subLandmarkPicker.setMinValue(0);
				subLandmarkPicker.setDisplayedValues(list);
				subLandmarkPicker.setWrapSelectorWheel(false);
				subLandmarkPicker.setValue(selectedSubIndex);
				subLandmarkPicker.setOnValueChangedListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Cancel dismisses without notifying the listener.
		if (v.getId() == R.id.confirm && listener != null) {
			listener.onLandmarkSelected(selectedItem, selectedSubLandmark);
		}
		dismiss();
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// A new landmark reloads the sub wheel, with its value reset to 0 first. When the new list
		// is longer than the current maximum, the labels are set before raising the maximum;
		// otherwise the maximum is lowered first. A null list leaves the sub wheel and
		// selectedSubLandmark unchanged.
		if (picker.getId() == R.id.landmark) {
			selectedItem = (LandmarkItem) landmarkItems[newVal];
			SubLandmark[] list = selectedItem.list;
			if (list != null) {
				int max = list.length - 1;
				if (max > subLandmarkPicker.getMaxValue()) {
					subLandmarkPicker.setMinValue(0);
					subLandmarkPicker.setValue(0);
					subLandmarkPicker.setDisplayedValues(list);
					subLandmarkPicker.setMaxValue(max);
				} else {
					subLandmarkPicker.setMinValue(0);
					subLandmarkPicker.setValue(0);
					subLandmarkPicker.setMaxValue(max);
					subLandmarkPicker.setDisplayedValues(list);
				}
				subLandmarkPicker.setWrapSelectorWheel(false);
				// The middle entry is selected. Example: 5 or 4 sub-landmarks both give index 2.
				int value = list.length / 2;
				subLandmarkPicker.setValue(value);
				subLandmarkPicker.setValue(value);
				selectedSubLandmark = selectedItem.list[value];

				subLandmarkPicker.setOnValueChangedListener(this);
			}
			selectedIndex = newVal;
		} else {// 子类
			// newVal indexes the current landmark's list, which is the list the sub wheel was last
			// loaded from.
			selectedSubLandmark = (SubLandmark) selectedItem.list[newVal];
		}
	}
}
