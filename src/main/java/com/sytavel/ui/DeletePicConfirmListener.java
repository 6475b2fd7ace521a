/*
 * Removes a comment picture once the user confirms. It records the picture's id in picsArray,
 * drops the photo and its info, refreshes the photo state and removes the picture's view from the
 * container.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class DeletePicConfirmListener implements DialogInterface.OnClickListener {

    final DeletePicClickListener owner;

    DeletePicConfirmListener(DeletePicClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Only the positive button deletes; any other button just closes the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            try {
                // A missing or non-numeric id makes Integer.valueOf throw. The exception is caught
                // so the picture is still removed, but its id is not recorded.
                owner.comment.picsArray.put(Integer
                    .valueOf(owner.info.getImageId()));
            } catch (Exception e) {
                // 图片没有可用的ID
            }
            owner.comment.removePhoto(owner.info);
            owner.comment.picInfos.remove(owner.info);
            owner.comment.refreshPhotoState();
            owner.comment.picContainer.removeView(owner.view);
        }
    }
}
