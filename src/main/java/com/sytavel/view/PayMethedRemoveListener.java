/*
 * Click handler that detaches its own row from the payment method view.
 */
package com.sytavel.view;

import android.view.View;

class PayMethedRemoveListener implements View.OnClickListener {

	final PayMethedView payView;
	final View row;
	
	PayMethedRemoveListener(PayMethedView payView, View row){
		this.payView= payView;
		this.row = row;
	}
	@Override
	public void onClick(View v) {
		payView.removeView(row);
		
	}
}
