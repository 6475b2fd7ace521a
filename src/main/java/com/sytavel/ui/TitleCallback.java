/*
 * Title listener for IntegralSweepstakes. It marks the wheel as stopped and re-enables the spin
 * button with its localized start label.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.TitleModel;
import com.sytavel.widget.LoadingDialog;
import com.sytavel.widget.TitleListener;

class TitleCallback implements TitleListener {

    final IntegralSweepstakes sweepstakes;

    TitleCallback(final IntegralSweepstakes sweepstakes) {
        this.sweepstakes = sweepstakes;
    }

    @Override
    public void onTitleChanged(final TitleModel title) {
        sweepstakes.isSpinning = false;
        sweepstakes.spinButton.setEnabled(true);
        sweepstakes.spinButton.setText(sweepstakes.localize("dinnerRoomViewControlerRotaryStart"));
        // If prizeInfos has already arrived, the result is handled now; otherwise a new
        // LoadingDialog is shown, and PrizeRefreshCallback later calls handleResult itself because
        // isSpinning is already false.
        if (sweepstakes.prizeInfos != null) {
            sweepstakes.handleResult();
        } else {
            sweepstakes.loadingDialog = new LoadingDialog(sweepstakes.self, false);
            sweepstakes.loadingDialog.show();
        }

    }

}
