/*
 * Declares one callback that resolves a segment index from an int and a RectF.
 */
package com.sytavel.widget;

import android.graphics.RectF;

interface SegmentResolver {
    int resolveSegment(int i, RectF rectF);
}
