/*
 * Dialog button listener that finishes the IntegralSweepstakes activity whichever button is
 * pressed.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class SweepstakesFinishListener implements DialogInterface.OnClickListener {

    final IntegralSweepstakes sweepstakes;

    SweepstakesFinishListener(final IntegralSweepstakes sweepstakes) {
        this.sweepstakes = sweepstakes;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        sweepstakes.finish();
    }
}
