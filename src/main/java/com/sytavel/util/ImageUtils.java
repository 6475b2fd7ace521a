/*
 * Bitmap helpers for picking and uploading images. They decode a file at reduced size by
 * power-of-two sampling, can scale the result into a box, and turn a bitmap into Base64 JPEG text.
 * Both decoders first read only the bounds, then decode with the chosen inSampleSize.
 */
package com.sytavel.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImageUtils {

	/**
	 * The power of two to sample by so the decoded image has at most maxPixels pixels and, unless
	 * minSide is -1, a shorter side of at least minSide. For example 4000x3000 with 1280*1280
	 * pixels gives 4.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int minSide, int maxPixels) {
		int width = options.outWidth;
		int height = options.outHeight;
		int sampleSize = 1;
		// The product is taken as a long so large dimensions cannot overflow int; a maxPixels of
		// zero or less leaves the size at 1.
		while (maxPixels > 0 && (long) (width / sampleSize) * (height / sampleSize) > maxPixels) {
			// Stops before a doubling would bring the shorter side under minSide, even while the
			// pixel limit is still exceeded.
			if (minSide != -1 && Math.min(width, height) / (sampleSize * 2) < minSide) {
				break;
			}
			sampleSize *= 2;
		}
		return sampleSize;
	}

	/**
	 * Decodes the file scaled down to fit in width x height, keeping its proportions. Returns null
	 * when the file cannot be decoded.
	 */
	public static Bitmap decodeScaledBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Bounds of zero or less mean BitmapFactory could not read the file as an image.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sampleSize = 1;
		// Doubles only while the next halving still covers the box, e.g. 4000x3000 into 800x600
		// gives 4 and a 1000x750 decode.
		while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		// The smaller ratio keeps the proportions; for 1000x750 into 800x600 it is 0.8, giving
		// 800x600.
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		// Never enlarges: an image already inside the box is returned as decoded.
		if (scale >= 1) {
			return bitmap;
		}
		// Max with 1 stops an extreme aspect ratio from rounding a side down to 0.
		int scaledWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int scaledHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
	}

	/**
	 * The bitmap as a JPEG, Base64 encoded.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base642.encode(out.toByteArray());
	}

	/**
	 * Reads the image file at no more than 1280*1280 pixels and returns it as a Base64 JPEG, or
	 * null when it cannot be decoded.
	 */
	public static String compressFileToBase64(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, -1, 1280 * 1280);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		return bitmapToBase64(bitmap);
	}

	/**
	 * The size of the file in bytes, 0 when it does not exist.
	 */
	public static int getFileLength(String path) {
		return (int) new File(path).length();
	}

	/**
	 * The file path behind a content or file Uri, e.g. one picked from the gallery.
	 */
	public static String getRealPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// File Uris carry the path directly. Other Uris are looked up through the media DATA
		// column, giving null when there is no cursor or no first row.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}
}
