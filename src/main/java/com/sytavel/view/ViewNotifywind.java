package com.sytavel.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sytavel.R;
import com.sytavel.UIApplication;

/**
 * Class Name： ViewNotifywind． Description： 提示窗口，主要是显示white.png.
 * 
 */
public final class ViewNotifywind extends View {
	/** 横向绘制偏移像素. */
	private int offsetX = 0;

	private int offsetY = 0;

	/** 画刷. */
	private Paint paint;

	/** 图像. */
	private Bitmap bitmap;

	/**
	 * 构造函数．
	 * 
	 * @param context
	 *            上下文对象．
	 */
	public ViewNotifywind(Context context, AttributeSet attrs) {
		// Loads the bitmap here, so a view inflated from a layout has it too; onDraw draws it
		// without a null check.
		super(context, attrs);
		paint = new Paint();
		Resources res = getResources();
		bitmap = BitmapFactory.decodeResource(res, R.drawable.white);
		setBackgroundColor(res.getColor(R.color.grey_white));
	}

	/**
	 * 构造函数，加载图像并设置背景色．
	 * 
	 * @param context
	 *            上下文对象，
	 */
	public ViewNotifywind(Context context, AttributeSet attrs, int[] defStyle) {
		this(context, attrs);
	}

	/**
	 * 重载OnDraw方法．
	 * 
	 * @param canvas
	 *            画布对象 图像绘制在屏幕纵向居中处
	 */
	@Override
	public void onDraw(Canvas canvas) {
		// Centres the bitmap on the full screen height, not on the view's own height. For example,
		// a 1920 screen and a 200 bitmap put its top at 860.
		canvas.drawBitmap(bitmap, offsetX, UIApplication.getInstance()
				.getScreenHeight() / 2 - bitmap.getHeight() / 2, paint);
	}
}
