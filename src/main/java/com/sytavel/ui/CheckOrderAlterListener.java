/*
 * Dialog click handler for the check-order alert that ProcessOrderHandler shows for message types
 * 3 and 5.
 */
package com.sytavel.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CheckOrderAlterListener implements DialogInterface.OnClickListener {
    final ProcessOrderHandler owner;

    CheckOrderAlterListener(ProcessOrderHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button acts; every button, positive or not, reaches the dismiss below.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // messageType is read at click time, so a message handled after the dialog opened
            // changes which branch runs. Type 3 submits the order; any other value dials the
            // mobile number saved for type 5.
            if (owner.messageType == 3) {
                owner.order.submitOrderIfValid();
            } else {
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                Uri uri = Uri.parse("tel:" + owner.mobile);
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                owner.order.startActivity(it);
            }
        }

        dialog.dismiss();
    }
}
