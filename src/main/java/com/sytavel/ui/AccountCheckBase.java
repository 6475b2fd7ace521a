/*
 * Base activity that shows binding and login alert dialogs. When an activity result comes back
 * with RESULT_OK, it calls the matching empty hook, which subclasses override.
 */
package com.sytavel.ui;

import android.app.Activity;
import android.content.Intent;

import com.sytavel.widget.CheckAlterDialog;

public class AccountCheckBase extends BaseActivity {

	protected void showBindingAlert() {
		showAlert(null);
	}
	
	protected void showAlert(String error){
		showAlertDialog(error, -1);
	}
	
	protected void showAlertDialog(String error, int errorCode){
		// errorCode -1 selects action 119 and any other code selects 115; showAlert always passes
		// -1.
		int action = 115;
		if(errorCode == -1){
			action = 119;
		}
		CheckAlterDialog alterDialog = CheckAlterDialog.createAlterDialog(self, action, error);
		alterDialog.setClickListener(new UpdateTelClickListener(this));
		alterDialog.show(getSupportFragmentManager(), "BINDING_BASE_ALTER_DIALOG");
	}
	protected void showLoginError(){
		showLoginAlertDialog(null);
	}
	protected void showLoginAlertDialog(String error){
		CheckAlterDialog alterDialog = CheckAlterDialog.createAlterDialog(self, 118, error);
		alterDialog.setClickListener(new LoginRedirectClickListener2(this));
		alterDialog.show(getSupportFragmentManager(), "LOGIN_BASE_ALTER_DIALOG");
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// 119 matches the binding action and 118 the login action passed to CheckAlterDialog;
			// other codes and non-OK results are ignored.
			if(requestCode == 119){
				onBindingConfirmed();
			}else if(requestCode == 118){
				onLoginConfirmed();
			}
		}
	}

	protected void onLoginConfirmed(){}
	protected void onBindingConfirmed(){}
}
