/*
 * Turns a quick fling on the image view into a click. When isRightMenu is set the fling must go
 * left, and otherwise it must go up. The movement must exceed touchSlop, and the velocity along
 * that axis must be larger than along the other axis.
 */
package com.sytavel.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureFlingListener extends GestureDetector.SimpleOnGestureListener {
	
	final MyGestureImageView imageView;
	public GestureFlingListener(MyGestureImageView imageView) {
		this.imageView =imageView;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (imageView.isRightMenu) {
			if (Math.abs((int) (e2.getX() - e1.getX())) > imageView.touchSlop && Math.abs(velocityX) > Math.abs(velocityY)) {
				// A negative X velocity is a leftward fling. Rightward flings are ignored.
				if (!(velocityX > 0)) {
					imageView.performClick();
				}
			}
		} else {
			if (Math.abs((int) (e2.getY() - e1.getY())) > imageView.touchSlop && Math.abs(velocityY) > Math.abs(velocityX)) {
				if (!(velocityY > 0)) {
					imageView.performClick();
				}
			}
		}
		// Returning false leaves the fling unconsumed.
		return false;
		
	}

}
