/*
 * An ImageView that, after setImageBitmap, measures to the full width it is offered and a height
 * that keeps the bitmap's aspect ratio; setting a drawable or resource clears the bitmap, so
 * ImageView's normal measuring applies again.
 */
package com.sytavel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.sytavel.util.Logger;

public class ResizableImageView extends ImageView {

    private Bitmap bitmap;

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.debug("onMeasure-->>"+getWidth());
        if (bitmap == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);

            // For example, a width of 720 and a 400×300 bitmap give 720 × 300 / 400 = 540; the
            // integer division rounds down.
            int height = width * bitmap.getHeight() / bitmap.getWidth();
            setMeasuredDimension(width, height);
        }
    }

    @Override
    public void setImageBitmap(Bitmap img) {
        super.setImageBitmap(img);
        // Stored after the super call because ImageView.setImageBitmap goes through the overridden
        // setImageDrawable, which clears the field.
        bitmap = img;
    }

    @Override
    public void setImageDrawable(android.graphics.drawable.Drawable drawable) {
        bitmap = null;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        bitmap = null;
        super.setImageResource(resId);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logger.debug("getWidth-->>"+getWidth());
    }
}
