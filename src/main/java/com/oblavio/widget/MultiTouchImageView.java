/*
 * An image view that sends each touch to a pinch scale detector and, when no pinch is in progress,
 * to a gesture detector. Both detector listeners are given this view. When a finger lifts, the
 * image snaps back to scale 1 if it is zoomed out below that. adjustScale uses the direction field
 * to step a target scale up and then back to 1.
 */
package com.oblavio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

public class MultiTouchImageView extends ImageViewTouchBaseView {

	protected int direction;
	protected float scaleStep;
	protected float scale;
	protected int touchSlop;
	protected GestureDetector gestureDetector;
	protected ScaleGestureDetector scaleDetector;
	protected ScaleListener scaleListener;
	protected GestureListener gestureListener;

	public MultiTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initialize() {
		super.initialize();
		touchSlop = ViewConfiguration.getTouchSlop();
		gestureListener = new GestureListener(this);
		gestureDetector = new GestureDetector(getContext(), gestureListener,
				null, true);

		scaleListener = new ScaleListener(this);
		scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
		scale = 1f;
		direction = 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);

		// Gesture detection is skipped during a pinch so a two-finger zoom is not also read as a
		// scroll or fling.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}

		int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			float s = getScale();
			if (s < 1f) {
				zoomTo(1.0f);
			}
			break;
		}
		// Always returns true so the view keeps receiving the rest of each gesture.
		return true;
	}

	/**
	 * Steps up by scaleStep while at least two steps remain below the target. Otherwise it flips
	 * direction and returns the target unchanged, and the call after that returns 1. With a step
	 * of 0.5, current 1 and target 3, it returns 1.5. With current 2.5 and target 3, 3.5 is more
	 * than 3, so it returns 3 and sets direction to -1.
	 */
	protected float adjustScale(float currentScale, float targetScale) {
		if (direction == 1) {
			if ((currentScale + scaleStep * 2) <= targetScale) {
				targetScale = currentScale + scaleStep;
			} else {
				direction = -1;
			}
		} else {
			direction = 1;
			targetScale = 1f;
		}
		return targetScale;
	}
}
