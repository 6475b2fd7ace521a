/*
 * Offers sort and filter choices for a coupon list. Each row except status broadcasts
 * COUPON_LOAD_ACTION with action 3, the stored useStatus, and either an order key or a dataType,
 * then closes. The status row instead sends message 55 to the caller's Handler. setUseStatus and
 * setCallback are read in onClick, so they must be set before the user taps.
 */
package com.sytavel.ui.coupon.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sytavel.R;

public class SortDialogFragment extends DialogFragment implements
		View.OnClickListener {

	private RelativeLayout timeSortLayout;
	private RelativeLayout statusLayout;
	private RelativeLayout dataType3Layout;
	private RelativeLayout dataType1Layout;
	private RelativeLayout dataType4Layout;
	private RelativeLayout expiryLayout;

	/**
	 * Stays 0 unless setUseStatus is called. It is sent in every broadcast and as arg2 of the
	 * status message.
	 */
	private int useStatus;

	/**
	 * May be null; in that case the status row only closes the dialog.
	 */
	private Handler callback;

	public void setUseStatus(int status) {
		this.useStatus = status;
	}

	public void setCallback(Handler callback) {
		this.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(2131558445, 2131558445);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_coupon_sort, container, false);
		bindViews(view);
		return view;
	}

	private void bindViews(View view) {
		timeSortLayout = (RelativeLayout) view.findViewById(R.id.layout_time_sort);
		statusLayout = (RelativeLayout) view.findViewById(R.id.layout_status);
		dataType3Layout = (RelativeLayout) view.findViewById(R.id.layout_datatype_3);
		dataType1Layout = (RelativeLayout) view.findViewById(R.id.layout_datatype_1);
		dataType4Layout = (RelativeLayout) view.findViewById(R.id.layout_datatype_4);
		expiryLayout = (RelativeLayout) view.findViewById(R.id.layout_expiry_sort);

		timeSortLayout.setOnClickListener(this);
		statusLayout.setOnClickListener(this);
		dataType3Layout.setOnClickListener(this);
		dataType1Layout.setOnClickListener(this);
		dataType4Layout.setOnClickListener(this);
		expiryLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Built before the switch so that every branch shares the action and useStatus extras. A
		// view with no matching case sends nothing and leaves the dialog open.
		Intent intent = new Intent();
		intent.setAction("ANDROID.ACTION.COUPON_LOAD_ACTION");
		intent.putExtra("action", 3);
		intent.putExtra("useStatus", this.useStatus);
		switch (v.getId()) {
			case R.id.layout_time_sort:
				// Each branch adds exactly one extra to the shared intent; for example, the expiry
				// row sends order "expiryTime" and no dataType.
				intent.putExtra("order", "addtime");
				this.getActivity().sendBroadcast(intent);
				this.dismiss();
				break;
			case R.id.layout_datatype_3:
				intent.putExtra("dataType", "3");
				this.getActivity().sendBroadcast(intent);
				this.dismiss();
				break;
			case R.id.layout_datatype_1:
				intent.putExtra("dataType", "1");
				this.getActivity().sendBroadcast(intent);
				this.dismiss();
				break;
			case R.id.layout_datatype_4:
				intent.putExtra("dataType", "4");
				this.getActivity().sendBroadcast(intent);
				this.dismiss();
				break;
			case R.id.layout_expiry_sort:
				intent.putExtra("order", "expiryTime");
				this.getActivity().sendBroadcast(intent);
				this.dismiss();
				break;
			case R.id.layout_status:
				if (callback != null) {
					// Message 55 carries arg1 3 and arg2 as the current useStatus, with no object.
					callback.obtainMessage(55, 3, this.useStatus, null)
							.sendToTarget();
				}
				this.dismiss();
				break;
		}
	}

}
