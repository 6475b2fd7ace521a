/*
 * Dialog for entering a coupon code for a shop. shopId and an optional prefilled code arrive as
 * arguments. Apply checks that the field is not empty and posts shopId and code to the coupon URL;
 * Cancel just closes. The reply goes to two callbacks that share this dialog's package-private
 * fields. CouponInfoCallback fills couponInfo, and CouponVerifyCallback reads it with couponCode,
 * writes errors to messageView and couponInput, and reports to the CouponSelectListener set
 * through setCallback.
 */
package com.sytavel.ui.ordercart;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.widget.CheckAlterDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class UseCouponDialog extends DialogFragment implements View.OnClickListener {

	private String shopId;
	private Button cancelButton;
	private Button applyButton;

	EditText couponInput;

	TextView messageView;

	/**
	 * Filled by CouponInfoCallback from the reply; it stays null until a 200 reply is parsed.
	 */
	OrderMenuItems.CouponInfo couponInfo;

	CouponSelectListener callback;
	/**
	 * Starts as the "couponCode" argument and is overwritten with the field's text on each Apply,
	 * so the callbacks report the code last sent.
	 */
	String couponCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shopId = getArguments().getString("shopId");
		couponCode = getArguments().getString("couponCode");
		setStyle(R.style.dialogStyle, R.style.dialogStyle);
	}

	public void setCallback(CouponSelectListener callback){
		this.callback = callback;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.use_coupon_layout, container, false);

		applyButton = (Button) view.findViewById(R.id.btn_apply);
		cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		couponInput =(EditText) view.findViewById(R.id.input_coupon_number);
		messageView =(TextView) view.findViewById(R.id.tv_message);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		applyButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		couponInput.setText(couponCode);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_apply:
			couponCode = couponInput.getText().toString();
			// An empty code shows a prompt alert and sends nothing.
			if(TextUtils.isEmpty(couponCode)){
				CheckAlterDialog.showAlterDialog(getActivity(), getChildFragmentManager(), LanguageManager.getText("kTakeAwayCouponViewControllerEnterCouponNumKey"));
			} else
				try {
					submitCoupon();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		}

	}

	/**
	 * onClick catches any JSONException from building the params and only prints it.
	 */
	private void submitCoupon() throws JSONException{
		ApiRequest apiRequest = new ApiRequest<>(this);
		String url = ApiUrls.couponUrl;
		JSONObject params = new JSONObject();
		params.put("shopId", shopId);
		params.put("code", couponCode);

		apiRequest.setParseCallback(new CouponInfoCallback(this));

		apiRequest.send(url, params, ModelUtil.class);

		apiRequest.setCallback(new CouponVerifyCallback(this));
	}
}
