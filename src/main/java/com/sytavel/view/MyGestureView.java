/*
 * Linear layout that detects a horizontal swipe between finger down and finger up, and reports
 * index 0 to the IndexCallback from setCallback when the swipe goes left.
 */
package com.sytavel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.sytavel.util.listener.IndexCallback;

/**
 * 手势选择View
 */
public class MyGestureView extends LinearLayout{
	
	private boolean isRightMenu = false;
	
	private int touchSlop = 10;
	
	private IndexCallback callback;
	
	
	public MyGestureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if("id_main_iv_right_menu".equals(this.getTag())){
			isRightMenu = true;
		}
		
		this.setLongClickable(true);
		
	}
	
		/**
		 * Finger-down position as x and y, read back on ACTION_UP.
		 */
		float[] downPosition = new float[2];
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			boolean ret = false;
			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				downPosition[0] = event.getX();
				downPosition[1] = event.getY();
				// Consuming DOWN is needed for the view to receive the later UP event.
				ret = true;
				break;
			case MotionEvent.ACTION_UP:
				float xDistance = event.getX() - downPosition[0];
				float yDistance = event.getY() - downPosition[1];
				
				// Example: down at (100,50) and up at (40,60) give x -60 and y 10. Since 60
				// exceeds both touchSlop and 10, this counts as a left swipe and onIndex(0) fires;
				// without a callback nothing happens.
				if(callback != null && Math.abs((int)xDistance)>touchSlop && Math.abs(xDistance)>Math.abs(yDistance)){
					if(xDistance > 0){
						System.out.println("向右边");
					}else{
						callback.onIndex(0);
						// 让外层的触摸事件不要触发
						ret = true;
					}
					
				}
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			}
			
			return ret;

		}

		
		public void setCallback(IndexCallback callback) {
			this.callback = callback;
		}
}
