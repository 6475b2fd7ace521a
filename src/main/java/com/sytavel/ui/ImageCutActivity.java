/*
 * Lets the user drag, zoom and rotate one image behind a crop frame, then returns the framed area
 * as JPEG bytes and a file path. The image view draws through imageMatrix. On every move, onTouch
 * rebuilds imageMatrix from the savedMatrix snapshot, and the rotate button adds quarter turns.
 * After a zoom, checkScale and alignImage clamp and re-center the image. onCreate starts
 * DecodeImageTask on a background thread. On confirm, the crop is cut from a capture of the whole
 * window, not from the bitmap, so the frame offsets and the status bar height decide which pixels
 * are kept.
 */
package com.sytavel.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.util.FileStorage;
import com.sytavel.widget.ClipViewLine;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

/**
 * this page just support crop single photo
 */
public class ImageCutActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {

	String imageUrl;
	
	Bitmap bitmap;

	private TextView titleView;
	private Button rotateButton;
	ImageView cutImageView;
	private DisplayMetrics displayMetrics;
	
	 /**
	  * Top of the content view inside the window, refreshed by updateDecorOffsets before each
	  * crop.
	  */
	 private int contentTop;
	 /**
	  * Status bar height in pixels, used to shift vertical centering and the crop area; it stays 0
	  * until readStatusBarHeight or updateDecorOffsets sets it.
	  */
	 private int statusBarHeight = 0;
	 /**
	  * Counts rotate clicks; rotation is this count mod 4, the number of counterclockwise quarter
	  * turns applied, so five clicks give rotation 1.
	  */
	 private int rotateCount = 0;
	 private int rotation = 0;
	 /**
	  * Lowest scale a zoom may reach, set by fitToScreen.
	  */
	 private float minScale;
	// 像素矩阵
	Matrix imageMatrix = new Matrix();
	Rect clipRect;

	// 保存照片的原始状态
	private Matrix savedMatrix = new Matrix();
	/**
	 * 0 means no gesture is active, otherwise DRAG or ZOOM.
	 */
	private int touchMode = 0;
	private static final int DRAG 	= 1;	//拖动
	private static final int ZOOM 	= 2;	//放大
	private PointF startPoint 	= new PointF();
	private PointF midPoint 	= new PointF();
	/**
	 * Finger distance when the second finger went down; the zoom factor is the current distance
	 * divided by this.
	 */
	private float oldDist 		= 1f;

	Handler handler = new ImageCutHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut_photo);
		initViews2();
		bindListeners();

		Bundle bundle = getIntent().getExtras();
		this.imageUrl = bundle.getString("imageUrl");
		
		// Without an image location there is nothing to crop, so the screen closes at once.
		if (imageUrl != null) {
			startDecoding();
		} else {
			finish();
		}
	}

	private void startDecoding() {
		new Thread(new DecodeImageTask(this)).start();
	}

	/**
	 * Looks up the platform's internal status_bar_height dimension id by reflection and converts
	 * it to pixels; on any failure the trace is printed and statusBarHeight keeps its value.
	 */
	final void readStatusBarHeight() {
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews2() {
		cutImageView = (ImageView) findViewById(R.id.imageView_content);
		titleView = (TextView) findViewById(R.id.titile_tv);
		Button confirmButton = (Button) findViewById(R.id.confirm_bt);
		confirmButton.setText(localize("settingEditAccountInfoViewControllerComfirmKey"));
		rotateButton = (Button) findViewById(R.id.rotate_bt);
		titleView.setText(localize("avatarCrop"));
		
		// Screen size in pixels, used by fitToScreen and alignImage.
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		// Later changes to imageMatrix reach the view only through another setImageMatrix call, as
		// onTouch and onClick make.
		cutImageView.setImageMatrix(imageMatrix);
	}

	private void bindListeners() {
		rotateButton.setOnClickListener(this);
		cutImageView.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rotate_bt:
			// Pre-increment then mod 4: the fourth click wraps rotation back to 0.
			rotation = ++rotateCount % 4;
			// Turns a quarter counterclockwise about the view center; savedMatrix is turned as
			// well.
			imageMatrix.postRotate(-90, cutImageView.getWidth() / 2, cutImageView.getHeight() / 2);
			savedMatrix.postRotate(-90);
			cutImageView.setImageMatrix(imageMatrix);
			break;
		case R.id.confirm_bt:
			Bitmap croppedBitmap = getCroppedBitmap();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Quality 100; the same bytes go to a private file and into the result intent, with
			// the path read back from FileStorage.
			croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] rawImage = baos.toByteArray();
			FileStorage.writeBytes(rawImage, "crop_img.jpeg", Context.MODE_PRIVATE);
			
			Intent intent = new Intent();
			intent.putExtra("bitmap", rawImage);
			intent.putExtra("path", FileStorage.getLastFilePath());
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.leftImageButton:
			finish();
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView imageView = (ImageView) v;
		
		// Masking strips the pointer index so multi-touch actions match their constants.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(imageMatrix);
			startPoint.set(event.getX(), event.getY());
			// A drag only starts when the finger lands inside the image's current bounds;
			// otherwise moves are ignored.
			if (isPointInImage(event.getX(), event.getY())) {
				Log.d("11", "mode=DRAG");
				touchMode = DRAG;
			} else {
				touchMode = 0;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			boolean isPoint = isPointInImage(event.getX(), event.getY());
			Log.d("11", "oldDist=" + oldDist);
			// Zoom needs the fingers more than 10 px apart, which keeps oldDist away from tiny
			// divisors, and the first finger on the image.
			if (oldDist > 10f && isPoint) {
				savedMatrix.set(imageMatrix);
				midPoint(midPoint, event);
				touchMode = ZOOM;
				Log.d("11", "mode=ZOOM");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture, so a zoom does not continue as a drag.
			touchMode = 0;
			Log.d("11", "mode=NONE");
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == DRAG) { // drag
				// Restarting from the snapshot makes the offset relative to the touch-down point:
				// a finger moving from (100,200) to (130,180) shifts the image by (30,-20).
				imageMatrix.set(savedMatrix);
				imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
			} else if (touchMode == ZOOM) { // scale
				float newDist = spacing(event);
				Log.d("11", "newDist=" + newDist);
				if (newDist > 10f) {
					imageMatrix.set(savedMatrix);
					// Fingers 100 px apart at start and 150 now give scale 1.5 about the starting
					// midpoint.
					float scale = newDist / oldDist;
					imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		}
		imageView.setImageMatrix(imageMatrix);
		checkScale();
		// Returning true keeps the move and up events coming to this listener.
		return true;
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Builds the image bounds in view coordinates from the matrix translation, which is where the
	 * image origin lands. After each quarter turn that corner sits on a different side, so the
	 * rect extends in a different direction, and for turns 1 and 3 width and height swap. Extents
	 * are clipRect's size times the scale.
	 */
	private boolean isPointInImage(float x, float y) {
		boolean isInImage = true;
		RectF rect = null;
		float[] value = new float[9];

		imageMatrix.getValues(value);
		// At quarter turns the scale moves from the scale entries into the skew entries, so the
		// larger absolute value of the two gives the scale at all four angles.
		float xScale = Math.abs(value[Matrix.MSCALE_X]);
		float xSkew = Math.abs(value[Matrix.MSKEW_X]);
		float realScale = Math.max(xScale, xSkew);

		switch (rotation) {
		case 0:
			rect = new RectF(value[Matrix.MTRANS_X], value[Matrix.MTRANS_Y],
					value[Matrix.MTRANS_X] + realScale
							* clipRect.width(), value[Matrix.MTRANS_Y]
							+ realScale * clipRect.height());
			break;
		case 1:
			rect = new RectF(value[Matrix.MTRANS_X], value[Matrix.MTRANS_Y]
					- realScale * clipRect.width(), value[Matrix.MTRANS_X]
					+ realScale * clipRect.height(), value[Matrix.MTRANS_Y]);
			break;
		case 2:
			rect = new RectF(value[Matrix.MTRANS_X]
					- realScale * clipRect.width(), value[Matrix.MTRANS_Y]
					- realScale * clipRect.height(), value[Matrix.MTRANS_X],
					value[Matrix.MTRANS_Y]);
			break;
		case 3:
			rect = new RectF(value[Matrix.MTRANS_X]
					- realScale * clipRect.height(), value[Matrix.MTRANS_Y],
					value[Matrix.MTRANS_X], value[Matrix.MTRANS_Y]
							+ realScale * clipRect.width());
			break;
		default:
			break;
		}

		// A rotation outside 0..3 leaves rect null and counts as outside.
		if (rect == null || !rect.contains(x, y)) {
			isInImage = false;
		}
		return isInImage;
	}

	/**
	 * Both ratios use the screen width. For a 1080 px screen and a 4000x3000 bitmap, minScale =
	 * min(0.135, 0.18) = 0.135, which is below 0.5, so the image is scaled by max(0.27, 0.36) =
	 * 0.36. Otherwise minScale becomes 1 and nothing is scaled.
	 */
	final void fitToScreen() {
		minScale = Math.min(
				(float) displayMetrics.widthPixels / bitmap.getWidth() / 2,
				(float) displayMetrics.widthPixels / bitmap.getHeight() / 2);
		if (minScale < 0.5) {
			float scale = Math.max(
					(float) displayMetrics.widthPixels / bitmap.getWidth(),
					(float) displayMetrics.widthPixels / bitmap.getHeight());
			imageMatrix.postScale(scale, scale);
		} else {
			minScale = 1f;
		}
	}

	private void checkScale() {
		float[] value = new float[9];
		imageMatrix.getValues(value);
		float xScale = Math.abs(value[Matrix.MSCALE_X]);
		float xSkew = Math.abs(value[Matrix.MSKEW_X]);
		float realScale = Math.max(xScale, xSkew);

		// Only zoom gestures are clamped; drags and rotations pass through unchanged.
		if (touchMode == ZOOM) {
			if (realScale < minScale) {
				// setScale replaces the whole matrix and drops translation and rotation;
				// centerImage moves the image back to the middle and reapplies the rotation.
				imageMatrix.setScale(minScale, minScale);
				centerImage();
			}
			if (realScale > 10f) {
				// Beyond 10x the zoom step is undone back to the gesture's starting matrix.
				imageMatrix.set(savedMatrix);
			}
		}
	}

	final void centerImage() {
		alignImage(true, true);
	}

	/**
	 * Maps the bitmap bounds through the current matrix and picks one offset per axis. A side
	 * smaller than the screen is centered; otherwise a gap at the leading or trailing edge is
	 * closed. For a 1080 px screen and an image 540 wide with left at 100, hOffset = 270 - 100 =
	 * 170.
	 */
	protected void alignImage(boolean horizontal, boolean vertical) {
		float vOffset = 0, hOffset = 0;
		Matrix tempMatrix = new Matrix();
		tempMatrix.set(imageMatrix);
		RectF imageRect = new RectF(0, 0, bitmap.getWidth(),
				bitmap.getHeight());
		tempMatrix.mapRect(imageRect);
		float height = imageRect.height();
		float width = imageRect.width();

		if (vertical) {
			int screenHeight = displayMetrics.heightPixels;
			if (height < screenHeight) {
				// Vertical centering takes the status bar height out of the free space.
				vOffset = (screenHeight - height - statusBarHeight) / 2
						- imageRect.top;
			} else if (imageRect.top > 0) {
				vOffset = -imageRect.top;
			} else if (imageRect.bottom < screenHeight) {
				vOffset = cutImageView.getHeight() - imageRect.bottom;
			}
		}
		if (horizontal) {
			int screenWidth = displayMetrics.widthPixels;
			if (width < screenWidth) {
				hOffset = (screenWidth - width) / 2 - imageRect.left;
			} else if (imageRect.left > 0) {
				hOffset = -imageRect.left;
			} else if (imageRect.right > screenWidth) {
				hOffset = (screenWidth - width) / 2 - imageRect.left;
			}
		}
		imageMatrix.postTranslate(hOffset, vOffset);
		// The quarter turns are reapplied about the view center because checkScale's setScale
		// removed them.
		if (rotation % 4 != 0) {
			imageMatrix.postRotate(rotation % 4 * -90,
					cutImageView.getWidth() / 2, cutImageView.getHeight() / 2);
		}
	}

	/**
	 * Refreshes the status bar offset, captures the window, and cuts the area inside the
	 * ClipViewLine frame, starting one pixel inside its edges. The top is shifted down by
	 * statusBarHeight.
	 */
	private Bitmap getCroppedBitmap() {
		updateDecorOffsets();
		Bitmap screenBitmap = captureScreen();
		Bitmap clippedBitmap = Bitmap.createBitmap(screenBitmap,
				ClipViewLine.frameLeft + 1,
				ClipViewLine.frameTop + 1 + statusBarHeight,
				UIApplication.getInstance().getScreenWidth() - ClipViewLine.frameLeft
						- ClipViewLine.frameRight - 1,
				UIApplication.getInstance().getScreenHeight()
						- ClipViewLine.frameTop - ClipViewLine.frameTop - 1
						- statusBarHeight);
		return clippedBitmap;
	}
	
	private void updateDecorOffsets() {
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The visible frame starts below the status bar, so its top gives the bar's height.
		this.statusBarHeight = frame.top;
		View contentView = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
		this.contentTop = contentView.getTop();
	}

	/**
	 * Renders the whole decor view into its drawing cache and returns that bitmap; the cache is
	 * left enabled.
	 */
	private Bitmap captureScreen() {
		View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap screen = view.getDrawingCache();
		return screen;
	}
}
