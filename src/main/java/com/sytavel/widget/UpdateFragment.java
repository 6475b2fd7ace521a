/*
 * Update dialog whose state lives in package-visible fields used by its listener, task and handler
 * classes. showUpdate stores the update and shows the dialog, onCreate picks the download
 * directory, and onCreateView builds the prompt with the progress area hidden. onDestroy stops the
 * polling scheduler and clears the shared instance. showUpdate must run before the dialog is
 * created, since onCreate and onCreateView read updateInfo.
 */
package com.sytavel.widget;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytavel.AppConfig;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.UpdateModel;
import com.sytavel.util.FileStorage;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.UserPrefs;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 版本更新对话框. The prompt shows the update message; "update now" downloads the package with
 * DownloadTask and hands it to the installer, "later" (or the acknowledge button after a failure)
 * goes through UpdateActionListener. Key 101 is a forced update: leaving it exits the app.
 */
public class UpdateFragment extends DialogFragment {

	/**
	 * Shared by the automatic prompt after the main info loads, so one prompt shows at a time.
	 */
	private static UpdateFragment instance;

	TextView titleText;
	TextView messageText;
	Button okButton;
	Button laterButton;
	View promptLayout;
	View progressLayout;
	ProgressBar progressBar;
	TextView progressText;

	UpdateModel updateInfo;
	DownloadTask downloadTask;

	/**
	 * Download target: saveDir + separator + (useTempDir ? tempDirName : "") + fileName.
	 * DownloadTask falls back to the cache directory when external storage is short.
	 */
	String saveDir;
	/**
	 * A relative path under saveDir that ends in a separator, so fileName can be appended
	 * directly.
	 */
	String tempDirName = "app_data" + File.separator + "project" + File.separator + "ordering" + File.separator;
	String fileName = "ordering.apk";
	String filePath;
	boolean useTempDir = true;

	/**
	 * ProgressPollTask samples progressValue into lastProgress and currentProgress on alternate
	 * runs; two equal samples mean the download stalled.
	 */
	int progressValue = 0;
	/**
	 * The two samples start at different values, so the first comparison can never report a stall.
	 */
	int currentProgress = -1;
	int lastProgress = -2;
	boolean toggleFlag = true;
	boolean finished = false;
	ScheduledExecutorService scheduler;
	Handler uiHandler = new UpdateViewHandler(this);

	/**
	 * A separate dialog that does not touch the shared static instance.
	 */
	public static UpdateFragment newInstance() {
		return new UpdateFragment();
	}

	/**
	 * Created lazily; onDestroy clears the reference, so a new dialog is made after the previous
	 * one is gone.
	 */
	public static UpdateFragment getInstance() {
		if (instance == null) {
			instance = new UpdateFragment();
		}
		return instance;
	}

	/**
	 * Shows the dialog for the given update. The automatic prompt (manual false) is skipped when
	 * the user already answered this update (its update time is stored), unless it is forced.
	 */
	public void showUpdate(FragmentManager manager, UpdateModel update, boolean manual) {
		// isAdded turns a second call while the dialog is showing into a no-op; a null update
		// shows nothing.
		if (update == null || isAdded()) {
			return;
		}
		// Example: with an update time of 5 and a stored server time of 5, an automatic call
		// returns here. The same call goes on when manual is true or the key is 101.
		if (!manual && update.getKey() != 101 && update.getUpdateTime() == UserPrefs.getServerTime()) {
			return;
		}
		// Kept in the field for this instance and in the arguments, so onCreate can restore it
		// when the system recreates the fragment.
		updateInfo = update;
		Bundle args = new Bundle();
		args.putSerializable("update", update);
		setArguments(args);
		show(manager, "UpdateFragment");
	}

	/**
	 * Creates the directory the package is written to.
	 */
	void setStoragePath(String path) {
		// saveDir is set in onCreate, so this works only after it. path is appended as is, so it
		// has to begin with a separator.
		File dir = new File(saveDir + path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(2131558445, 2131558445);
		// Back presses and outside touches do nothing; only the button listeners close the dialog.
		setCancelable(false);
		// Fills updateInfo only when showUpdate did not, as after a recreation.
		if (updateInfo == null && getArguments() != null) {
			updateInfo = (UpdateModel) getArguments().getSerializable("update");
		}
		// Without a mounted card, the package goes straight into the cache directory without the
		// temp subfolder.
		if (FileStorage.isSdCardMounted()) {
			saveDir = AppConfig.externalStorage.getAbsolutePath();
		} else {
			saveDir = UIApplication.getInstance().getCacheDir().getAbsolutePath();
			useTempDir = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_update, container, false);
		titleText = (TextView) v.findViewById(R.id.update_title);
		messageText = (TextView) v.findViewById(R.id.update_message);
		promptLayout = v.findViewById(R.id.update_prompt_layout);
		progressLayout = v.findViewById(R.id.update_progress_layout);
		progressBar = (ProgressBar) v.findViewById(R.id.update_progress_bar);
		progressText = (TextView) v.findViewById(R.id.update_progress_text);
		okButton = (Button) v.findViewById(R.id.update_ok_btn);
		laterButton = (Button) v.findViewById(R.id.update_later_btn);

		titleText.setText(LanguageManager.getText("appUpgrade"));
		if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getPromptMessage())) {
			messageText.setText(updateInfo.getPromptMessage());
		}
		progressBar.setMax(100);
		// The progress text starts at 0% while the prompt is shown.
		progressText.setText(LanguageManager.getTexts(new String[]{"loadedProgress", "\uff1a"}) + "0%");
		promptLayout.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.GONE);

		// okButton leaves the dialog (later, or acknowledge after a failure); laterButton
		// starts the download.
		okButton.setText(LanguageManager.getText("updateLater"));
		laterButton.setText(LanguageManager.getText("updateNow"));
		okButton.setOnClickListener(new UpdateActionListener(this));
		laterButton.setOnClickListener(new DownloadClickListener(this));
		return v;
	}

	@Override
	public void onDestroy() {
		// scheduler stays null until a download sets it; shutting it down stops the executor from
		// accepting new work once the fragment is gone.
		if (scheduler != null) {
			scheduler.shutdown();
		}
		// Only the shared dialog clears the static reference, so destroying a newInstance dialog
		// leaves the shared one in place.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
