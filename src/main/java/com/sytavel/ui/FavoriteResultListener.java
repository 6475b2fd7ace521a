/*
 * Handles the answer to a favorite toggle on the restaurant detail screen. It shows any alert text
 * from the server. On status 200 it flips the screen's favorite flag and button image, then
 * broadcasts a favorite-update action so other listeners can refresh. A null result does nothing.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ResultCallback;
import com.sytavel.widget.CheckAlterDialog;

class FavoriteResultListener implements ResultCallback<ModelUtil> {
    final RestaurantDetail detail;

    FavoriteResultListener(RestaurantDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onSuccess(ModelUtil refined) {
        if (refined != null) {
            if (!TextUtils.isEmpty(refined.getAlertMsg())) {
                CheckAlterDialog alterDialog = CheckAlterDialog.createAlterDialog(detail.self, 145, refined.getAlertMsg());
                alterDialog.show(detail.getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
            }

            // Only a 200 flips the state; other statuses leave the flag and the image unchanged.
            if (refined.getKey() == 200) {
                if (detail.isFavorite) {
                    detail.isFavorite = false;
                    detail.favoriteButton.setImageResource(2130837869);
                } else {
                    detail.isFavorite = true;
                    // Only turning the favorite on writes back to the loaded detail model, setting
                    // it to 1. Turning it off leaves the model's value as it was.
                    if (detail.detailInfo != null && detail.detailInfo.getDetailInfo() != null) {
                        detail.detailInfo.getDetailInfo().isFavorite = 1;
                    }
                    detail.favoriteButton.setImageResource(2130837870);
                }

                // The broadcast is sent for both directions of the toggle.
                Intent favoriteIntent = new Intent();
                favoriteIntent.setAction("ANDROID.ACTION.FAVORITE_UPDATE_PRIVILEGE");
                detail.sendBroadcast(favoriteIntent);
            }
        }
    }
}
