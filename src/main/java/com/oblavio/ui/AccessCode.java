/*
 * Runs a camera-based QR code scan screen and forwards the decoded result to the next screen. The
 * camera is opened only once a preview surface exists. That happens straight from onResume when
 * the surface survived a pause, or later from surfaceCreated, and opening it also creates a
 * CaptureActivityHandler. onPause tears down the handler and the camera driver, so each resume
 * rebuilds them. On a decode, handleDecode beeps and vibrates, then goes to QueueListDetail or
 * CallService if the network is up, or restarts scanning and shows a toast if it is not.
 */
package com.oblavio.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.markupartist.android.widget.ActionBar;
import com.oblavio.AppManager;
import com.oblavio.ui.scan.camera.CameraManager;
import com.oblavio.ui.scan.decoding.CaptureActivityHandler;
import com.oblavio.ui.scan.decoding.InactivityTimer;
import com.oblavio.util.NetworkUtils;
import com.oblavio.util.ToastUtils;
import com.oblavio.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

import roboguice.inject.InjectView;

/**
 * 二维码扫描
 */
public class AccessCode extends BaseActivity implements SurfaceHolder.Callback {
	@InjectView(R.id.id_actionbar)
	private ActionBar actionBar;
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; initSurface uses it to choose between
	 * opening the camera at once and waiting for the surface callback.
	 */
	private boolean hasSurface;
	private Vector<com.google.a.a_2> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer beepPlayer;
	private boolean playBeep;
	private boolean vibrate;
	AccessCode instance;// 上下文对象
	private Bitmap qrBitmap;// 二维码
	// 来源
	private EntrySource whereFrom = EntrySource.FROM_LAZYQUEUE;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_access_code);
		// 初始化 CameraManager
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		// The bitmap is handed to the viewfinder here and released only in onDestroy.
		qrBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_qr_code_bg);
		viewfinderView.setQrCodeBitmap(qrBitmap);
		inactivityTimer = new InactivityTimer(this);
		// Replaces the field's FROM_LAZYQUEUE default; if the extra is absent the value becomes
		// null, which handleDecode treats like any value other than FROM_LAZYQUEUE.
		whereFrom = (EntrySource) getIntent().getSerializableExtra("WhereFrom");
		actionBar.setHomeAction(new HomeActionListener(this));
		if (whereFrom == EntrySource.FROM_CALLSERVER) {
			//呼叫服务
			actionBar.setTitle(R.string.str_activity_title_18, true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume because onPause always closes the camera driver.
		initSurface();
	}

	private void initSurface() {
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			openCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Silent and vibrate ringer modes suppress the beep, but vibrate is still set to true
		// below.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// Must follow the playBeep decision, since initBeep does nothing while playBeep is false.
		initBeep();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// Stops the handler before the camera driver is closed on the next line.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		inactivityTimer.shutdown();
		if (qrBitmap != null) {
			qrBitmap.recycle();
			qrBitmap = null;
		}
	}

	private void openCamera(SurfaceHolder surfaceHolder) {
		// If the camera cannot be opened, the method returns with no handler, so no decoding
		// starts until the next resume.
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Ignores repeated creation callbacks so the camera is opened once per surface.
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.clearBitmap();
	}

	/**
	 * 如果成功扫描返回结果
	 * 
	 * @param obj
	 *            扫描的结果
	 * @param barcode
	 *            扫描得到的位图
	 */
	public void handleDecode(com.google.a.l obj, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		if (NetworkUtils.isNetworkConnected(instance)) {
			Intent intent = new Intent();
			intent.setClass(AccessCode.this, (whereFrom == EntrySource.FROM_LAZYQUEUE) ? QueueListDetail.class : CallService.class);
			intent.putExtra("RESULT", obj.a().toString());
			intent.putExtra("WhereFrom", whereFrom);
			startActivity(intent);
			AppManager.getInstance().addActivity(AccessCode.this);
			AccessCode.this.finish();
		} else {
			// Offline: this mirrors onPause and then calls onResume directly. Because hasSurface
			// is still true, initSurface reopens the camera at once and scanning restarts.
			if (handler != null) {
				handler.quitSynchronously();
				handler = null;
			}
			CameraManager.get().closeDriver();
			AccessCode.this.onResume();
			ToastUtils.showToast(R.string.str_lable_bindRestaurant_01, 1);
		}
	}

	private void initBeep() {
		// Created at most once per activity; later resumes reuse the prepared player.
		if (playBeep && beepPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				beepPlayer.setVolume(0.10f, 0.10f);
				beepPlayer.prepare();
			} catch (IOException e) {
				// A failed setup leaves no player, so playBeepAndVibrate skips the sound but still
				// vibrates.
				beepPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && beepPlayer != null) {
			beepPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates for 200 milliseconds.
			vibrator.vibrate(200L);
		}
	}

	/**
	 * Field initializers run before onCreate, so this listener exists before initBeep attaches it.
	 */
	private final MediaPlayer.OnCompletionListener beepCompletionListener = new BeepCompletionListener(this);
}
