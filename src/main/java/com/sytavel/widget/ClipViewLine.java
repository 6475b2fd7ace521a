/*
 * Crop overlay view that dims everything outside a centered 300 by 300 pixel square with
 * translucent black and outlines the square in white. Every draw writes the square's edges to the
 * public static frame fields, so all instances share them and other code can read the most
 * recently drawn crop box.
 */
package com.sytavel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClipViewLine extends View
{
	/**
	 * 屏幕的左
	 */
	public static int frameLeft = 70;
	/**
	 * 屏幕的右
	 */
	public static int frameRight = 70;
	/**
	 * These keep their starting values, 70, 70, 0 and 0 for left, right, top and bottom, until the
	 * first onDraw replaces them.
	 */
	public static int frameTop = 0;
	public static int frameBottom = 0;
	
	public ClipViewLine(Context context) {
		super(context);
	}

	public ClipViewLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ClipViewLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		//画笔颜色
		Paint paint = new Paint();
		paint.setColor(0xaa000000);
		
		// 上下外延
		frameLeft = (width - 300) / 2;
		// With width 1080 and height 1920 this gives left and right insets of 390, frameTop 810
		// and frameBottom 1110.
		frameRight = frameLeft;
		frameTop = (height - 300) / 2;
		frameBottom = frameTop + 300;
		
		//画阴影区域
		canvas.drawRect(0, 0, width, frameTop, paint);
		// The four rects tile the area outside the square without overlap: full-width bands above
		// and below it, and side strips between frameTop and frameBottom.
		canvas.drawRect(0,  frameTop,  frameLeft, frameBottom, paint);
		canvas.drawRect(width - frameRight,  frameTop, width, frameBottom, paint);
		canvas.drawRect(0, frameBottom, width, height, paint);

		Paint pline = new Paint();
		pline.setColor(0xffffffff);
		
		//画边线
		//顶部
		canvas.drawLine(frameLeft, frameTop, width - frameRight, frameTop, pline);
		//左方
		canvas.drawLine(frameLeft, frameTop, frameLeft, frameBottom, pline);
		//底部
		canvas.drawLine(frameLeft, frameBottom, width - frameRight, frameBottom, pline);
		//右方
		canvas.drawLine(width - frameRight, frameTop, width - frameRight, frameBottom, pline);
	}
	
}
