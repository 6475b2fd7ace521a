/*
 * Image view whose touches go to a GestureTouchListener, with a GestureDetector fed by a
 * GestureFlingListener; both listeners receive this view.
 */
package com.sytavel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.ImageView;

public class MyGestureImageView extends ImageView{
	/**
	 * Package-private, like the flags below, so the listener classes in this package can read
	 * them.
	 */
	GestureDetector gestureDetector;
	
	boolean isRightMenu = false;
	
	int touchSlop = 10;
	
	
	public MyGestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// getTag already holds the XML android:tag here, because the View constructor reads it
		// from attrs.
		if("id_main_iv_right_menu".equals(this.getTag())){
			isRightMenu = true;
		}
		
		gestureDetector = new GestureDetector(context, new GestureFlingListener(this));
		
		this.setLongClickable(true);
		
		this.setOnTouchListener(new GestureTouchListener(this));
	}
	
	
}
