/*
 * Splash screen shown at launch: it shows a cached logo, checks the network and location settings,
 * and then runs startup loader 1, whose successful result is saved to UserSession. A successful
 * load that has a cached splash image shows that image and sends message 3 to the handler. Any
 * other outcome calls gotoMain, which opens the ordering screen when a restaurant id is set and
 * the main screen otherwise. No network, location turned off and the back key each open a prompt
 * from showPromptDialog. The quitting flag, set by quitApp, stops a late result for request 35
 * from opening the main screen.
 */
package com.oblavio.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.oblavio.ActivityStack;
import com.oblavio.UIApplication;
import com.oblavio.core.push.PushManager;
import com.oblavio.model.StartupResult;
import com.oblavio.ui.main.home.HomeLinkHandler;
import com.oblavio.util.NetworkUtils;
import com.oblavio.util.StartupUtil;
import com.oblavio.util.UserSession;
import com.oblavio.widget.AlertDialogBuilder;

import java.io.File;

/**
 * 应用程序启动画面界面
 */
public class LogoActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks {
	/**
	 * Link type of the splash from the last successful load; only values 0 to 4 are passed to
	 * HomeLinkHandler on a click.
	 */
	private int orderType = 0;
	/**
	 * Link data of the splash; while it is empty, a click is only marked as handled.
	 */
	private String extraInfo = "";

	LogoActivity activity;
	ProgressBar progressBar;
	String allJsonData;
	StartupResult loadResult;

	private Bitmap logoBitmap;
	private ImageView logoImage;
	ImageView subLogoImage;

	/**
	 * True unless the last click was passed to HomeLinkHandler.
	 */
	boolean handled = true;
	/**
	 * Set by quitApp and checked in onActivityResult, so request 35 does not open the main screen
	 * after quitting.
	 */
	boolean quitting = false;
	Handler handler = new LogoHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Added to ActivityStack here and removed again in gotoMain and onDestroy.
		ActivityStack.getInstance().addActivity(this);
		setContentView(R.layout.activity_logo);

		// 初始化图片的缓存目录
		File cacheDir = StorageUtils.getIndividualCacheDirectory(activity);
		// Created up front so the image cache has a folder before loading starts.
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}

		startLoading();
	}

	/**
	 * 开始正常的加载方法
	 */
	private void startLoading() {
		progressBar = (ProgressBar) findViewById(R.id.id_logo_progressBar);
		logoImage = (ImageView) findViewById(R.id.id_logo_imageView);
		subLogoImage = (ImageView) findViewById(R.id.id_logo_imageView_subLog);
		// Shows the previously cached logo while the startup data loads.
		loadCachedImage();

		subLogoImage.getViewTreeObserver().addOnGlobalLayoutListener(
				new SubLogoLayoutListener(this));

		// With no network dialog 5 opens. With a network, loading starts at once if location is
		// enabled or UserSession.isGpsPromptDisabled() is true. Otherwise dialog 6 asks first.
		if (NetworkUtils.isNetworkAvailable(activity)) {
			if (StartupUtil.getInstance().isLocationEnabled(activity)
					|| UserSession.isGpsPromptDisabled()) {
				// 判断GPS 和网络定位是否都打开

				if (StartupUtil.getInstance().isLocationEnabled(activity)) {
					StartupUtil.getInstance();
				}
				// 开始同步
				getSupportLoaderManager().initLoader(1, null, activity);
			} else {
				// 显示引导弹窗
				showPromptDialog(6);
			}
		} else {
			showPromptDialog(5);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		PushManager.startPush(activity);
	}

	public void OnClickListener(View v) {
		// Reset first; the switch below decides whether the click ends up handled.
		handled = false;
		if (!TextUtils.isEmpty(extraInfo)) {
			switch (orderType) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				handled = false;
				// Types 0 through 4 share one path: the handler is built with the type and link
				// data, and the click stays unhandled.
				new HomeLinkHandler(activity, orderType, extraInfo);
				break;
			default:
				handled = true;
				break;
			}
		} else {
			handled = true;
		}

	}

	public void loadCachedImage() {
		String imgUrl = UserSession.getLogoImageUrl();
		if (!TextUtils.isEmpty(imgUrl)) {
			HashCodeFileNameGenerator md5Generator = new HashCodeFileNameGenerator();
			// The file name comes from HashCodeFileNameGenerator over the URL, the same scheme
			// onDataLoaded uses, so both find the same cached file for a given URL.
			String fileName = StorageUtils.getCacheDirectory(LogoActivity.this)
					+ "/" + md5Generator.generate(imgUrl);
			File file = new File(fileName);
			if (file.exists()) {
				logoBitmap = BitmapFactory.decodeFile(fileName);
				// decodeFile returns null for an unreadable file; the default logo then stays.
				if (logoBitmap != null) {
					logoImage.setImageBitmap(logoBitmap);
				}
			}
		}
	}

	protected void showPromptDialog(int dialogType) {

		// Type 5 is the no-network alert, 6 the custom GPS prompt and 7 the quit confirmation; any
		// other value shows nothing.
		switch (dialogType) {
		case 5:
			NetworkPromptListener networkingListener = new NetworkPromptListener(this);

			AlertDialogBuilder networkingBuilder = new AlertDialogBuilder(
					activity);
			networkingBuilder.setTitle(R.string.str_logo_prompt);
			networkingBuilder.setMessage(R.string.str_logo_can_not_networking);
			networkingBuilder.setNegativeButton(R.string.str_public_quit,
					networkingListener);
			networkingBuilder.setPositiveButton(R.string.str_public_ok,
					networkingListener);
			// Not cancelable, so only its two buttons close it, and one listener handles both.
			networkingBuilder.setCancelable(false);
			networkingBuilder.create().show();

			break;
		case 6:
			View view = LayoutInflater.from(this).inflate(
					R.layout.layout_gps_prompt, null);
			final Dialog dialog = new Dialog(this, R.style.ThemeCustomDialog);
			dialog.setContentView(view);
			dialog.setCancelable(false);
			// Key presses inside this non-cancelable dialog go to GpsPromptKeyListener, which is
			// given the dialog.
			dialog.setOnKeyListener(new GpsPromptKeyListener(this,
					dialog));
			CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.id_load_data_checkBox);
			checkBox.setOnCheckedChangeListener(new GpsPromptCheckedListener(this));

			Button loadData_cancle = (Button) view
					.findViewById(R.id.id_load_data_btn_cancle);
			loadData_cancle.setOnClickListener(new GpsPromptCancelListener(this,
					dialog));

			Button loadData_Continue = (Button) view
					.findViewById(R.id.id_load_data_btn_ok);
			loadData_Continue.setOnClickListener(new GpsPromptOkListener(this,
					dialog));
			dialog.show();

			break;
		case 7:
			QuitPromptListener quitApplisener = new QuitPromptListener(this);
			AlertDialogBuilder quitappbBuilder = new AlertDialogBuilder(
					activity);
			quitappbBuilder.setTitle(R.string.str_public_prompt);
			quitappbBuilder.setMessage(R.string.str_public_is_quit);
			quitappbBuilder.setNegativeButton(R.string.str_public_cancel, quitApplisener);
			quitappbBuilder.setPositiveButton(R.string.str_public_ok, quitApplisener);
			quitappbBuilder.setCancelable(false);
			quitappbBuilder.create().show();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 restarts the startup loader, 6 and 35 go on to the main screen, and 1 sends
		// message 0 to the handler.
		if (requestCode == 0) {
			getSupportLoaderManager().restartLoader(1, null, activity);
		} else if (requestCode == 6) {
			gotoMain();
		} else if (requestCode == 1) {
			handler.sendEmptyMessage(0);
		} else if (requestCode == 35 && !quitting) {
			gotoMain();
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	public void gotoMain() {
		// A stored restaurant id leads straight to OrderingActivity; otherwise the main screen
		// opens with num 0 and allJsonData.
		String restraurantid = UIApplication.getInstance().getRestaurantId();

		if (!TextUtils.isEmpty(restraurantid)) {
			Intent intent = new Intent();
			intent.setClass(this, OrderingActivity.class);
			intent.putExtra("WhereFrom", OrderingFromType.FROM_WHERELOGO);
			startActivity(intent);

		} else {
			Intent intent = new Intent();
			intent.putExtra("num", 0);
			intent.putExtra("allJsonData", allJsonData);
			intent.setClass(activity,
					ActivityMain.class);
			startActivity(intent);

		}

		// Removed from the stack before finishing, so it is not kept as an open activity.
		ActivityStack.getInstance().removeActivity(this);
		finish();
		activity.overridePendingTransition(R.anim.show_menu,
				R.anim.logo_alpha_fadein);

	}

	/**
	 * 退出应用
	 */
	protected void quitApp() {
		// Set before finish, so any result for request 35 that arrives while closing is ignored.
		quitting = true;
		StartupUtil.getInstance().release();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下返回键时显示退出确认对话框
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			// Only the first back event (repeat count 0) opens the quit confirmation; the activity
			// is not finished here.
			showPromptDialog(7);
			return false;
		}
		return false;
	}

	@Override
	protected void onDestroy() {

		try {
			// Removal comes before recycle, so it still runs when logoBitmap is null and recycle
			// throws.
			ActivityStack.getInstance().removeActivity(this);
			logoBitmap.recycle();
			logoBitmap = null;
		} catch (Exception e) {
			// the bitmap may never have been loaded
		}
		super.onDestroy();
	}

	@Override
	public Loader<StartupResult> onCreateLoader(int id, Bundle arg1) {
		return new StartupLoader(this, activity);
	}

	@Override
	public void onLoadFinished(Loader loader, Object result) {
		// The raw LoaderCallbacks types are cast back to StartupResult here.
		onDataLoaded((Loader<StartupResult>) loader, (StartupResult) result);
	}

	public void onDataLoaded(Loader<StartupResult> loader,
			StartupResult result) {
		progressBar.setVisibility(View.GONE);
		// Success needs a non-null result with data and code 200; anything else skips the splash
		// and calls gotoMain.
		if (result != null && result.getData() != null
				&& result.getCode() == 200) {

			loadResult = result;
			UserSession.saveConfig(loadResult.getData().getConfig().getValue());
			UserSession.save(
					loadResult.getData().getName(),
					loadResult.getData().getId());
			UserSession.saveExtra(loadResult.getData()
					.getExtra());
			String image = loadResult.getData().getSplash()
					.getImageUrl();
			extraInfo = loadResult.getData().getSplash().getLinkData();
			// Kept for OnClickListener, which acts on these two values when the splash is tapped.
			orderType = loadResult.getData().getSplash().getLinkType();
			HashCodeFileNameGenerator md5Generator = new HashCodeFileNameGenerator();
			String fileName = StorageUtils.getCacheDirectory(activity)
					+ "/" + md5Generator.generate(image);
			File file = new File(fileName);
			// A splash image that is not in the cache is skipped, and gotoMain runs at once.
			if (file.exists()) {
				logoBitmap = BitmapFactory.decodeFile(fileName);
				subLogoImage.setImageBitmap(logoBitmap);
				handler.sendEmptyMessage(3);
			} else {
				gotoMain();
			}

			// Saves the server's data version with the app version. On success this runs after
			// either branch above, even when gotoMain has already finished the activity.
			UserSession.save(String.valueOf(result.getData().getVersion()),
					UIApplication.getInstance().getAppVersion());
		} else {
			gotoMain();
		}
	}

	@Override
	public void onLoaderReset(Loader arg0) {
		// Clears the JSON that gotoMain hands to the main screen.
		this.allJsonData = null;
	}
}
