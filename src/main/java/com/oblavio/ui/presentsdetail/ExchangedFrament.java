/*
 * Shows the details of a gift that has already been exchanged. The caller hands the gift in
 * through setPresentInfo, and once the activity exists bindDetails looks up the detail views in
 * the activity's view tree and fills them from that gift. When no gift was set or its status is
 * empty, the hosting activity is closed rather than showing an empty page. Address, postal code
 * and landline rows are hidden when empty. The mobile number and both introductions fall back to
 * "-", and the exchange log section is hidden when there are no log entries.
 */
package com.oblavio.ui.presentsdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblavio.ui.R;
import com.oblavio.ui.integralcampaign.ExchangeLogAdapter;
import com.oblavio.ui.model.GiftItem;
import com.oblavio.widget.MyListView;

import roboguice.fragment.RoboFragment;

public class ExchangedFrament extends RoboFragment {

	private TextView statusLabel;
	TextView statusValue;//状态
	private TextView consigneeLabel;
	TextView consigneeValue;//收件人
	private TextView shippingAddressLabel;
	TextView shippingAddressValue;//邮寄地址
	private TextView postalCodeLabel;
	TextView postalCodeValue;//邮政编码
	private TextView phoneNumLabel;
	TextView phoneNumValue;//固定电话
	private TextView mobileNumLabel;
	TextView mobileNumValue;//移动电话
	private TextView presentIntroLabel;
	TextView presentIntroValue;//礼品介绍
	private TextView exchangeIntroLabel;
	TextView exchangeIntroValue;//兑换规则
	
	private LinearLayout exchangeStatusLayout;
	private ExchangeLogAdapter exchangeLogAdapter;
	private MyListView logListView;
	/**
	 * Read only by bindDetails, so it must be set before onActivityCreated runs; null here closes
	 * the activity.
	 */
	private GiftItem presentInfo;

	/**
	 * Only the index goes into the arguments bundle under "index"; the gift reaches the fragment
	 * solely through setPresentInfo.
	 */
	public static ExchangedFrament newInstance(int index) {
		ExchangedFrament exchangedFrament = new ExchangedFrament();
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		exchangedFrament.setArguments(bundle);
		return exchangedFrament;
	}
	
	public void setPresentInfo(GiftItem presentInfo) {
		this.presentInfo = presentInfo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to the container; the child views are found later through the
		// activity, which works because this view is already in the activity's hierarchy by
		// onActivityCreated.
		View v = inflater.inflate(R.layout.fragment_exchanged_frament, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// bindDetails runs before the superclass call; it only needs the view returned by
		// onCreateView, which the framework creates before this callback.
		bindDetails();
		super.onActivityCreated(savedInstanceState);
	}
	
	protected void bindDetails() {
		// A missing gift or empty status ends the whole screen instead of binding partial data, so
		// nothing below ever sees a null presentInfo.
		if (presentInfo == null || TextUtils.isEmpty(presentInfo.getStatus())) {
			getActivity().finish();
		} else {
			// View ids ending in an underscore belong to the fields named Value; the ids without
			// it belong to the fields named Label.
			statusLabel = (TextView) getActivity().findViewById(R.id.id_exchanged_tv_stautus);
			statusValue = (TextView) getActivity().findViewById(R.id.id_exchanged_tv_stautus_);//状态
			consigneeLabel = (TextView) getActivity().findViewById(R.id.id_exchanged_tv_consignee);
			consigneeValue = (TextView) getActivity().findViewById(R.id.id_exchanged_tv_consignee_);//收件人
			shippingAddressLabel = (TextView) getActivity().findViewById(R.id.id_exchanged_tv_shipping_address);
			shippingAddressValue = (TextView) getActivity().findViewById(R.id.id_exchanged_tv_shipping_address_);//邮寄地址
			postalCodeLabel = (TextView) getActivity().findViewById(R.id.id_exchanged_tv_postalcode);
			postalCodeValue = (TextView) getActivity().findViewById(R.id.id_exchanged_tv_postalcode_);//邮政编码
			phoneNumLabel = (TextView) getActivity().findViewById(R.id.id_exchanged_tv_phoneNum);
			phoneNumValue = (TextView) getActivity().findViewById(R.id.id_exchanged_tv_phoneNum_);//固定电话
			mobileNumLabel = (TextView) getActivity().findViewById(R.id.id_exchanged_tv_mobileNum);
			mobileNumValue = (TextView) getActivity().findViewById(R.id.id_exchanged_tv_mobileNum_);//移动电话
			presentIntroLabel = (TextView) getActivity().findViewById(R.id.id_exchanged_tv_present_introduces);
			presentIntroValue = (TextView) getActivity().findViewById(R.id.id_exchanged_tv_present_introduces_);//礼品介绍
			exchangeIntroLabel = (TextView) getActivity().findViewById(R.id.id_exchanged_tv_exchange_introduces);
			exchangeIntroValue = (TextView) getActivity().findViewById(R.id.id_exchanged_tv_exchange_introduces_);//兑换规则
			// Status and consignee are written unconditionally; the status is known to be
			// non-empty because of the guard above.
			statusLabel.setText(presentInfo.getStatus());
			consigneeLabel.setText(presentInfo.getConsignee());
			
			// Each optional field hides both of its views when empty, so no blank row is left
			// behind; otherwise only the Label view gets the text.
			if (TextUtils.isEmpty(presentInfo.getShippingAddress())) {
				shippingAddressValue.setVisibility(View.GONE);
				shippingAddressLabel.setVisibility(View.GONE);
			} else {
				shippingAddressLabel.setText(presentInfo.getShippingAddress());
			}
			if (TextUtils.isEmpty(presentInfo.getPostalCode())) {
				postalCodeValue.setVisibility(View.GONE);
				postalCodeLabel.setVisibility(View.GONE);
			} else {
				postalCodeLabel.setText(presentInfo.getPostalCode());
			}
			if (TextUtils.isEmpty(presentInfo.getPhoneNum())) {
				phoneNumValue.setVisibility(View.GONE);
				phoneNumLabel.setVisibility(View.GONE);
			} else {
				phoneNumLabel.setText(presentInfo.getPhoneNum());
			}
			// These three fields are never hidden; an empty or null value is shown as "-" instead.
			mobileNumLabel.setText(TextUtils.isEmpty(presentInfo.getMobileNum())? "-" : presentInfo.getMobileNum());
			presentIntroLabel.setText(TextUtils.isEmpty(presentInfo.getPresentIntroduce())? "-" : presentInfo.getPresentIntroduce());
			exchangeIntroLabel.setText(TextUtils.isEmpty(presentInfo.getExchangeIntroduce())? "-" : presentInfo.getExchangeIntroduce());
			
			logListView = (MyListView) getActivity().findViewById(R.id.id_exchanged_lv_logs);
			exchangeStatusLayout = (LinearLayout) getActivity().findViewById(R.id.id_exchanged_layout_exchange_status);
			// The adapter is only built when there is at least one log entry; with a null or empty
			// list it stays null and the exchange status section is hidden below.
			if (presentInfo.getExchangeLogs() != null && presentInfo.getExchangeLogs().size() > 0) {
				exchangeLogAdapter = new ExchangeLogAdapter(getActivity(), presentInfo.getExchangeLogs());
			}
			if (exchangeLogAdapter != null) {
				logListView.setAdapter(exchangeLogAdapter);
			} else {
				exchangeStatusLayout.setVisibility(View.GONE);
			}
			// The listener gets this fragment and fires on every global layout pass of the view
			// tree containing the mobile value view.
			mobileNumValue.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
			
		}

	}
}
