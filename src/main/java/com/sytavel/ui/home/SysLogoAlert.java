/*
 * onCreate makes the dialog frameless, full-screen and not cancelable, and onCreateView picks the
 * logo. onResume schedules dismissTask, while onDestroyView and onDestroy cancel the schedule and
 * free the decoded bitmap. The display time runs from each resume.
 */
package com.sytavel.ui.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.sytavel.R;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.UserPrefs;
import com.sytavel.util.listener.IndexCallback;

import java.io.File;

/**
 * 启动画面. Full-screen logo shown on a launcher start. It shows the logo ActivityMain cached from
 * the last main info (UserPrefs.getLogoUrl), or the built-in logo, and reports index 0 to the
 * dismiss listener after the display time; the listener dismisses it.
 */
public class SysLogoAlert extends DialogFragment {

	/**
	 * 显示时间
	 */
	private static final long SHOW_TIME = 2000L;

	private IndexCallback dismissListener;

	private Handler handler = new Handler();

	private Bitmap logoBitmap;

	private Runnable dismissTask = new Runnable() {
		@Override
		public void run() {
			// With no listener set, the dialog closes itself; dismissAllowingStateLoss also works
			// after the activity has saved its state.
			if (dismissListener != null) {
				dismissListener.onIndex(0);
			} else {
				dismissAllowingStateLoss();
			}
		}
	};

	public void setDismissListener(IndexCallback listener) {
		this.dismissListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		// Back presses and outside taps cannot close it, so only dismissTask ends it.
		setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_logo, container, false);
		ImageView logoImage = (ImageView) v.findViewById(R.id.sys_logo_image);

		// The file ActivityMain.loadLogoImage keeps in the image cache, named by the URL's hash.
		String logoUrl = UserPrefs.getLogoUrl();
		if (!TextUtils.isEmpty(logoUrl)) {
			// The cache directory and hash name must match how the image loader stores the file;
			// otherwise the cached logo is not found and the built-in one shows.
			File file = new File(StorageUtils.getCacheDirectory(getActivity()),
					new HashCodeFileNameGenerator().generate(logoUrl));
			if (file.exists()) {
				logoBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			}
		}
		if (logoBitmap != null) {
			logoImage.setImageBitmap(logoBitmap);
		} else if ("ENG".equals(LanguageManager.getInstance().getLanguageType())) {
			logoImage.setImageResource(R.drawable.logo_en);
		} else {
			logoImage.setImageResource(R.drawable.logo);
		}
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Removing first keeps a single pending task, so a pause and resume restart the 2000 ms
		// count instead of adding a second close.
		handler.removeCallbacks(dismissTask);
		handler.postDelayed(dismissTask, SHOW_TIME);
	}

	@Override
	public void onDestroyView() {
		// Stops a close from firing after the view is gone.
		handler.removeCallbacks(dismissTask);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Recycled only in onDestroy, after the view that showed the bitmap has been destroyed.
		if (logoBitmap != null) {
			logoBitmap.recycle();
			logoBitmap = null;
		}
		super.onDestroy();
	}
}
