/*
 * Draws an overlay on a background color from resources, with a flag bitmap placed relative to an
 * anchor point and a narrow flag at the left edge, centered on the screen height. The two-argument
 * constructor loads both flags and measures a third bitmap. The anchor constructor uses half that
 * bitmap's size to shift the flag. onDraw only repaints from those precomputed offsets, until
 * recycleBitmaps frees the bitmaps.
 */
package com.oblavio.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.oblavio.UIApplication;
import com.oblavio.ui.R;

public final class ViewNotifywind extends View {

    private Paint paint = new Paint();
    private Bitmap flagBitmap;
    private Bitmap narrowFlagBitmap;
    int offsetX = 0;
    int offsetY = 0;
    int halfHeight = 0;
    int halfWidth = 0;
    int[] anchor;

    /**
     * anchor needs at least two entries, x then y, and the offsets use the bitmaps already loaded
     * by this(context, attrs). Example: anchor (100, 200), a 40x30 flag and a 20x20 measured
     * bitmap give offsetX 100 - 20 + 10 = 90 and offsetY 200 - 15 - 10 = 175.
     */
    public ViewNotifywind(Context context, AttributeSet attrs, int[] anchor) {
        this(context, attrs);
        this.anchor = anchor;
        this.offsetX = anchor[0] - flagBitmap.getWidth() / 2 + halfWidth;
        this.offsetY = anchor[1] - flagBitmap.getHeight() / 2 - halfHeight;
    }

    public ViewNotifywind(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 测量redbud
        Resources res = getResources();
        flagBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_flag_count);
        narrowFlagBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_flag_count_narrow);
        Bitmap redbudBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_item_message_01);
        halfHeight = redbudBitmap.getHeight() / 2;
        halfWidth = redbudBitmap.getWidth() / 2;
        // Only its size is needed, so it is recycled straight after measuring.
        redbudBitmap.recycle();
        setBackgroundColor(res.getColor(R.color.color_text_half));
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(flagBitmap, offsetX, offsetY, paint);
        // Screen height / 2 minus half the bitmap height centers the narrow flag vertically at x
        // 0.
        canvas.drawBitmap(narrowFlagBitmap, 0, UIApplication.getInstance().getScreenHeight() / 2 - narrowFlagBitmap.getHeight() / 2, paint);
    }

    /**
     * onDraw draws both fields without a null check, so call this only once the view will not draw
     * again.
     */
    public void recycleBitmaps() {

        if (null != flagBitmap) {
            flagBitmap.recycle();
            flagBitmap = null;
        }
        if (null != narrowFlagBitmap) {
            narrowFlagBitmap.recycle();
            narrowFlagBitmap = null;
        }
    }
}
