/*
 * Forwards every touch on the attached view to the image view's gesture detector and returns
 * whether the detector handled it.
 */
package com.sytavel.view;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
	
	final MyGestureImageView imageView;
	
	GestureTouchListener(MyGestureImageView imageView){
		this.imageView=imageView;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return imageView.gestureDetector.onTouchEvent(event);
	}
	
	

}
