/*
 * Trims a fixed horizontal margin from a bitmap while keeping its full height.
 */
package com.sytavel.util;

import android.graphics.Bitmap;

public class BitmapUtil
{

	/**
	 * Crops 10 pixels from the left and the right side of the image.
	 */
	public static Bitmap cropSides( Bitmap bitmap )
	{
		// Half of this goes to each side; a bitmap 20 pixels wide or narrower leaves no positive
		// width.
		int offsetSides = 20;
		return Bitmap.createBitmap( bitmap, offsetSides / 2, 0, bitmap.getWidth() - offsetSides, bitmap.getHeight() );
	}

}
