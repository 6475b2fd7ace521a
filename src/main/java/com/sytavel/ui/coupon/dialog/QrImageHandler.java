/*
 * Receives the bitmap built by QrCodeThread on the handler's looper and sets it into the
 * fragment's qrImage. A null bitmap leaves the image unchanged.
 */
package com.sytavel.ui.coupon.dialog;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class QrImageHandler extends Handler {

	final UseDialogFragment fragment;

	QrImageHandler(UseDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		Bitmap qrBitmap = (Bitmap) msg.obj;
		if (qrBitmap != null) {
			fragment.qrImage.setImageBitmap(qrBitmap);
		}
	}

}
