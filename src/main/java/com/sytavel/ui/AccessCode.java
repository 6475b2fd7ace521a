/*
 * Scans a barcode through the camera preview on a SurfaceView and passes the decoded text on to
 * resultHandler. The camera opens only once a surface exists: onResume opens it at once when
 * hasSurface is already true, and otherwise registers this activity as the surface callback so
 * that surfaceCreated opens it. A CaptureActivityHandler is created after the driver opens.
 * handleDecode receives each result and hands the text to handleResult, which vibrates, shows a
 * progress dialog and posts the text after a delay. onPause stops the handler, closes the driver
 * and dismisses the dialog.
 */
package com.sytavel.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.sytavel.ActivityStack;
import com.sytavel.R;
import com.sytavel.barcode.camera.CameraManager;
import com.sytavel.barcode.decoding.CaptureActivityHandler;
import com.sytavel.barcode.decoding.FinishListener;
import com.sytavel.barcode.decoding.InactivityTimer;
import com.sytavel.barcode.view.ViewfinderView;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * Scans a barcode with the camera and hands the result on.
 */
public class AccessCode extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

	/**
	 * Metadata kinds whose values handleDecode keeps; any other key in a result's metadata is
	 * skipped.
	 */
	private static final Collection<ResultMetadataType> DECODE_HINTS = EnumSet.of(ResultMetadataType.ISSUE_NUMBER,
			ResultMetadataType.SUGGESTED_PRICE, ResultMetadataType.ERROR_CORRECTION_LEVEL,
			ResultMetadataType.POSSIBLE_COUNTRY);

	private CameraManager cameraManager;
	private InactivityTimer inactivityTimer;
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume reads it to choose between
	 * opening the camera now and waiting for the surface callback.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	/**
	 * Replaced in onCreate by whatever the "WhereFrom" intent extra holds.
	 */
	PageSource whereFrom = PageSource.FROM_HOME;
	ProgressDialog progressDialog;

	Handler resultHandler = new ResultHandler(this);
	

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Runs before super.onCreate and setContentView because Android accepts
		// requestWindowFeature only before content is added; it keeps the screen on, drops the
		// title bar and locks portrait.
		setupWindow();
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.access_code);
	
		whereFrom = (PageSource)getIntent().getSerializableExtra("WhereFrom");
		
		initViews();
	}
	
	private void setupWindow(){
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void initViews() {

		hasSurface = false;
		// Built in onCreate so the lifecycle methods can use the timer and camera manager without
		// null checks; the viewfinder is given the same CameraManager instance.
		inactivityTimer = new InactivityTimer(this);
		cameraManager = new CameraManager(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		viewfinderView.setCameraManager(cameraManager);
		

	}

	@Override
	protected void onResume() {
		inactivityTimer.onActivity();
		SurfaceView surfaceView = ((SurfaceView) findViewById(R.id.preview_view));
		SurfaceHolder surfaceHolder = surfaceView.getHolder();

		// If the surface survived a pause, the camera opens now; otherwise surfaceCreated opens it
		// later. SURFACE_TYPE_PUSH_BUFFERS is the legacy surface type that older Android versions
		// need for camera preview.
		if (hasSurface) {

			initCamera(surfaceHolder);
		} else {

			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}


		inactivityTimer.onResume();
		super.onResume();
	}
	
	public void drawViewfinder() {
		viewfinderView.clearResultBitmap();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// Returning early when the driver is already open keeps the camera from being opened twice
		// by onResume and surfaceCreated.
		if (cameraManager.isOpen()) {
			
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			
			// The handler is made only after the driver opens, and only when absent; onPause nulls
			// it so each resume gets a fresh one.
			if (handler == null) {
				handler = new CaptureActivityHandler(this, decodeFormats, characterSet, cameraManager);
			}
		} catch (IOException ioe) {
			
			// Checked and unchecked failures to open the camera both end in the same dialog, with
			// FinishListener on both its button and its cancel.
			showCameraError();
		} catch (RuntimeException e) {
			
			showCameraError();
		}
	}

	private void showCameraError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(localize("spydoggy"));
		builder.setMessage(localize("failedInitCamere"));
		builder.setPositiveButton(localize("kTakeAwayTrueBtnKey"), new FinishListener(this));
		builder.setOnCancelListener(new FinishListener(this));
		builder.show();
	}

	@Override
	protected void onPause() {
		
		// Stops the decoding handler before closing the camera driver it was given.
		if (handler != null) {
			handler.quit();
			handler = null;
		}
		inactivityTimer.onPause();
		cameraManager.closeDriver();
		// The callback is removed only while no surface exists; while a surface exists it stays
		// registered so surfaceDestroyed can still reset hasSurface.
		if (!hasSurface) {
			SurfaceView surfaceView = ((SurfaceView) findViewById(R.id.preview_view));
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}

		// Dismisses the dialog that handleResult opened, if it is still up.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Handles the scan result
	 * 
	 * @param result
	 * @param barcode
	 */
	public void handleDecode(Result result, Bitmap barcode, float scaleFactor) {
		DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

		// Collects the values whose keys are in DECODE_HINTS, one per line, then trims the final
		// newline: two matching entries A and B give "A\nB\n", which is cut to "A\nB".
		Map<ResultMetadataType, Object> metadata = result.getResultMetadata();
		StringBuilder metadataText = new StringBuilder(20);
		if (metadata != null) {
			for (Map.Entry<ResultMetadataType, Object> entry : metadata.entrySet()) {
				if (DECODE_HINTS.contains(entry.getKey())) {
					metadataText.append(entry.getValue()).append('\n');
				}
			}
			if (metadataText.length() > 0) {
				metadataText.setLength(metadataText.length() - 1);
			}
		}

		// Only the decoded text is passed on.
		handleResult(result.getText());
		

	}

	private void handleResult(String resultString) {

			// Vibrates for 100 ms and shows an indeterminate, cancelable progress dialog; onPause
			// and onDestroy dismiss it.
			Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vib.vibrate(100);
			progressDialog = ProgressDialog.show(self, null, localize("scannedAndProcesseing"), true, true);

			// Null or empty text sends no message. Otherwise the text goes to resultHandler under
			// the key "RESULT" and is delivered 1000 ms later.
			if (!TextUtils.isEmpty(resultString)) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("RESULT", resultString);
				msg.setData(bundle);

				
				resultHandler.sendMessageDelayed(msg, 1000);

			}
		}

	public void surfaceCreated(SurfaceHolder holder) {

		// Guarded so a second surfaceCreated without a surfaceDestroyed in between does not reopen
		// the camera.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and does nothing, so the screen is left through btnClose; other keys
		// get the default handling.
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handled = true;
			break;
		}
		if (handled)
			return true;

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClose:
			exitActivity();
			break;
		}
	}

	/**
	 * Removes this activity from the shared ActivityStack before finishing it.
	 */
	final void exitActivity() {
		ActivityStack.getInstance().removeActivity(this);
		finish();
	}
}
