/*
 * Click handler for the alert shown after a recommend-by-email request. It closes the email screen
 * only when that request returned 200, and it always dismisses the dialog.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

import com.sytavel.ui.models.ModelUtil;

class RecommendEmailDialogListener implements DialogInterface.OnClickListener {
    final ModelUtil util;
    final RecommendEmailListener parent;

    RecommendEmailDialogListener(RecommendEmailListener listener, ModelUtil result) {
        parent = listener;
        util = result;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The status comes from the result captured when the dialog was built, not from the dialog
        // itself.
        if (util.getKey() == 200) {
            parent.owner.finish();
        }
        dialog.dismiss();
    }
}
