/*
 * Handles the prize refresh for IntegralSweepstakes. A 200 response sets hasWon and updates the
 * remaining-count text. For any response, including null, handleResult runs at once unless the
 * wheel is still spinning.
 */
package com.sytavel.ui;

import com.android.volley.VolleyError;
import com.sytavel.ui.models.PrizeInfos;
import com.sytavel.util.ResponseListener;

class PrizeRefreshCallback implements ResponseListener<PrizeInfos> {

    final IntegralSweepstakes sweepstakes;

    PrizeRefreshCallback(final IntegralSweepstakes sweepstakes) {
        this.sweepstakes = sweepstakes;
    }

    @Override
    public void onResponse(final PrizeInfos response, final VolleyError error) {
        if (response != null) {
            sweepstakes.prizeInfos = response;
            if (sweepstakes.prizeInfos.getKey() == 200) {
                sweepstakes.hasWon = true;
                sweepstakes.remainingCount = sweepstakes.prizeInfos.data.prizeNum;
                sweepstakes.remainingView.setText(sweepstakes.localizeAll(new
                        String[]{"remainingLotteryNumber", "："})
                        + String.valueOf(sweepstakes.remainingCount));
            }

        }

        // While the wheel spins, TitleCallback covers the other order: it clears isSpinning and
        // calls handleResult once prizeInfos is set.
        if (!sweepstakes.isSpinning) {
            sweepstakes.handleResult();
        }
    }

}
