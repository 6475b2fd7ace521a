/*
 * Arranges visible children left to right in rows, starting a new row when the next child plus its
 * horizontal margins would pass the available width. onMeasure measures each child and adds up row
 * heights to size the container. onLayout then rebuilds the rows from those measured sizes, places
 * them by the container's vertical gravity and each child's own vertical gravity, and hands them
 * to the callback. The rows live in three parallel lists that are cleared and refilled on every
 * layout pass.
 */
package com.sytavel.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.sytavel.R;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FlowLayout extends ViewGroup {

    /**
     * Defaults to start (left before API 14) and top; setGravity fills the same defaults into any
     * value that lacks a horizontal or vertical part.
     */
    private int gravity = (isAtLeastApi14() ? Gravity.START : Gravity.LEFT) | Gravity.TOP;

    /**
     * Index i of lines, lineHeights and lineExtras describes one row: its children, its tallest
     * child including vertical margins, and its starting x offset.
     */
    private final List<List<View>> lines = new ArrayList<>();
    private final List<Integer> lineHeights = new ArrayList<Integer>();
    private final List<Integer> lineExtras = new ArrayList<Integer>();

    /**
     * Returns the live list, not a copy, so its contents are replaced on the next layout.
     */
    public List<List<View>> getLines() {
        return lines;
    }

    /**
     * When set, it receives the row list at the end of every onLayout call.
     */
    LinesCallback callback;

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setOnCallback(LinesCallback callback) {
		this.callback = callback;
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyle, 0);
		// Only the first styleable attribute is read; a missing value gives -1 and, like 0, keeps
		// the default gravity.
		int index = a.getInt(0, -1);
        if (index > 0) {
            setGravity(index);
        }
		a.recycle();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		lines.clear();
        lineHeights.clear();
        lineExtras.clear();

        // The measured width already excludes the 10 px reserve taken in onMeasure, so it is not
        // taken again, or rows would break at different children when measured and when laid out.
        final int width = getWidth();
        final int height = getHeight();
        // Scales the leftover row width into a starting x offset; at 0 every offset is 0, so rows
        // start at the left edge.
        final float forcedScaleY = 0.0F;

        List<View> line = new ArrayList<View>();

        // The only branch is default, so horizontal gravity bits do not change where children go.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            default:
                int lineWidth = 0;
                int lineHeight = 0;
                int fullHeight = 0;
                for (int i = 0, size = getChildCount(); i < size; i++) {
                    final View child = getChildAt(i);

                    if (child.getVisibility() == GONE) {
                        continue;
                    }

                    FlowLayoutParams lParam = (FlowLayoutParams) child.getLayoutParams();
                    final int childWidth = child.getMeasuredWidth() + lParam.leftMargin + lParam.rightMargin;
                    final int childHeight = child.getMeasuredHeight() + lParam.topMargin + lParam.bottomMargin;

                    // Example: with width 290 and three children 100 wide, the third gives 300 >
                    // 290, so the row closes with two children and the third starts a new one.
                    if (lineWidth + childWidth > width) {
                        lineHeights.add(lineHeight);
                        lines.add(line);
                        lineExtras.add((int) ((width - lineWidth) * forcedScaleY));
                        fullHeight += lineHeight;
                        lineWidth = 0;
                        lineHeight = 0;
                        line = new ArrayList<View>();
                    }

                    lineWidth += childWidth;
                    lineHeight = Math.max(lineHeight, childHeight);
                    line.add(child);
                }
                // The last row is closed after the loop; with no visible children this records one
                // empty row of height 0.
                lineHeights.add(lineHeight);
                lines.add(line);
                lineExtras.add((int) ((width - lineWidth) * forcedScaleY));
                fullHeight += lineHeight;

                int y = 0;

                // y is the top of the first row. Example: height 200 and rows totalling 80 give y
                // 120 for BOTTOM and 60 for CENTER_VERTICAL; rows taller than the view make y
                // negative.
                switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                    case Gravity.BOTTOM:
                        y = height - fullHeight;
                        break;
                    case Gravity.CENTER_VERTICAL:
                        y = (height - fullHeight) / 2;
                    case Gravity.TOP:
                }

                for (int i = 0, size = lines.size(); i < size; i++) {
                    lineHeight = lineHeights.get(i);
                    line = lines.get(i);
                    int x = lineExtras.get(i);

                    for (int j = 0, jsize = line.size(); j < jsize; j++) {
                        final View child = line.get(j);

                        if (child.getVisibility() == GONE) {
                            continue;
                        }

                        FlowLayoutParams lParam = (FlowLayoutParams) child.getLayoutParams();

                        // MATCH_PARENT-height children are measured again now that the row height
                        // is known, so they fill the row minus their vertical margins; the width
                        // spec follows the rules used in onMeasure.
                        if (lParam.height == LayoutParams.MATCH_PARENT) {
                            int childWidthMeasureSpec;
                            if (lParam.width == LayoutParams.MATCH_PARENT) {
                                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width - lParam.leftMargin - lParam.rightMargin, MeasureSpec.EXACTLY);
                            } else if (lParam.width >= 0) {
                                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lParam.width, MeasureSpec.EXACTLY);
                            } else {
                                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
                            }

                            int childHeightMeasureSpec =
                                    MeasureSpec.makeMeasureSpec(lineHeight - lParam.topMargin - lParam.bottomMargin, MeasureSpec.EXACTLY);

                            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                        }

                        final int childWidth = child.getMeasuredWidth();
                        final int childHeight = child.getMeasuredHeight();
                        int dy = 0;
                        // Only exact TOP, CENTER_VERTICAL, CENTER or BOTTOM values move the child;
                        // a combined value such as TOP|LEFT matches no case and leaves dy at 0.
                        // Example: row 50, child 30, no margins gives dy 10 for centre and 20 for
                        // bottom.
                        if (Gravity.isVertical(lParam.gravity)) {
                            switch (lParam.gravity) {
                                case Gravity.TOP:
                                    break;
                                case Gravity.CENTER_VERTICAL:
                                case Gravity.CENTER:
                                    dy = (lineHeight - childHeight - lParam.topMargin - lParam.bottomMargin) / 2;
                                    break;
                                case Gravity.BOTTOM:
                                    dy = lineHeight - childHeight - lParam.topMargin - lParam.bottomMargin;
                                    break;
                            }
                        }

                        child.layout(x + lParam.leftMargin, y + dy + lParam.topMargin,
                                x + childWidth + lParam.leftMargin,
                                y + childHeight + dy + lParam.topMargin);
                        // x advances past the whole margin box, so the next child starts after
                        // this one's right margin.
                        x += childWidth + lParam.leftMargin + lParam.rightMargin;
                    }
                    y += lineHeight;
                }
                break;
        }

        if (callback != null) {
            callback.onLinesChanged(lines);
        }
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int maxWidth = 0;
		int maxHeight = 0;

		int lineWidth = 0;
		int lineHeight = 0;
        // The 10 px reserve is taken here only; onLayout uses the measured width so the row breaks agree.
        int width = MeasureSpec.getSize(widthMeasureSpec) - 10;
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);

			if (child.getVisibility() == GONE) {
				// A GONE last child skips the closing step after measuring, so it closes the open
				// row here instead.
				if (i == count - 1) {
					maxWidth = Math.max(maxWidth, lineWidth);
					maxHeight += lineHeight;
				}
				continue;
			}

			FlowLayoutParams lparams = (FlowLayoutParams) child.getLayoutParams();
			int childWidthMeasureSpec;
			int childHeightMeasureSpec;
			// MATCH_PARENT takes the row width minus horizontal margins, a fixed size is exact,
			// and wrap values may take up to the full row width.
			if (lparams.width == LayoutParams.MATCH_PARENT) {
				childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width - (lparams.leftMargin + lparams.rightMargin), MeasureSpec.EXACTLY);
			} else if (lparams.width >= 0) {
				childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lparams.width, MeasureSpec.EXACTLY);
			} else {
				childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
			}

			// A fixed height is exact, an unspecified parent passes UNSPECIFIED on, and anything
			// else, MATCH_PARENT included, may grow up to the parent height.
			if (lparams.height >= 0) {
				childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lparams.height, MeasureSpec.EXACTLY);
			} else if (heightMode == MeasureSpec.UNSPECIFIED) {
				childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			} else {
				childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
			}
			child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

			int childWidth = child.getMeasuredWidth() + lparams.leftMargin + lparams.rightMargin;

			// Same break test as onLayout; a fixed-width child wider than the row keeps its width
			// and takes a row of its own.
			if (lineWidth + childWidth > width) {
				maxWidth = Math.max(maxWidth, lineWidth);
				maxHeight += lineHeight;
				lineWidth = childWidth;
				lineHeight = child.getMeasuredHeight() + lparams.topMargin + lparams.bottomMargin;
			} else {
				lineWidth += childWidth;
				lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lparams.topMargin + lparams.bottomMargin);
			}

			if (i == count - 1) {
				maxWidth = Math.max(maxWidth, lineWidth);
				maxHeight += lineHeight;
			}
		}

		// Example: an EXACTLY width spec of 300 reports 290, otherwise the widest row; height is
		// the spec size when EXACTLY, otherwise the row sum, so rows of 50 and 30 give 80.
		setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? width : maxWidth, heightMode == MeasureSpec.EXACTLY ? height : maxHeight);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new FlowLayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new FlowLayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// A child added without layout params fills the row width, so it ends up on a row of its
		// own.
		return new FlowLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= isAtLeastApi14() ? Gravity.START : Gravity.LEFT;
            }

            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }

            this.gravity = gravity;
            requestLayout();
        }
	}

    public static boolean isAtLeastApi14() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
