/*
 * Dialog button listener for IntegralSweepstakes. It shows the progress view, calls showWheel with
 * the luckdraw object from the stored prizeInfos, then dismisses the dialog. prizeInfos and its
 * data must already be loaded.
 */
package com.sytavel.ui;

import android.content.DialogInterface;
import android.view.View;

class LuckdrawClickListener implements DialogInterface.OnClickListener {

    final IntegralSweepstakes sweepstakes;

    LuckdrawClickListener(final IntegralSweepstakes sweepstakes) {
        this.sweepstakes = sweepstakes;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        sweepstakes.progressView.setVisibility(View.VISIBLE);
        sweepstakes.showWheel(sweepstakes.prizeInfos.data.luckdrawObj);
        dialog.dismiss();
    }
}
