/*
 * Runs when the AccessCode result message arrives. It closes the progress dialog, passes the
 * result back to the caller and finishes the screen.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {

	final AccessCode accessCode;

	ResultHandler(AccessCode accessCode) {
		super();
		this.accessCode = accessCode;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		accessCode.progressDialog.dismiss();
		Intent intent = new Intent();
		Bundle bundle = message.getData();
		// Takes the "RESULT" string from the message data and copies it into the result intent
		// along with whereFrom.
		String s = bundle.getString("RESULT");
		intent.putExtra("RESULT",s);
		intent.putExtra("WhereFrom",accessCode.whereFrom);
		// -1 is Activity.RESULT_OK, so the caller sees a successful result.
		accessCode.setResult(-1,intent);
		accessCode.exitActivity();
	}
}
