/*
 * Opens a full-size preview of the second coupon in a row. Each click builds a new
 * ImageViewDetailDialog with the coupon's pic as its "imagePath" argument and shows it through the
 * adapter's fragment manager.
 */
package com.sytavel.ui.takeout;

import android.os.Bundle;
import android.view.View;

import com.sytavel.ui.models.OrderMenuItems;

class CouponSecondaryPreviewListener implements View.OnClickListener {
    final OrderMenuItems.EcounpItem item;

    final CouponPickerAdapter adapter;

    CouponSecondaryPreviewListener(CouponPickerAdapter adapter, OrderMenuItems.EcounpItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        ImageViewDetailDialog dlg = new ImageViewDetailDialog();
        Bundle args = new Bundle();
        // The key "imagePath" is what the dialog reads its image location from.
        args.putString("imagePath", item.pic);
        dlg.setArguments(args);
        dlg.show(adapter.fragmentManager, "ImageViewDetailDialog");
    }
}
