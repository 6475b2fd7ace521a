/*
 * A ViewGroup that places children in lines and starts a new line when the next child would not
 * fit. Lines run either as rows from left to right or as columns from top to bottom. onMeasure
 * does all the placement: it measures each visible child and stores its position in that child's
 * FlowLayoutParams, and onLayout only reads those stored positions. Spacing comes from a child's
 * own params when set, otherwise from the layout-wide defaults. An optional BreakLineListener is
 * called with the child before each wrap and with the last child.
 */
package com.oblavio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.oblavio.ui.Styleable;

public class FlowLayout extends ViewGroup {
    
    /**
     * Default gap after a child along a line, in pixels, used when the child's params set no right
     * spacing.
     */
    private int horizontalSpacing = 0;
    /**
     * Default gap between lines, in pixels, used when the child's params set no bottom spacing.
     */
    private int verticalSpacing = 0;
    // 0: horizontal, otherwise vertical
    private int orientation = 0;
    /**
     * When true, drawChild draws spacing arrows and break ticks over each child.
     */
    private boolean debugMarkers = false;
    /**
     * May be null, in which case onMeasure makes no callbacks.
     */
    private BreakLineListener breakLineListener;
    
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return defaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return convertLayoutParams(lp);
    }

    public FlowLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }
    
    public void setBreakLineLineLisener(BreakLineListener breakLineListener) {
    	this.breakLineListener = breakLineListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        
        int widthUsed = widthSize - getPaddingRight() - getPaddingLeft();
        int heightUsed = heightSize - getPaddingTop() - getPaddingBottom();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The major axis is the one lines grow along: width for rows, height for columns. If its
        // mode is UNSPECIFIED there is no limit, and only forced breaks start new lines.
        int majorMode = (orientation == 0) ? widthMode : heightMode;
        int majorSizeAvailable = (orientation == 0) ? widthUsed : heightUsed;

        // run through children line by line and place as many as we can on each line
        int lineThickness = 0;
        // lineThickness includes the gap after the line and sets where the next line starts.
        // lineThicknessWithoutSpacing leaves that gap out, so the last line adds no trailing gap
        // to the total size.
        int lineThicknessWithoutSpacing = 0;
        int lineLength = 0;
        int prevLinePosition = 0;
        int maxLineWidth = 0;
        int totalThickness = 0;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // An EXACTLY parent spec is relaxed to AT_MOST, so children take their own size up
                // to the available space instead of being forced to fill it.
                int childWidthMode = (widthMode == MeasureSpec.EXACTLY) ? MeasureSpec.AT_MOST : widthMode;
                int childHeightMode = (heightMode == MeasureSpec.EXACTLY) ? MeasureSpec.AT_MOST : heightMode;
                int widthSpec = MeasureSpec.makeMeasureSpec(widthUsed, childWidthMode);
                int heightSpec = MeasureSpec.makeMeasureSpec(heightUsed, childHeightMode);
                child.measure(widthSpec, heightSpec);
                FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();

                // spacingLength is the gap after the child along its line, and spacingThickness is
                // the gap after the line. The swap below keeps these meanings for columns.
                int spacingLength = getSpacingBefore(lp);
                int spacingThickness = getSpacingAfter(lp);
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                int childLength;
                int childThickness;
                if (orientation == 0) {
                    childLength = childWidth;
                    childThickness = childHeight;
                } else {
                    childLength = childHeight;
                    childThickness = childWidth;
                    // in vertical orientation the spacings swap their roles
                    int tmp = spacingThickness;
                    spacingThickness = spacingLength;
                    spacingLength = tmp;
                }

                // posInLine is where this child's far edge would fall, and spacing is added only
                // after it, so a trailing gap never forces a wrap. With 100 available and children
                // 40 wide with spacing 10: the first ends at 40 and lineLength becomes 50. The
                // second ends at 90 and lineLength becomes 100. The third would end at 140, which
                // is more than 100, so it wraps.
                int posInLine = lineLength + childLength;
                lineLength = posInLine + spacingLength;

                // we keep adding to the current line until we exceed the max
                // available space, at which point we create a new line
                if (lp.breakLine || (majorMode != MeasureSpec.UNSPECIFIED && posInLine > majorSizeAvailable)) {
                    // The finished line's thickness, including its gap, moves the start of the new
                    // line.
                    prevLinePosition += lineThickness;

                    // i > 0 skips the callback when the first child breaks, since no earlier child
                    // ends a line. This reports the child at index i - 1 whatever its visibility.
                    if (breakLineListener != null && i > 0) {
                    	breakLineListener.onBreakLine(getChildAt(i - 1), i - 1);
                    }

                    lineThicknessWithoutSpacing = childThickness;
                    lineThickness = childThickness + spacingThickness;
                    lineLength = spacingLength + childLength;
                    // The new line holds only this child, so its far edge is just its own length.
                    posInLine = childLength;
                }
                
                // The line is as thick as its thickest child so far, so with mixed heights the
                // next row starts below the tallest one.
                lineThickness = Math.max(lineThickness, spacingThickness + childThickness);
                lineThicknessWithoutSpacing = Math.max(lineThicknessWithoutSpacing, childThickness);

                int posX;
                int posY;
                if (orientation == 0) {
                    // posInLine is the child's far edge, so subtracting its length gives its near
                    // edge, offset by padding.
                    posX = getPaddingLeft() + posInLine - childLength;
                    posY = getPaddingTop() + prevLinePosition;
                } else {
                    posX = getPaddingLeft() + prevLinePosition;
                    posY = getPaddingTop() + posInLine - childHeight;
                }
                lp.setPosition(posX, posY);
                // Holds the length of the longest line along the major axis in either orientation,
                // without trailing spacing.
                maxLineWidth = Math.max(maxLineWidth, posInLine);
                // This is recomputed for each child, so after the loop it is the last line's start
                // plus its thickness without spacing.
                totalThickness = prevLinePosition + lineThicknessWithoutSpacing;
                // Fires only when the last child is not GONE, because this sits inside the
                // visibility check.
                if (i == count - 1 && breakLineListener != null) {
                	breakLineListener.onBreakLine(child, i);
                }
            }
        }

        // The major and minor sizes are mapped back to width and height by orientation.
        // resolveSize then lets the parent's spec cap or replace them.
        int major = (orientation == 0) ? getPaddingLeft() + getPaddingRight() + maxLineWidth : getPaddingTop() + getPaddingBottom() + maxLineWidth;
        int minor = (orientation == 0) ? totalThickness + getPaddingTop() + getPaddingBottom() : totalThickness + getPaddingLeft() + getPaddingRight();
        
        if (orientation == 0) {
            setMeasuredDimension(resolveSize(major, widthMeasureSpec), resolveSize(minor, heightMeasureSpec));
        }
        else {
            setMeasuredDimension(resolveSize(minor, widthMeasureSpec), resolveSize(major, heightMeasureSpec));
        }
    }

    private int getSpacingAfter(FlowLayoutParams lp) {
        return lp.hasBottomSpacing() ? lp.bottomSpacing : verticalSpacing;
    }

    private int getSpacingBefore(FlowLayoutParams lp) {
        return lp.hasRightSpacing() ? lp.rightSpacing : horizontalSpacing;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
            // Uses the positions stored by the latest onMeasure, which already include padding, so
            // the l, t, r and b bounds are not used.
            child.layout(lp.posX, lp.posY, lp.posX + child.getMeasuredWidth(), lp.posY + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Markers are drawn after the child so they appear on top of it.
        boolean sup = super.drawChild(canvas, child, drawingTime);
        drawBreakMarkers(canvas, child);
        return sup;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof FlowLayoutParams;
    }

    /**
     * Returns a FlowLayoutParams object with default settings.
     */
    protected FlowLayoutParams defaultLayoutParams() {
        return new FlowLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns a FlowLayoutParams object constructed from the supplied attribute set.
     */
    public FlowLayoutParams createLayoutParams(AttributeSet attrs) {
        return new FlowLayoutParams(getContext(), attrs);
    }

    /**
     * Returns a FlowLayoutParams object built from the given layout params.
     */
    protected FlowLayoutParams convertLayoutParams(ViewGroup.LayoutParams p) {
        return new FlowLayoutParams(p);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Values are read by index 0 to 3 of Styleable.FlowLayout. The array is recycled in
        // finally even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.FlowLayout);
        try {
            horizontalSpacing = a.getDimensionPixelSize(0, 0);
            verticalSpacing = a.getDimensionPixelSize(1, 0);
            orientation = a.getInteger(2, 0);
            debugMarkers = a.getBoolean(3, false);
        }
        finally {
            a.recycle();
        }
    }

    /**
     * Draws markers to indicate the spacing around children and show the lines where breaks occur if requested.
     */
    private void drawBreakMarkers(Canvas canvas, View child) {
        if (debugMarkers) {
            // Yellow arrows show a child's own spacing, green arrows the layout default, and red
            // ticks mark forced line breaks.
            Paint pSpacing = createMarkerPaint(Color.YELLOW);
            Paint pDefSpacing = createMarkerPaint(Color.GREEN);
            Paint pLine = createMarkerPaint(Color.RED);

            FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();

            if (lp.rightSpacing > 0) {
                float x = child.getRight();
                float y = child.getTop() + child.getHeight() / 2.0F;
                canvas.drawLine(x, y, x + lp.rightSpacing, y, pSpacing);
                // These two short lines form an arrowhead that ends at the arrow's tip and starts
                // 4px back from it.
                canvas.drawLine(x + lp.rightSpacing - 4, y - 4, x + lp.rightSpacing, y, pSpacing);
                canvas.drawLine(x + lp.rightSpacing - 4, y + 4, x + lp.rightSpacing, y, pSpacing);
            }
            else if (horizontalSpacing > 0) {
                float x = child.getRight();
                float y = child.getTop() + child.getHeight() / 2.0F;
                canvas.drawLine(x, y, x + horizontalSpacing, y, pDefSpacing);
                canvas.drawLine(x + horizontalSpacing - 4, y - 4, x + horizontalSpacing, y, pDefSpacing);
                canvas.drawLine(x + horizontalSpacing - 4, y + 4, x + horizontalSpacing, y, pDefSpacing);
            }

            if (lp.bottomSpacing > 0) {
                float x = child.getLeft() + child.getWidth() / 2.0F;
                float y = child.getBottom();
                canvas.drawLine(x, y, x, y + lp.bottomSpacing, pSpacing);
                canvas.drawLine(x - 4, y + lp.bottomSpacing - 4, x, y + lp.bottomSpacing, pSpacing);
                canvas.drawLine(x + 4, y + lp.bottomSpacing - 4, x, y + lp.bottomSpacing, pSpacing);
            }
            else if (verticalSpacing > 0) {
                float x = child.getLeft() + child.getWidth() / 2.0F;
                float y = child.getBottom();
                canvas.drawLine(x, y, x, y + verticalSpacing, pDefSpacing);
                canvas.drawLine(x - 4, y + verticalSpacing - 4, x, y + verticalSpacing, pDefSpacing);
                canvas.drawLine(x + 4, y + verticalSpacing - 4, x, y + verticalSpacing, pDefSpacing);
            }

            if (lp.breakLine) {
                // The tick crosses the child's leading edge: it is vertical at the left edge for
                // rows and horizontal at the top edge for columns.
                if (orientation == 0) {
                    float x = child.getLeft();
                    float y = child.getTop() + child.getHeight() / 2.0F;
                    canvas.drawLine(x, y - 6, x, y + 6, pLine);
                }
                else {
                    float x = child.getLeft() + child.getWidth() / 2.0F;
                    float y = child.getTop();
                    canvas.drawLine(x - 6, y, x + 6, y, pLine);
                }
            }
        }
    }

    private Paint createMarkerPaint(int clr) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(clr);
        p.setStrokeWidth(2);
        return p;
    }
}
