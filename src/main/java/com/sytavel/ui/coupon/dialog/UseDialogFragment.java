/*
 * Shows a coupon's code as a QR image and lets the user mark the coupon used. When the view is
 * created, a QrCodeThread renders the code and posts the bitmap to qrHandler, which sets qrImage.
 * The use button opens a confirm prompt, and its positive button calls submitUse.
 * UseSubmitResponseCallback then reports the reply and closes this dialog. setCouponInfo must be
 * called before the view is created.
 */
package com.sytavel.ui.coupon.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.CouponInfos;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.ResponseListener;
import com.sytavel.widget.CheckAlterDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class UseDialogFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * Package-visible so that QrImageHandler can set the rendered bitmap.
	 */
	ImageView qrImage;
	private Button useButton;

	CouponInfos.CouponInfo couponInfo;

	public void setCouponInfo(CouponInfos.CouponInfo couponInfo) {
		this.couponInfo = couponInfo;
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment, so the worker's bitmap is
	 * applied on that thread.
	 */
	Handler qrHandler = new QrImageHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(2131558445, 2131558445);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_coupon_use, container,
				false);
		qrImage = (ImageView) view.findViewById(R.id.image_qr);
		useButton = (Button) view.findViewById(R.id.btn_use);
		useButton.setOnClickListener(this);
		loadQrCode();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_use:
			showUseConfirm();
			break;
		}
	}

	private void loadQrCode() {
		// With no coupon or no code, no thread starts and the image keeps its layout content.
		if (couponInfo == null || couponInfo.ecouponCode == null) {
			return;
		}
		Thread thread = new QrCodeThread(this);
		thread.start();
	}

	private void showUseConfirm() {
		CheckAlterDialog alterDialog = CheckAlterDialog.createAlterDialog(
				this.getActivity(), 135, null);
		alterDialog.setClickListener(new UseConfirmListener(this));
		alterDialog.show(this.getFragmentManager(), "USED_ALTER_DIALOG");
	}

	/**
	 * Sends type useEcoupon with the coupon's useId. It reads couponInfo, so setCouponInfo must
	 * have been called.
	 */
	final void submitUse() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", "useEcoupon");
			jsonObject.put("useId", couponInfo.useId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ResponseListener<ModelUtil> useResponse = new UseSubmitResponseCallback(
				this);
		GsonRequest<ModelUtil> gsonRequest = new GsonRequest(
				ApiUrls.ecouponUrl, jsonObject, ModelUtil.class,
				useResponse);
		UIApplication.getInstance().addToRequestQueue(gsonRequest);
	}

	void showUseInfo(ModelUtil data) {
		InfoDialogFragment infoDialog = new InfoDialogFragment();
		infoDialog.setMessage(data.alertMsg);
		infoDialog.show(getFragmentManager(), "COUPON_DETAIL_INFO_DIALOG");
	}
}
