/*
 * Handles the amount dialog for one payment row. On the positive button it parses the typed amount
 * into the row's payment type, tags the row with it, shows the text on the amount button, closes
 * the dialog and hides the keyboard. A blank or unparsable amount keeps the dialog open with an
 * error. Any other button hides the keyboard and closes the dialog.
 */
package com.sytavel.view;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sytavel.ui.models.OrderMenuItems.PaymentType;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.LanguageManager;

class PayMethedDialogListener implements DialogInterface.OnClickListener {

	final EditText editText;
	final PayMethedView payView;
	final PaymentType type;
	final View row;
	final Button button;
	
	PayMethedDialogListener(PayMethedView payView, EditText editText, PaymentType type,View row,Button  button){
		this.payView= payView;
		this.editText=editText;
		this.type= type;
		this.row= row;
		this.button =button;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// -1 is DialogInterface.BUTTON_POSITIVE.
		if (whichButton == -1) {
			String moneyStr = editText.getText().toString();
			if (!TextUtils.isEmpty(moneyStr)) {
				try {
					// Parses the typed text as entered. For example, "12.5" stores 12.5, and the
					// button then shows "12.5" unformatted.
					type.money = Double.valueOf(moneyStr);
				} catch (NumberFormatException e) {
					editText.setError(LanguageManager.getText("kTakeAwaySubmitOrderViewControllerMoneyNullErrorKey"));
					return;
				}
				row.setTag(type);
				button.setText(moneyStr);
				dialog.dismiss();
				CommonUtils.hideKeyboard(payView.activity, editText);
			} else {
				editText.setError(LanguageManager.getText("kTakeAwaySubmitOrderViewControllerMoneyNullErrorKey"));
			}
		} else {
			CommonUtils.hideKeyboard(payView.activity, editText);
			dialog.dismiss();
		}
		
	}
}
