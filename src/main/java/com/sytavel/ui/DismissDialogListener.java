/*
 * Closes an alert dialog on any button press; CommentUploadHandler uses it for the oversized-photo
 * alert.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

class DismissDialogListener implements
        DialogInterface.OnClickListener {

    final CommentUploadHandler owner;
    
    DismissDialogListener(CommentUploadHandler owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
