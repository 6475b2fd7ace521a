/*
 * Shows a coupon's picture in the image detail dialog when tapped. Only imagePath is set, so no
 * caption text is passed.
 */
package com.sytavel.ui.takeout;

import android.os.Bundle;
import android.view.View;

import com.sytavel.ui.models.OrderMenuItems;

class CouponImageClickListener implements View.OnClickListener {
    final CouponPickerAdapter adapter;
    final OrderMenuItems.EcounpItem item;

    CouponImageClickListener(CouponPickerAdapter adapter, OrderMenuItems.EcounpItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        ImageViewDetailDialog dialog = new ImageViewDetailDialog();
        Bundle args = new Bundle();
        args.putString("imagePath", item.pic);
        dialog.setArguments(args);
        // Uses the adapter's fragmentManager, not a child fragment manager, with the tag
        // ImageViewDetailDialog.
        dialog.show(adapter.fragmentManager, "ImageViewDetailDialog");
    }
}
