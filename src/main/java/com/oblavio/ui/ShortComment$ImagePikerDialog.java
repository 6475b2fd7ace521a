/*
 * Bottom dialog listing the options of the image picker that ShortComment opens under the tag
 * ImagePikerDialog. onCreate sets the untitled style before any view exists, onCreateView inflates
 * the menu layout, and onActivityCreated, once the dialog window exists, sizes the window,
 * attaches the cancel and item listeners and fills the list from the string array.
 */
package com.oblavio.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.oblavio.UIApplication;
import com.oblavio.ui.adapter.ImageMenuAdapter;
import com.oblavio.util.ListViewHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

public class ShortComment$ImagePikerDialog extends RoboDialogFragment {

	@InjectView(R.id.id_menu_btn_cancle)
	Button cancelButton;

	@InjectView(R.id.id_menu_list)
	ListView menuList;

	@InjectResource(R.array.str_array_imagepicker)
	String[] menuItems;

	ImageMenuAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.ThemeCustomBootmDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_telephone_item,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getDialog().setCanceledOnTouchOutside(true);
		getDialog().getWindow().setLayout(
				UIApplication.getInstance().getScreenWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT);

		cancelButton.setOnClickListener(new MenuCancelListener(this));
		// Arrays.asList is only a fixed-size view over the array, so the items are copied into a
		// new ArrayList for the adapter.
		adapter = new ImageMenuAdapter(getActivity(), new ArrayList<String>(
				Arrays.asList(menuItems)));
		adapter.setOnMenuItemListener(new MenuItemListener(this));
		menuList.setAdapter(adapter);
		// Runs after setAdapter because it sizes the list from the adapter's rows.
		ListViewHelper.setListViewHeightBasedOnChildren(menuList);
	}

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddkkmmss");
}
