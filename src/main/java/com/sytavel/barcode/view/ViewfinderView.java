/*
 * Draws the scanner overlay on top of a camera preview. Everything outside CameraManager's framing
 * rectangle is darkened, and inside it the view paints either a result bitmap or a border, corner
 * marks, a moving scan-line image and candidate result points. Points arrive through
 * addPossibleResultPoint and are buffered in a list that onDraw swaps out on each frame, so
 * current points draw large and the previous batch draws small and faded. While no result bitmap
 * is set, onDraw schedules its own redraw every 10 ms, which drives the animation.
 * setCameraManager must be called before anything is drawn.
 */
package com.sytavel.barcode.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.sytavel.barcode.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation and result points.
 */
public final class ViewfinderView extends View {

    /**
     * Static, so every instance shares the value, and each construction overwrites it with that
     * context's display density.
     */
    private static float density;

    private CameraManager cameraManager;
    private Paint paint;
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultColor;
    private final int pointColor;
    /**
     * Top edge of the scan-line image in view pixels; it is seeded from the frame on the first
     * draw that has one, then advanced by onDraw.
     */
    private int scanLinePos;
    private boolean scanStarted;
    /**
     * Points gathered since the last draw; onDraw replaces this with a fresh list and moves the
     * old one to lastPossiblePoints, which becomes null when a draw finds no new points.
     */
    private List<ResultPoint> possiblePoints;
    private List<ResultPoint> lastPossiblePoints;

    private int cornerLength;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Initialize these once for performance rather than calling them every time in onDraw().
        density = context.getResources().getDisplayMetrics().density;
        // Length of each green corner arm in pixels: with density 2.0 it is 40 px, while the arms'
        // 6 px thickness is not scaled.
        cornerLength = (int) (20 * density);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Resources resources = getResources();
        maskColor = resources.getColor(2131230825);
        resultColor = resources.getColor(2131230813);
        pointColor = resources.getColor(2131230812);
        possiblePoints = new ArrayList<ResultPoint>(5);
        lastPossiblePoints = null;
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return; // not ready yet, early draw before done configuring
        }
        Rect frame = cameraManager.getFramingRect();
        Rect previewFrame = cameraManager.getPreviewFramingRect();
        // Either rectangle can be unavailable until the camera is set up; nothing is drawn then,
        // and no redraw is scheduled from this path.
        if (frame == null || previewFrame == null) {
            return;
        }
        if (!scanStarted) {
            scanStarted = true;
            scanLinePos = frame.top - 5;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // The four bands leave the frame plus a one-pixel ring around it uncovered; the side bands
        // span top - 1 to bottom + 1 so they meet the top and bottom bands.
        canvas.drawRect(0, 0, width, frame.top - 1, paint);
        canvas.drawRect(0, frame.top - 1, frame.left - 1, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top - 1, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(255);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            // Draw a gray border around the frame and green marks in its corners
            paint.setColor(Color.GRAY);
            canvas.drawRect(frame.left, frame.top, frame.right, frame.top + 1, paint);
            canvas.drawRect(frame.left, frame.top, frame.left + 1, frame.bottom, paint);
            canvas.drawRect(frame.left, frame.bottom - 1, frame.right, frame.bottom, paint);
            canvas.drawRect(frame.right - 1, frame.top, frame.right, frame.bottom, paint);

            paint.setColor(Color.GREEN);
            // Each corner gets two bars 6 px thick and cornerLength long, one horizontal and one
            // vertical, all inside the frame.
            canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + 6, paint);
            canvas.drawRect(frame.left, frame.top, frame.left + 6, frame.top + cornerLength, paint);
            canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + 6, paint);
            canvas.drawRect(frame.right - 6, frame.top, frame.right, frame.top + cornerLength, paint);
            canvas.drawRect(frame.left, frame.bottom - 6, frame.left + cornerLength, frame.bottom, paint);
            canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + 6, frame.bottom, paint);
            canvas.drawRect(frame.right - cornerLength, frame.bottom - 6, frame.right, frame.bottom, paint);
            canvas.drawRect(frame.right - 6, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

            // Move the scan line down and wrap it back to the top near the bottom edge
            scanLinePos = scanLinePos + (int) (8);
            // The line moves 8 px per draw and wraps once it is within 10 px of the bottom: for a
            // frame from 100 to 400 it starts at 95, reaches 391 after 37 steps and resets to 95.
            if (scanLinePos >= frame.bottom - 10) {
                scanLinePos = frame.top - 5;
            }
            Rect scanRect = new Rect();
            scanRect.left = frame.left;
            scanRect.right = frame.right;
            scanRect.top = scanLinePos;
            // The line image is stretched to the frame's width and a fixed 15 px height.
            scanRect.bottom = scanLinePos + 15;
            // Scan line image
            BitmapDrawable dLine = (BitmapDrawable) getResources().getDrawable(2130837991);
            Bitmap bLine = dLine.getBitmap();
            canvas.drawBitmap(bLine, null, scanRect, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize((float) (15 * density));
            paint.setAlpha(0xEE);
            Typeface font = Typeface.create("System", Typeface.BOLD);
            paint.setTypeface(font);
            // Draw "possible result" points
            List<ResultPoint> currentPossible = possiblePoints;
            List<ResultPoint> currentLast = lastPossiblePoints;
            if (currentPossible.isEmpty()) {
                lastPossiblePoints = null;
            } else {
                // A new list is swapped in rather than clearing the old one, so this frame's
                // points can be redrawn next frame as the faded set.
                possiblePoints = new ArrayList<ResultPoint>(5);
                lastPossiblePoints = currentPossible;
                paint.setAlpha(255);
                paint.setColor(pointColor);
                // Locks the same list object that addPossibleResultPoint locks, so an add holding
                // the old reference cannot change it mid-iteration.
                synchronized (currentPossible) {
                    for (ResultPoint point : currentPossible) {
                        // Point coordinates are treated as offsets from the frame's top-left
                        // corner.
                        canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
                    }
                }
            }
            if (currentLast != null) {
                // The previous batch is drawn at half opacity with a 3 px radius, and only on the
                // one draw after it was current, because the next swap replaces or clears it.
                paint.setAlpha(127);
                paint.setColor(pointColor);
                synchronized (currentLast) {
                    for (ResultPoint point : currentLast) {
                        canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
                    }
                }
            }

            // Redraw the whole view after a short delay to animate the scan line.
            postInvalidateDelayed(10, 0, 0, width, height);
        }
    }

    public void clearResultBitmap() {
        // The field is cleared before recycling, so a later onDraw does not reach a recycled
        // bitmap; invalidate then redraws with the mask color and the scanning overlay.
        final Bitmap currentResult = resultBitmap;
        resultBitmap = null;
        if (currentResult != null) {
            currentResult.recycle();
        }
        invalidate();
    }

    /**
     * Adds a point under the list's lock and caps growth: once the list holds more than 20, the
     * oldest are removed so 10 remain, e.g. 21 points lose the first 11.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        // Reads the field once, so if onDraw swaps lists meanwhile, the point goes to whichever
        // list was current at that moment.
        List<ResultPoint> points = possiblePoints;
        synchronized (points) {
            points.add(point);
            int size = points.size();
            if (size > 20) {
                // trim it
                points.subList(0, size - 10).clear();
            }
        }
    }

}
