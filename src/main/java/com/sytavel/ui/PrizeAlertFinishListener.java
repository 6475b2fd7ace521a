/*
 * Dialog button listener that PrizeInfosCallback attaches to its server-message alert. Any click
 * finishes the IntegralSweepstakes screen.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class PrizeAlertFinishListener implements DialogInterface.OnClickListener {

    final PrizeInfosCallback parent;

    PrizeAlertFinishListener(final PrizeInfosCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        parent.sweepstakes.finish();
    }
}
