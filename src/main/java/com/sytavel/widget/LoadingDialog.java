/*
 * Shows the dialog_load layout in a NoBackGroundDialog-styled dialog; the caller decides whether
 * the back key can cancel it.
 */
package com.sytavel.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sytavel.R;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, boolean cancelable) {
	    super(context, R.style.NoBackGroundDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_load, null);
        setContentView(view);
        setCancelable(cancelable);
	}
}
