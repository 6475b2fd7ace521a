/*
 * Closes the image preview dialog when the view it is attached to is clicked.
 */
package com.sytavel.ui.takeout;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final ImageViewDetailDialog dialog;

    DialogDismissListener(ImageViewDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // dismiss() closes the dialog through its fragment manager.
        dialog.dismiss();
    }
}
