/*
 * Ends the order flow when the exit dialog is clicked, for any button, after dismissing the dialog
 * first.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

import com.sytavel.ActivityStack;

class TakeoutBaseExitDialogListener implements DialogInterface.OnClickListener {
    final TakeoutBaseActivity activity;

    TakeoutBaseExitDialogListener(TakeoutBaseActivity activity) {
        this.activity = activity;

    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // Coupon orders hand off to onOrderSubmitted and skip the finishing below.
        if (activity.orderType == WhereForm.Where_Form_Order_Coupon) {

            activity.onOrderSubmitted();
        } else {

            // For queue and service orders, this activity is first removed from ActivityStack,
            // then the OrderCart and Takeout screens are finished.
            if (activity.orderType == WhereForm.Where_Form_Queue || activity.orderType == WhereForm.Where_Form_Service) {

                ActivityStack.getInstance().removeActivity(activity.self);
                ActivityStack.getInstance().finishActivity(OrderCart.class);
                ActivityStack.getInstance().finishActivity(Takeout.class);
            }


            // For each non-coupon type, finish runs before finishSubmit.
            activity.finish();
            activity.finishSubmit();
        }
    }
}
