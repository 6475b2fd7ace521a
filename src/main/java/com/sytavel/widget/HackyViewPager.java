/*
 * Behaves as a ViewPager, except that an IllegalArgumentException thrown while deciding whether to
 * intercept a touch event is caught and logged.
 */
package com.sytavel.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {
	public HackyViewPager(Context context) {
		super(context);
	}
	
	public HackyViewPager(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean returnStatus=false;
		try {
			returnStatus=super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
		return returnStatus;
	}
}
