/*
 * Dialog button listener for the IntegralSweepstakes screen that finishes that activity whichever
 * button is pressed.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

    final IntegralSweepstakes sweepstakes;

    ExitClickListener(final IntegralSweepstakes sweepstakes) {
        this.sweepstakes = sweepstakes;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        sweepstakes.finish();
    }
}
