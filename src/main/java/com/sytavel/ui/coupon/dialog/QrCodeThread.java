/*
 * Encodes the coupon's ecouponCode as a 300x300 QR bitmap off the UI thread. It then passes the
 * bitmap to the fragment's qrHandler as message 0.
 */
package com.sytavel.ui.coupon.dialog;

import android.graphics.Bitmap;

import com.sytavel.util.QrBitmapEncoder;

final class QrCodeThread extends Thread {

	final UseDialogFragment fragment;

	QrCodeThread(UseDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Bitmap bitmap = QrBitmapEncoder.encode(fragment.couponInfo.ecouponCode,
				com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
		fragment.qrHandler.obtainMessage(0, bitmap).sendToTarget();
	}

}
