/*
 * Dialog button handler that closes the dialog whichever button was pressed.
 */
package com.sytavel.view;

import android.content.DialogInterface;

class PackageDismissListener implements DialogInterface.OnClickListener {
	
	final DishesPackageView packageView;
	
	PackageDismissListener (DishesPackageView packageView){
		this.packageView= packageView;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}
}
