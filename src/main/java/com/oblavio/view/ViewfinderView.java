/*
 * Paints a camera scanning overlay. The square framing rect from CameraManager is left clear, the
 * area around it is filled with a mask color, and a result bitmap or a QR bitmap is drawn inside
 * it. Candidate points added through addPossiblePoint collect in one set and are drawn on the next
 * frame. onDraw then swaps that set into lastPossiblePoints, so the previous batch is drawn once
 * more at a smaller size. While a QR bitmap is shown and no result bitmap is set, onDraw schedules
 * another redraw of the frame region every 100 ms.
 */
package com.oblavio.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.oblavio.UIApplication;
import com.oblavio.ui.R;
import com.oblavio.ui.scan.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

public final class ViewfinderView extends View {

    private final Paint paint;
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultColor;
    private final int frameColor;
    private final int pointColor;
    private Collection<ResultPoint> possiblePoints;
    private Collection<ResultPoint> lastPossiblePoints;
    private Bitmap qrCodeBitmap;
    /**
     * Side length passed to getFramingRect, read once from the application's QR code height.
     */
    private int frameSize = 0;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Initialize these once for performance rather than calling them every
        // time in onDraw().
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        frameColor = resources.getColor(R.color.viewfinder_frame);
        pointColor = resources.getColor(R.color.possible_result_points);
        possiblePoints = new HashSet<ResultPoint>(5);
        frameSize = UIApplication.getInstance().getQrCodeHeight();
    }

    public void setQrCodeBitmap(Bitmap bitmap) {
        qrCodeBitmap = bitmap;
        // The bitmap must be non-null because getHeight is called on it; the returned value is not
        // used.
        bitmap.getHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Without a framing rect nothing is drawn, not even the mask.
        Rect frame = CameraManager.getInstance().getFramingRect(frameSize, frameSize);
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // The four bands cover everything except the frame, and the +1 leaves the frame's right
        // column and bottom row unmasked. Example: on a 720x1280 canvas with frame (100, 200, 400,
        // 500), the bands are y 0-200; x 0-100 and x 401-720 over y 200-501; and y 501-1280.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(255);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else if (qrCodeBitmap != null) {

            canvas.drawBitmap(qrCodeBitmap, frame.left, frame.top, paint);
            paint.setColor(frameColor);
            Collection<ResultPoint> currentPossible = possiblePoints;
            Collection<ResultPoint> currentLast = lastPossiblePoints;
            // With no new points, the old batch is drawn this one last time and then dropped.
            if (currentPossible.isEmpty()) {
                lastPossiblePoints = null;
            } else {
                // A fresh set replaces the current one before drawing, so points added after this
                // swap appear on the next frame.
                possiblePoints = new HashSet<ResultPoint>(5);
                lastPossiblePoints = currentPossible;
                paint.setAlpha(255);
                paint.setColor(pointColor);
                for (ResultPoint point : currentPossible) {
                    // Point coordinates are offset by frame.left and frame.top, so they are
                    // relative to the frame.
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
                }
            }
            if (currentLast != null) {
                paint.setAlpha(127);
                paint.setColor(pointColor);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
                }
            }

            // Request another update at the animation interval, repainting
            // only the framing rect.
            postInvalidateDelayed(100L, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    /**
     * Clearing the result bitmap switches the mask back to maskColor and lets the QR bitmap branch
     * draw again.
     */
    public void clearBitmap() {
        resultBitmap = null;
        invalidate();
    }

    /**
     * Points collect until the next onDraw that draws a QR bitmap swaps the set out.
     */
    public void addPossiblePoint(ResultPoint point) {
        possiblePoints.add(point);
    }
}
