/*
 * Shows the member assets menu with localized labels and routes taps. The points row opens
 * MemberIntegral in list mode, and coupons open MyECoupon with the EcounpContainer extra from the
 * starting intent passed on unchanged. Stored value and dining cards only show an alert with the
 * stayTunedForSomething text.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.util.LanguageManager;
import com.sytavel.widget.CheckAlterDialog;

public class MemberProperty extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_property);
		initViews();
	}
	
	@Override
	public void initViews() {
		super.initViews();
		((TextView)findViewById(R.id.tvTitle)).setText(LanguageManager.getText("membershipAssets"));
		((TextView)findViewById(R.id.textIntegral)).setText(LanguageManager.getText("myIntegral"));
		((TextView)findViewById(R.id.textCoupons)).setText(LanguageManager.getText("coupons"));
		((TextView)findViewById(R.id.textStoredValues)).setText(LanguageManager.getText("storedValueCash"));
		((TextView)findViewById(R.id.textDiningcards)).setText(LanguageManager.getText("vouchers"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLogo:
			finish();
			break;
		case R.id.layoutIntegral:{// 点击积分
			Intent intent = new Intent();
			// dataType 0 makes MemberIntegral request the points list, not a shop log.
			intent.putExtra("dataType", 0);
			intent.setClass(self, MemberIntegral.class);
			startActivity(intent);
		}
			break;
		case R.id.buttonCoupons: {
			Intent intent = new Intent();
			// Passed on as received; if the starting intent has none, null is put.
			intent.putExtra("EcounpContainer", getIntent().getSerializableExtra("EcounpContainer"));
			// 点击优惠卷
			intent.setClass(self, MyECoupon.class);
			startActivity(intent);
			break;
		}
		case R.id.buttonStoredValues:
			//点击储值金额
			CheckAlterDialog.showAlterDialog(self, getSupportFragmentManager(), LanguageManager.getText("stayTunedForSomething"));
			break;
		case R.id.buttonDiningcards:
			// 点击用餐卡
			CheckAlterDialog.showAlterDialog(self, getSupportFragmentManager(), LanguageManager.getText("stayTunedForSomething"));
			break;
		default:
			break;
		}
	}
}
