/*
 * Applies a payment type chosen in the picker to a row. It shows the pick's name on the given
 * button and retags the row with a clone of the pick that keeps the amount of the row's previous
 * type.
 */
package com.sytavel.view;

import android.view.View;
import android.widget.Button;

import com.sytavel.ui.models.OrderMenuItems.PaymentType;
import com.sytavel.widget.ResultCallback;

class PayTypePickListener implements ResultCallback<PaymentType> {
	
	final PayMethedView payView;
	
	final Button payMoney;
	final PaymentType paymentType;
	final View row;
	
	PayTypePickListener(PayMethedView payView,Button payMoney, PaymentType paymentType, View row){
		this.payView= payView;
		this.payMoney= payMoney;
		this.paymentType= paymentType;
		this.row= row;
	}	
	
	@Override
	public void onResult(PaymentType pick) {
		payMoney.setText(pick.getValue());
		try {
			PaymentType pickClone = pick.clone();
			// The amount comes from the tag that was captured when the picker opened. If cloning
			// fails, the button text has already changed but the tag stays as it was.
			pickClone.money = paymentType.money;
			row.setTag(pickClone);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
	}

}
