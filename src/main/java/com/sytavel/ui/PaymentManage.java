/*
 * Shows a static payment page whose title is the localized "paymentThroughtrain" text; any click
 * that reaches this listener closes the page.
 */
package com.sytavel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.util.LanguageManager;

public class PaymentManage extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_manage);
		
		TextView txtTitle = (TextView) this.findViewById(R.id.txt_ui_title);
		txtTitle.setText(LanguageManager.getText("paymentThroughtrain"));		
	}
	
	@Override
	public void onClick(View v) {
		finish();
	}
}
