/*
 * A prize-wheel ImageView: the wheel bitmap is shown through an image matrix and rotated about the
 * view centre, while onDraw draws a pointer bitmap that swings on its own matrix as division edges
 * pass. setTitleModels turns prize probabilities into target angles, and setStartRotateWheel posts
 * a spin runnable. setStopRotateWheel draws a weighted random prize and sets targetRotation.
 * updatePointer then eases the wheel out and, near the end, starts a timer task to finish the
 * stop. The spinning and stopping flags, with spinStartTime, guard starting and stopping.
 */
package com.sytavel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytavel.R;
import com.sytavel.ui.models.PrizeInfos;
import com.sytavel.ui.models.TitleModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

/**
 *		抽奖转盘控件，带有随转盘摆动的指针
 *
 */
public class WheelMenu extends ImageView {
	private int divCount;
	/**
	 * Degrees per division; updatePointer uses it to find where the pointer sits within the
	 * current division.
	 */
	private int divAngle;

	/**
	 * offsetX and offsetY translate the canvas before the pointer is drawn; indicatorX centres the
	 * indicator bitmap horizontally.
	 */
	private int offsetX = 0;
	private int offsetY = 10;
	private int indicatorX = 10;
	private int indicatorY = 10;
	/**
	 * Pointer bitmap width, used to centre the pointer on the view's midline.
	 */
	private int baseWidth;

	/** 轮盘顶部分区序号 */
	private int alternateTopDiv;
	/**
	 * Total wheel rotation in degrees accumulated by rotateWheel; normalizeRotation folds it into
	 * 0..360.
	 */
	float rotation;
	boolean isLayoutDone = false;
	private boolean snapToCenter = false;
	private TitleModel currentSelected;
	private Context context;
	private int viewHeight;
	private int viewWidth;
	private Bitmap wheelBitmap;
	private Bitmap centerBitmap;
	private Bitmap indicatorBitmap;
	private Bitmap scaledWheelBitmap;
	private Bitmap scaledCenterBitmap;
	Bitmap pointerBitmap;
	private Matrix wheelMatrix;
	private Matrix centerMatrix;
	Matrix pointerMatrix;
	float textX;
	float textY;
	/** 底部指针旋转的内角 */
	private double innerAngle;
	/** 指针到中间的夹角 */
	private double outerAngle;
	float centerX;
	private ArrayList<TitleModel> titleModels = new ArrayList<TitleModel>();
	double startRotation;
	double timerRotation;
	private TitleListener wheelChangeListener;
	/**
	 * spinning is set by setStartRotateWheel and cleared by setStopRotateWheel; stopping is set
	 * once the ease-out is nearly done and the timer task takes over.
	 */
	boolean spinning = false;
	boolean stopping = false;
	boolean indicatorVisible = false;
	/**
	 * Time fed to easeOut while slowing down; a start is refused unless it is zero.
	 */
	long spinStartTime = 0;
	/**
	 * finalRotation is the wheel angle mod 360 when the stop was requested; targetRotation is the
	 * extra rotation needed to land on the drawn prize.
	 */
	double finalRotation = 0;
	double targetRotation = 0;
	/**
	 * Pointer rotation already applied to pointerMatrix, so updatePointer can rotate by the
	 * difference only.
	 */
	double currentRotation;
	Timer spinTimer;
	int screenWidth = 0;
	int screenHeight = 0;
	int screenPadding=0;
	Handler spinHandler;
	Runnable spinRunnable;



	public WheelMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.d("PER_ANGLE-->", String.valueOf(PER_ANGLE));
		initView(context);
	}

	private int selectedPosition;

	/**
	 * 回收所有位图
	 */
	public void recycleBitmaps() {
		// The derived bitmaps are recycled only inside this check, but all six references are
		// cleared afterwards in every case.
		if(wheelBitmap != null && !wheelBitmap.isRecycled()) {
			wheelBitmap.recycle();
			if(scaledWheelBitmap != null && !scaledWheelBitmap.isRecycled()) {
				scaledWheelBitmap.recycle();
			}
			if(pointerBitmap != null && !pointerBitmap.isRecycled()) {
				pointerBitmap.recycle();
			}
			if(indicatorBitmap != null && !indicatorBitmap.isRecycled()) {
				indicatorBitmap.recycle();
			}
			if(centerBitmap != null && !centerBitmap.isRecycled()) {
				centerBitmap.recycle();
			}
			if(scaledCenterBitmap != null && !scaledCenterBitmap.isRecycled()) {
				scaledCenterBitmap.recycle();
			}
		}
		wheelBitmap = null;
		scaledWheelBitmap = null;
		pointerBitmap = null;
		indicatorBitmap = null;
		centerBitmap = null;
		scaledCenterBitmap = null;
	}
	/**
	 * Bitmap 初始化
	 * @param context
	 */
	private void initView(Context context) {
		this.context = context;
		// The MATRIX scale type makes the ImageView honour wheelMatrix for scaling, translation
		// and rotation.
		setScaleType(ScaleType.MATRIX);
		/**设置间距*/
		setPadding(0, dpToPx(10), 0, 0);
		selectedPosition = 0;
		pointerBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_pointer_orange_pointer);
		indicatorBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.current_comment_bg);
		centerBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.first);
		baseWidth = pointerBitmap.getWidth();
		// Places the pointer half its width plus 5 px below the top; layoutWheel also uses this as
		// an offset in its geometry.
		offsetY = pointerBitmap.getWidth() / 2 + 5;

		// Reuses existing matrices, resetting them to identity.
		if(wheelMatrix == null) {
			wheelMatrix = new Matrix();
		}else{
			wheelMatrix.reset();
		}
		if(pointerMatrix == null) {
			pointerMatrix = new Matrix();
		} else {
			pointerMatrix.reset();
		}
		if(centerMatrix == null) {
			centerMatrix = new Matrix();
		}else{
			centerMatrix.reset();
		}
		
		// Created here so setStartRotateWheel can post the spin loop.
		spinHandler = new WheelHandler(this);
		spinRunnable = new WheelSpinTask(this);

		super.setOnTouchListener(new WheelTouchListener(this));

	}
	
	public void setTitleModels(List<PrizeInfos.Probability> probabilities) {
		if(titleModels != null) {
			titleModels.clear();
		}
		for (int i = 0; i < probabilities.size(); i++) {
			PrizeInfos.Probability probability = probabilities.get(i);
			// Each model gets its probability, a sweep of 360 times that probability, and the sort
			// id from the source entry.
			TitleModel titleModel = new TitleModel(probability.awardName, probability.getProbably(),360 * probability.getProbably());
			titleModel.sortId = probability.sortId;
			titleModels.add(titleModel);
			// Called after add, so computeAngle sees entries 0..i.
			titleModel.setAngle(computeAngle(i));
		}
	}

	/**
	 * 计算奖项在轮盘上的角度
	 * @param position
	 * @return
	 */
	float computeAngle(int position) {
		// Returns the centre of a segment measured back from 360. It sums half the first sweep,
		// every middle sweep and half the last sweep in the list, then subtracts the total from
		// 360. With probabilities 0.5, 0.3 and 0.2, the angles come out 360, 360-(90+54)=216 and
		// 360-(90+108+36)=126. The result relies on the list ending at position, as setTitleModels
		// arranges.
		float unprizedAngle = 0;
		if (position == 0) {
			unprizedAngle = 360;
		} else {
			for (int i = 0; i < titleModels.size(); i++) {
				TitleModel titleM = titleModels.get(i);
				if (i != 0 && i != (titleModels.size() - 1)) {
					unprizedAngle = unprizedAngle + 360 * titleM.probability;
				}else {
					unprizedAngle = unprizedAngle +(360 * titleM.probability)/2;
				}
			}
			unprizedAngle = 360 - unprizedAngle;
		}

		return unprizedAngle;

	}

	public void setWheelChangeListener(TitleListener l) {
		wheelChangeListener = l;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setDivCount(int count) {
		divCount = count;
		// Integer division, so 7 divisions give 51 degrees and a count of 0 throws
		// ArithmeticException.
		divAngle = 360 / count;
		rotation = 0;
	}

	public void setSnapToCenterFlag(boolean snap) {
		snapToCenter = snap;
	}

	public void setAlternateTopDiv(int divCount) {
		// Indices outside 0..divCount-1 are ignored, so setDivCount must be called first.
		if(divCount >= 0 && divCount < this.divCount) {
			alternateTopDiv = divCount;
			selectedPosition = alternateTopDiv;
		}
	}

	public void setWheelImage(int resId) {
		// Only decodes the image; unlike setWheelImage(Bitmap), it does not run layoutWheel.
		wheelBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
	}
	
	void layoutWheel() {
		// Resetting and reapplying the matrix discards any earlier rotation before re-scaling.
		wheelMatrix.reset();
		super.setImageMatrix(wheelMatrix);
		getScreenWH();
		// Sizes come from the screen width, not the measured view size: on a 1080 px screen at
		// density 3, viewHeight is 1110 and viewWidth is 1020.
		viewHeight = screenWidth + dpToPx(10);
		viewWidth = screenWidth - dpToPx(20);
		
		//缩放轮盘
		Matrix scaleMatrix = new Matrix();
		// Scales each axis so the wheel fills a square with the shorter side, 1020 px in the
		// example.
		scaleMatrix.postScale((float)(Math.min(viewWidth, viewHeight)) / wheelBitmap.getWidth(),
				(float)(Math.min(viewWidth, viewHeight)) / wheelBitmap.getHeight());
		scaledWheelBitmap = Bitmap.createBitmap(wheelBitmap, 0, 0,
				wheelBitmap.getWidth(), wheelBitmap.getHeight(), scaleMatrix,
				false);
		
		Log.d("imageScaled-->>", "   " +  scaledWheelBitmap.getHeight() + "    " + scaledWheelBitmap.getHeight());
		/*求出两者宽度的差值*/
		float scaledPadWidth = viewWidth / 2 - scaledWheelBitmap.getWidth() / 2;

		/*设置中间状态*/
		float scaledPadHeight = viewHeight / 2 - scaledWheelBitmap.getHeight() / 2;
		wheelMatrix.postTranslate(scaledPadWidth, scaledPadHeight);
		
		super.setImageBitmap(scaledWheelBitmap);

		super.setImageMatrix(wheelMatrix);
		
		

		//创建中心图，边长为轮盘的三分之一
		Matrix centerScaleMatrix = new Matrix();
		// Divides by three so the centre image is a third of the wheel side, 340 px in the
		// example.
		centerScaleMatrix.postScale((float)(Math.min(viewWidth, viewHeight)) / centerBitmap.getWidth() / 3,
				(float)(Math.min(viewWidth, viewHeight)) / centerBitmap.getHeight() / 3);
		scaledCenterBitmap = Bitmap.createBitmap(centerBitmap, 0, 0,
				centerBitmap.getWidth(), centerBitmap.getHeight(), centerScaleMatrix,
				false);
		offsetX = viewWidth / 2 - baseWidth / 2;

		centerX = viewWidth / 2;
		// ball, st and fy are the three sides of a triangle. The law of cosines gives the angle
		// opposite st (innerAngle is 90 degrees minus it) and twice the angle opposite fy
		// (outerAngle), both then converted to degrees.
		float ball = ((float) viewHeight / 2 + this.getPaddingTop() - offsetY);
		float st = centerX - 12;
		float fy = pointerBitmap.getHeight() * 0.8f;
		innerAngle = Math.PI / 2
				- Math.acos((Math.pow(ball, 2) + Math.pow(fy, 2) - Math.pow(st,
						2)) / (2 * ball * fy));
		innerAngle = innerAngle / Math.PI * 180;
		outerAngle = Math.acos((Math.pow(ball, 2) + Math.pow(st, 2) - Math.pow(fy,
				2)) / (2 * ball * st)) * 2;
		outerAngle = outerAngle / Math.PI * 180;

		
		Log.d("onSizeChanged-->>", "   " + innerAngle + "    " + outerAngle);
		indicatorX = viewWidth / 2 - indicatorBitmap.getWidth() / 2;


		/*刷新视图*/
		android.view.ViewGroup.LayoutParams layoutParams =
				this.getLayoutParams();
		layoutParams.height = viewHeight;
		layoutParams.width = viewWidth;
		this.setLayoutParams(layoutParams);
	}

	public void setWheelImage(Bitmap bitmap) {
		wheelBitmap = bitmap;
		// Layout runs at once, so this needs the bitmaps from initView and attached layout params.
		layoutWheel();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if((viewHeight != 0 && viewWidth != 0) || wheelBitmap != null) {

		}
	}

	/**
	 * 获取屏幕的分辨率到一个String中
	 *
	 * @return
	 */
	public String getScreenWH() {
		new DisplayMetrics();
		DisplayMetrics dm;
		dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		return screenWidth + "*" + screenHeight;
	}
	
	/*dip 转像素*/
	public int dpToPx(float dip) {
		// Rounds half up: 10 dp at density 2.75 is 27.5 + 0.5, truncated to 28 px.
		return (int) (getResources().getDisplayMetrics().density * dip + 0.5f);
	}

	final void rotateWheel(float degrees) {
				
		// The pivot is the centre of the laid-out area, which matches where layoutWheel centred
		// the scaled wheel, e.g. (510, 555).
		wheelMatrix.postRotate(degrees, this.viewWidth / 2,
				this.viewHeight / 2);
		
		this.setImageMatrix(wheelMatrix);
		// Tracks the sum of the degrees applied, which may exceed 360 until normalizeRotation
		// runs.
		rotation += degrees;
		
	}

	final static float PER_ANGLE = 5.15662f;

	public void setStartRotateWheel() {
		// Refuses to start while already spinning or stopping, or while spinStartTime is nonzero.
		if(!spinning && spinStartTime == 0 && !stopping) {
			spinning = true;
			// Resets pointer tracking so the differences in updatePointer start from zero.
			currentRotation = 0; startRotation = 0;
			spinHandler.post(spinRunnable);
		}
	
	}

	public TitleModel getCurrentSelected() {
		return currentSelected;
	}

	public void setStopRotateWheel() {
		if(spinning && !stopping) {
			spinning = false;
			spinStartTime = 0;
			// Current wheel angle within one turn, e.g. rotation 1000 gives 280.
			finalRotation = rotation % 360;
			// A value in 0.0001..1.0 walked down the prize list: with probabilities 0.5, 0.3 and
			// 0.2 and a draw of 0.65, the first test fails and leaves 0.15, which picks the second
			// prize.
			double moRadian = randomInt(1, 10000) / 10000.0;
			double totalRotation = 0;
			double endTotalRotation;
			int loop = titleModels.size();
			for (int i = 0; i < loop; i++) {
				TitleModel titleM = titleModels.get(i);
				if (moRadian <= titleM.probability) {
					totalRotation = titleM.angle;
					currentSelected = titleM;
					break;
				} else {
					moRadian = moRadian - titleM.probability;
				}
			}
			// Used when the draw reaches no prize and no earlier selection exists.
			if (currentSelected == null) {
				currentSelected = titleModels.get(0);
				totalRotation = currentSelected.angle;
			}
			// Two extra turns plus the prize angle minus the current offset, e.g. a prize at 216
			// with finalRotation 280 needs 216+720-280=656 more degrees.
			endTotalRotation = totalRotation + 720 - finalRotation;
			targetRotation = endTotalRotation;
			
			Log.d("moRadian-->>", finalRotation + "    totalRotation>>  " + rotation  + "   endTotalRotation-->> "+ endTotalRotation);
			
		}
	}
	
	public static int randomInt(int from, int to) {
		Random r = new Random();
		// nextInt(to) gives 0..to-1; for (1, 10000), the modulo by 10000 leaves that range
		// unchanged and adding 1 yields 1..10000.
		return r.nextInt(to) % (to - from + 1) + from;
	}
	/**
	 * 确定指针显示的位置，并得出需要旋转的角度
	 * @param currentRotate
	 */
	final void updatePointer(float currentRotate) {
	    // Position of the wheel within its current division, shifted by half of divAngle minus
	    // outerAngle.
	    double rotate = Math.abs((currentRotate + (divAngle - outerAngle) / 2 ) % divAngle);
	    	    /*求出内角*/
	    double innerAngle = this.innerAngle - 10;
	    double currentAngle;
		if(spinning) {
		    // The pointer angle is -80 at the middle of a division and rises to innerAngle-90 at
		    // its edges, e.g. with divAngle 60, rotate 30 gives -80 and rotate 0 gives
		    // innerAngle-90.
		    currentAngle = Math.abs(rotate - divAngle / 2.0f) / (divAngle / 2.0f) * innerAngle - 90 + 10;
		}else{
			// easeOut at time spinStartTime over 4000 ms starts at rotation and approaches
			// rotation + targetRotation.
			double easeOutValue = easeOut(spinStartTime, rotation, targetRotation, 4000);
			/*自适应变化*/
			if(rotation + targetRotation - easeOutValue < outerAngle / 20) {
				if(!stopping) {
					stopping = true;
					// Snapshot of the pointer angle, plus a zeroed counter, for the timer task.
					startRotation = currentRotation;
					timerRotation = 0;
					spinTimer = new Timer();
					spinTimer.scheduleAtFixedRate(new WheelRotateTimerTask(this), 0, 10);
				}
				return;
			}
			currentAngle = Math.abs(rotate - divAngle / 2.0f) / (divAngle / 2.0f) * innerAngle - 90 + 10;
		}
	    // Applying only the difference keeps pointerMatrix at currentAngle overall, e.g. moving
	    // from -80 to -60 rotates by 20.
	    double rotateAngle = currentAngle - currentRotation;
	    currentRotation += rotateAngle;
		if(pointerMatrix != null && pointerBitmap != null && !pointerBitmap.isRecycled()) {
		    // The pivot is the pointer's top centre.
		    pointerMatrix.postRotate((float)rotateAngle, pointerBitmap.getWidth() / 2, 0);
		}
	}
	
	/*三次缓出曲线*/
	final double easeOut(double t, double b, double c, double d) {
		// Cubic ease-out: with d 4000 and t 2000, t becomes -0.5 and the result is b + 0.875c; t 0
		// gives b, and t equal to d gives b + c.
		t = t / d - 1;
		return (t * (t * t) + 1) * c + b;
	}

	
	/*标准化旋转*/
	final void normalizeRotation() {
		// Folds into 0..360, so 750 becomes 30 and -30 becomes 330; the listener then receives the
		// prize drawn in setStopRotateWheel.
		rotation %= 360;
		if(rotation < 0) {
			rotation += 360;
		}
		if (wheelChangeListener != null) {
			wheelChangeListener.onTitleChanged(currentSelected);
		}
	}

	
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		super.setOnClickListener(l);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		// Computed only on the first draw; see computePointerOffsets.
		computePointerOffsets();
		
		/*指示器*/
		if(indicatorVisible) {
			// The indicator sits 60 px below textY.
			canvas.drawBitmap(indicatorBitmap, indicatorX, textY + 60, null);
		}
		canvas.save();
		if(scaledCenterBitmap != null) {
			/*居中方式绘制*/
			canvas.drawBitmap(scaledCenterBitmap, (float)this.getWidth() / 2 - (float)scaledCenterBitmap.getWidth() / 2, (float)this.getHeight() / 2 + this.getPaddingTop() - (float)scaledCenterBitmap.getHeight() / 2, null);
		}

		canvas.restore();

		// Moves the origin to the pointer's top-left, so the rotation about its top centre happens
		// in place.
		canvas.translate(offsetX, offsetY);
		canvas.drawBitmap(pointerBitmap, pointerMatrix, null);
		canvas.save();

	}

	public void computePointerOffsets() {
    	
    	// A textY of zero marks the values as not yet computed, so both use the height, padding,
    	// viewWidth, centerX and divAngle current at the first draw.
    	if(textY == 0) {
    		/*求y值*/
    		textY = (float)this.getHeight() / 2 + this.getPaddingTop() - viewWidth / 2 + (centerX - (float)Math.abs(Math.cos(divAngle / 2.0f) * (double)centerX)) - 20;
    		/*求x值*/
    		textX = (float)Math.abs(Math.sin(divAngle / 2.0f) * (double)centerX) - 70;
    	}
	}
}
