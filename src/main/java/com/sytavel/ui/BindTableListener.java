/*
 * Handles the answer to a table-binding request for ServiceOperationActivity. It clears the
 * activity's in-flight flag, drops the answer if the activity is already destroyed, shows a
 * no-network alert when no response came back, and otherwise passes the result to the activity.
 */
package com.sytavel.ui;

import com.android.volley.VolleyError;
import com.sytavel.ui.models.BindTableItem;
import com.sytavel.util.ResponseListener;
import com.sytavel.widget.CheckAlterDialog;

class BindTableListener implements ResponseListener<BindTableItem> {
    final ServiceOperationActivity activity;

    BindTableListener(ServiceOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BindTableItem response, VolleyError error) {
        // The flag is cleared before the destroyed check, so a late answer still frees the
        // activity for another request. The error argument is never read; only a null response
        // counts as failure.
        activity.requesting = false;
        if (activity.destroyed) { return; }

        if (response == null) {
            CheckAlterDialog alter = CheckAlterDialog.createAlterDialog(activity.self, 
                    145, activity.localize("noNetwork"));
            alter.show(activity.getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
        } else {
            activity.handleBindResult(response);
        }
    }
}
