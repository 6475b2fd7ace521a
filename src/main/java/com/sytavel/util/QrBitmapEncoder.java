/*
 * Renders a barcode as an ARGB_8888 Android bitmap. ZXing's MultiFormatWriter produces a
 * BitMatrix, toBitmap flattens it row by row into black and white pixels, and createBitmap copies
 * those pixels into a new bitmap.
 */
package com.sytavel.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class QrBitmapEncoder {
    /**
     * Returns null when the writer throws WriterException. The bitmap takes the matrix's own width
     * and height, which are read back from the encoded result.
     */
    public static Bitmap encode(String content, BarcodeFormat type, int width, int height) {
    	Bitmap bitmap = null;
    	try {
			bitmap = toBitmap(new MultiFormatWriter().encode(content, type, width, height));
		} catch (WriterException e) {
			e.printStackTrace();
		}
    	return bitmap;
    }
    
    private static Bitmap toBitmap(BitMatrix matrix){
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
          // Row-major layout: pixel (x, y) sits at y*width + x. For example, with width 3, pixel
          // (2, 1) lands at index 5.
          int offset = y * width;
          for (int x = 0; x < width; x++) {
            pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
          }
        }
        return createBitmap(pixels, width, height);
    }
    
    private static Bitmap createBitmap(int[] pixels, int width,int height){
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      // The stride equals width because the array holds the rows back to back with no padding.
      bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
      return bitmap;
    }
}
