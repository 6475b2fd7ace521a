/*
 * Shows an editable copy of the takeout addresses passed in the intent, one row per address, each
 * row with an EditText and an icon. setUpViews keeps a deep copy of the incoming list in
 * savedAddresses. It then wires each row's text changes and icon taps to helper objects that
 * receive the activity, the AddressItem and the row's views. isSameList compares two lists item by
 * item.
 */
package com.oblavio.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.markupartist.android.widget.ActionBar;
import com.oblavio.ui.model.AddressItem;
import com.oblavio.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;

import roboguice.inject.InjectView;

public class EditTakeoutAddress extends BaseActivity {

	@InjectView(R.id.id_layout_fragment_container1)
	LinearLayout container;
	@InjectView(R.id.id_actionbar)
	private ActionBar actionBar;
	JSONArray addressJson;
	EditAddressCallbacks adapter;
	EditTakeoutAddress self;
	ArrayList<AddressItem> savedAddresses;
	ArrayList<AddressItem> addressList;
	
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_takeout_edit_address);

		self = this;

		setUpViews();

	}

	private void setUpViews() {
		
		addressJson = new JSONArray();
		
		inflater = LayoutInflater.from(this);

		// The list arrives as a Serializable extra under "AddressList"; savedAddresses is filled
		// only when that list is non-null and non-empty, and stays null if the copy throws.
		addressList = (ArrayList<AddressItem>) getIntent().getSerializableExtra("AddressList");
		if (addressList != null && addressList.size() > 0) {
			try {
				savedAddresses = (ArrayList<AddressItem>) ToastUtils.deepCopy(addressList);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		actionBar.setHomeAction(new EditAddressHomeAction(this));

		actionBar.a(new EditAddressConfirmAction(this, getString(R.string.str_public_ok)));

		adapter = new EditAddressCallbacks(this, self);

		container.removeAllViews();

		// Rows are added in list order, so the container's child order matches addressList.
		for (final AddressItem item : addressList) {
			
			
			View	viewItem = inflater.inflate(R.layout.list_item_edite_addresss, null);
			
			final EditText textview = (EditText) viewItem.findViewById(R.id.id_edit_address_et_item);
			textview.setText(item.getAddress());
			
			ImageView imageView = (ImageView) viewItem.findViewById(R.id.id_edit_address_iv_item);
 
			textview.addTextChangedListener(new AddressTextWatcher(this, item, textview));
			
			imageView.setOnClickListener(new AddressIconClickListener(this, item, viewItem));
			
			container.addView(viewItem);

		}

	}

	/**
	 * True only when both lists have the same size and each pair at the same index is equal by
	 * equals(); order matters, so [A,B] against [B,A] gives false, and two empty lists give true.
	 */
	public static boolean isSameList(ArrayList<AddressItem> address1, ArrayList<AddressItem> address2) {
		boolean dif = false;
		if (address1.size() == address2.size()) { // 判断是否长度-->相等
			for (int i = 0; i < address1.size(); i++) {
				if (!address1.get(i).equals(address2.get(i))) { // 判断是否li-->相等
					return dif;
				}
			}
			return true;
		}
		return dif;
	}

}
