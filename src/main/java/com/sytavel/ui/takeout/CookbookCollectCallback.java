/*
 * Handles the server reply to a favourite toggle for one dish. Any alert message in the reply is
 * shown as a toast, and when the reply's key is 200 the item's collect flag is flipped between 1
 * and 0. The new state is then drawn by swapping the image on the supplied icon or, when no icon
 * was given, by asking the adapter to redraw its whole list.
 */
package com.sytavel.ui.takeout;

import android.text.TextUtils;
import android.widget.ImageView;

import com.sytavel.ui.models.CookbookItem;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.ResultCallback;

class CookbookCollectCallback implements ResultCallback<ModelUtil> {
    final CookbookAdapter adapter;
    final CookbookItem item;
    final ImageView imageView;

    CookbookCollectCallback(CookbookAdapter adapter, CookbookItem item, ImageView imageView) {
        this.adapter = adapter;
        this.item = item;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess(ModelUtil result) {
        // The message is shown whatever the key is, so a refused toggle still reaches the user.
        if (result != null && !TextUtils.isEmpty(result.alertMsg)) {
            CommonUtils.showToast(result.alertMsg, 0);
        }

        if (result != null && result.getKey() == 200) {
            if (result.getKey() == 200) {
                if (item.isCollect()) {
                    item.setIsCollect(0);
                    if (imageView != null) {
                        imageView.setImageResource(2130837869);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    item.setIsCollect(1);
                    if (imageView != null) {
                        imageView.setImageResource(2130837870);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (TextUtils.isEmpty(result.getAlertMsg())) {
                CommonUtils.showToast(result.getAlertMsg(), 0);
            }
        }
    }
}
