/*
 * Lets the user view and maintain the takeout address list handed over in the AddressList extra,
 * with the Address extra as the current default. A footer below the list holds edit and add
 * buttons; edit opens EditTakeoutAddress for request 1, add opens a dialog with a text field. When
 * the editor returns, the returned list replaces the held one, the default flag is recomputed and
 * the footer is refreshed; the back key hands the list back to the caller.
 */
package com.oblavio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;
import com.oblavio.ui.adapter.AddressAdapter;
import com.oblavio.ui.model.AddressItem;
import com.oblavio.util.ToastUtils;
import com.oblavio.widget.AlertDialogBuilder;

import java.util.ArrayList;

import roboguice.inject.InjectView;

/**
 * 按返回键时，返回地址列表。
 */
public class TakeoutChooseAddress extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.id_actionbar)
	private ActionBar actionBar;

	@InjectView(R.id.id_layout_fragment_container2)
	View fragmentContainer;

	@InjectView(R.id.id_edit_address_lv)
	ListView addressList;

	TakeoutChooseAddress activity;

	ArrayList<AddressItem> addresses;
	AddressAdapter addressAdapter;

	String selectedAddress;

	AddressLoader addressLoader;

	private Button editButton, addButton;

	EditText inputEdit;
	View footerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takeout_address);

		activity = this;

		initAddressList();

	}

	private void initAddressList() {
		// Unchecked cast of the extra; when it is absent addresses stays null and the edit button
		// only shows a toast.
		addresses = (ArrayList<AddressItem>) getIntent().getSerializableExtra(
				"AddressList");
		selectedAddress = getIntent().getStringExtra(
				"Address");

		addressLoader = new AddressLoader(this, this);

		actionBar.setHomeAction(new AddressHomeAction(this));

		addressAdapter = new AddressAdapter(this, addresses);
		addressAdapter.setOnAddressSelectListener(new AddressSelectListener(this));

		LayoutInflater inflater = this.getLayoutInflater();
		footerView = inflater.inflate(R.layout.list_footer, null);

		this.editButton = (Button) footerView
				.findViewById(R.id.id_edit_address_btn_edite);
		editButton.setOnClickListener(this);
		this.addButton = (Button) footerView
				.findViewById(R.id.id_edit_address_btn_add);
		addButton.setOnClickListener(this);

		// The footer is added before setAdapter, the order ListView needs on older platform
		// versions.
		addressList.addFooterView(footerView);

		addressList.setAdapter(addressAdapter);

		refreshFooter();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.putExtra("AddressList", addresses);
			setResult(RESULT_CANCELED, intent);
			finish();

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// 弹出带输入框的添加地址对话框。
	protected void showAddDialog() {
		AddressDialogListener listener = new AddressDialogListener(this);
		AlertDialogBuilder builder = new AlertDialogBuilder(activity);
		builder.setTitle(R.string.str_lable_OrderDetail_18);
		builder.setNegativeButton(R.string.str_public_cancel, listener);
		builder.setPositiveButton(R.string.str_public_ok, listener);

		// The field is kept in inputEdit; with setCancelable(false) the dialog closes only through
		// its two buttons.
		inputEdit = new EditText(activity);
		inputEdit.setTextColor(getResources().getColor(android.R.color.black));
		inputEdit.setTextSize(16);
		inputEdit.setHint(R.string.str_lable_OrderDetail_12);

		builder.setView(inputEdit);
		builder.setCancelable(false);
		builder.create().show();

	}

	/**
	 * Each call registers another AddressLayoutListener and asks the list and footer to redraw.
	 */
	final void refreshFooter() {
		addressList.getViewTreeObserver().addOnGlobalLayoutListener(
				new AddressLayoutListener(this));
		addressList.invalidate();
		footerView.invalidate();

		editButton.setGravity(Gravity.CENTER);
		addButton.setGravity(Gravity.CENTER);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// Ids with and without the trailing underscore are treated the same.
		case R.id.id_edit_address_btn_edite_:
		case R.id.id_edit_address_btn_edite: {
			if (addresses != null && addresses.size() > 0) {
				Intent intent = new Intent();
				intent.setClass(activity, EditTakeoutAddress.class);
				intent.putExtra("AddressList", addresses);
				startActivityForResult(intent, 1);
			} else {
				ToastUtils.show(R.string.str_lable_takeOut_32, Toast.LENGTH_SHORT);
			}
		}

			break;
		case R.id.id_edit_address_btn_add_:
		case R.id.id_edit_address_btn_add: {
			showAddDialog();
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			addresses = (ArrayList<AddressItem>) data
					.getSerializableExtra("AddressList");

			// Marks as default the item whose address equals selectedAddress and clears the rest;
			// for selected A and a returned [B, A], only A is default.
			boolean hasSatisfied = false;

			for (AddressItem item : addresses) {
				if (item.getAddress().equals(selectedAddress)) {
					item.setDefault(true);
					hasSatisfied = true;
				} else {
					item.setDefault(false);
				}
			}
			// 如果原来的默认地址被删除，有数据则选取第一个地址作为默认地址。
			if (!hasSatisfied) {
				// With selected A deleted and [B, C] returned, B becomes default and
				// selectedAddress becomes B; an empty list leaves no default and selectedAddress
				// unchanged.
				if (addresses.size() > 0) {
					addresses.get(0).setDefault(true);
					selectedAddress = addresses.get(0).getAddress();
				}

			}

			// 刷新footerView
			addressAdapter.setData(addresses);
			// If the list has lost its footer, a new one is inflated with fresh click listeners;
			// editButton and addButton still refer to the first footer's buttons.
			if (addressList.getFooterViewsCount() == 0) {

				footerView = getLayoutInflater().inflate(R.layout.list_footer,
						null);

				footerView.findViewById(R.id.id_edit_address_btn_edite)
						.setOnClickListener(this);
				footerView.findViewById(R.id.id_edit_address_btn_add)
						.setOnClickListener(this);

				addressList.addFooterView(footerView);
				// setAdapter is called again after addFooterView, matching the order in
				// initAddressList.
				addressList.setAdapter(addressAdapter);
			}
			refreshFooter();
		}
	}
}
