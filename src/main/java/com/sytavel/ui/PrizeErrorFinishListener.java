/*
 * Dialog button listener that PrizeInfosCallback attaches to its network-error alert. Any click
 * finishes the IntegralSweepstakes screen.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class PrizeErrorFinishListener implements DialogInterface.OnClickListener {

    final PrizeInfosCallback parent;

    PrizeErrorFinishListener(final PrizeInfosCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        parent.sweepstakes.finish();
    }
}
