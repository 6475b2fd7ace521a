/*
 * Application singleton that sets up process-wide services at start-up and then serves shared
 * lookups to the rest of the app. onCreate stores the instance first, then configures the image
 * loader, seeds default session data on first run, builds the face-meaning to icon maps and
 * resolves the restaurant id from manifest meta-data. Screen size, QR background size and icon
 * width are measured on first request and cached in fields, with zero meaning not yet loaded.
 * Callers reach everything through getInstance, which is null until onCreate has run.
 */
package com.oblavio;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.frontia.FrontiaApplication;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.oblavio.ui.R;
import com.oblavio.util.AppSetup;
import com.oblavio.util.StartupUtil;
import com.oblavio.util.UserSession;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

public class UIApplication extends FrontiaApplication {
	private static UIApplication instance;
	/**
	 * Cached user id; while it is empty, getUserId reads user_id from default preferences, where
	 * the push receiver stores it.
	 */
	private static String userId = "";
	private static String defaultText = "";

	/**
	 * Set in onCreate; stays null if the cache directory lookup throws.
	 */
	public static String imageCachePath;

	/**
	 * Parallel to iconResIdsAlt and to the face-meaning string array: index i in each belongs to
	 * the same face.
	 */
	private int[] iconResIds = { R.drawable.ic_icon_1, R.drawable.ic_icon_2,
			R.drawable.ic_icon_3, R.drawable.ic_icon_4, R.drawable.ic_icon_5,
			R.drawable.ic_icon_6, R.drawable.ic_icon_7, R.drawable.ic_icon_8,
			R.drawable.ic_icon_9, R.drawable.ic_icon_10, R.drawable.ic_icon_11,
			R.drawable.ic_icon_12 };

	private int[] iconResIdsAlt = { R.drawable.ic_icon_1_,
			R.drawable.ic_icon_2_, R.drawable.ic_icon_3_,
			R.drawable.ic_icon_4_, R.drawable.ic_icon_5_,
			R.drawable.ic_icon_6_, R.drawable.ic_icon_7_,
			R.drawable.ic_icon_8_, R.drawable.ic_icon_9_,
			R.drawable.ic_icon_10_, R.drawable.ic_icon_11_,
			R.drawable.ic_icon_12_ };

	/**
	 * Keyed by face-meaning text and filled in onCreate from the two icon arrays.
	 */
	private Hashtable<String, Integer> faceIconMap = new Hashtable<String, Integer>();
	private Hashtable<String, Integer> faceIconAltMap = new Hashtable<String, Integer>();

	private int qrCodeHeight = 0;
	private int qrCodeWidth = 0;
	private int iconWidth = 0;
	/**
	 * Zero means unset; getScreenLevel returns 0 for it instead of applying its formula.
	 */
	private int screenLevel = 0;

	private String[] faceMeanings;
	
	/**
	 * Id given to the default user on first run, and also the restaurant id value treated as
	 * absent.
	 */
	private final String defaultId = "0";

	int screenWidth = 0;
	int screenHeight = 0;

	private DisplayImageOptions displayOptions;

	private String restaurantId;
	private boolean active = true;
	private boolean background = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before anything else because getScreenWidth, getScreenHeight and the later
		// getInstance calls in this method all go through this field.
		instance = this;

		try {
			imageCachePath = StorageUtils.getIndividualCacheDirectory(this)
					.getAbsolutePath() + "/imageCache/";
		} catch (Exception e) {

		}
	
		AppSetup.init();
		try {
			// Probes whether the maps class can be loaded; if loading fails,
			// AppConfig.mapsAvailable is turned off.
			Class.forName("com.google.android.maps.MapActivity");
		} catch (Exception e) {
			AppConfig.mapsAvailable = false;
		}
		// Missing URIs and images still loading both show no_picture; loaded images are cached in
		// memory and on disc.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_picture)
				.showStubImage(R.drawable.no_picture).cacheOnDisc()
				.cacheInMemory().build();

		File cacheDir = StorageUtils.getCacheDirectory(this);
		// Images are capped at screen size, written to disc as JPEG at quality 75 and loaded on
		// three threads in FIFO order, with a 2 MB LRU memory cache and a disc cache of 50 MB or
		// 100 files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).memoryCacheExtraOptions(getScreenWidth(), getScreenHeight())
				.discCacheExtraOptions(
				// maxImageWidthForDiscCache, maxImageHeightForDiskCache,
						getScreenWidth(), getScreenHeight(), Bitmap.CompressFormat.JPEG, 75, null)
				.threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(this))
				.imageDecoder(new BaseImageDecoder(false))
				.defaultDisplayImageOptions(displayOptions).memoryCacheSizePercentage(13)
				.build();
		
		// Must run before any ImageLoader display call elsewhere in the app.
		ImageLoader.getInstance().init(config);
		
		// On first run the session is reset to the default user with no profile and the built-in
		// default province, city and region, then the first-run flag is cleared together with the
		// current version.
		if (UserSession.isFirstRun()) {
			UserSession.setUser(defaultId,-1);
			UserSession.setUserInfo(null, null, null, null, null);
			
			UserSession.setRegion(String.valueOf(6),this
					.getString(R.string.str_public_provinceid_default), String
					.valueOf(80), this
					.getString(R.string.str_public_city_default), String
					.valueOf(749), this
					.getString(R.string.str_public_region_default));
			UserSession.setFirstRun(false, getAppVersion());
		}
		
		// The string array must have at most twelve entries, since index i is read from both
		// twelve-entry icon arrays.
		faceMeanings = getInstance().getResources().getStringArray(
				R.array.str_array_face_meaning);

		for (int i = 0; i < faceMeanings.length; i++) {
			faceIconMap.put(faceMeanings[i], iconResIds[i]);
			faceIconAltMap.put(faceMeanings[i], iconResIdsAlt[i]);
		}
		
		try {
			ApplicationInfo applicationInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			// getInt returns 0 when the key is absent, which becomes "0" and is discarded below.
			restaurantId = String.valueOf(applicationInfo.metaData
					.getInt("restaurant_id"));

		} catch (PackageManager.NameNotFoundException e) {
		}
		
		// Keeps the id only in restaurant mode and only when it is a digit string other than "0";
		// e.g. "15" stays, while "0" becomes null.
		if (!UserSession.isRestaurantMode() ||
				defaultId.equals(restaurantId)|| 
				!TextUtils.isDigitsOnly(restaurantId)) {
			restaurantId = null;
		}
		
		// Notifications are switched on only after the rest of start-up has run.
		StartupUtil.start();
		getInstance().setNotifyEnabled(true);
	}

	public int getScreenLevel() {
		// Integer division: a level of 36 gives (36-30)/3 = 2, 31 gives 0 and 24 gives -2.
		if(screenLevel == 0){
			return 0;
		}else{
			return (screenLevel-30)/3;
		}
	}
	
	public void setScreenLevel(int screenLevel) {
		this.screenLevel = screenLevel;
	}

	public String getRestaurantId() {
		return restaurantId;
	}

	public String getUserId() {
		// Preferences are read only while the cached value is null or empty, so a missing user_id
		// is looked up again on every call.
		if (TextUtils.isEmpty(userId)) {
			userId = PreferenceManager.getDefaultSharedPreferences(this)
					.getString("user_id", null);
		}

		return userId;
	}

	public String getAppVersion() {
		// Returned only if the package lookup fails; otherwise versionName of the installed
		// package replaces it.
		String version = "1.2.5";
		PackageManager manager = getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}

	public Hashtable<String, Integer> getFaceIconMap() {
		return faceIconMap;
	}

	public Hashtable<String, Integer> getFaceIconAltMap() {
		return faceIconAltMap;
	}

	public static UIApplication getInstance() {
		return instance;
	}

	public int[] getIconResIds() {
		return iconResIds;
	}

	public int getQrCodeHeight() {
		// One decode of the QR background fills both dimensions, so whichever getter runs first
		// also caches the other; the bitmap is recycled right after.
		if (qrCodeHeight == 0) {
			Bitmap bm = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_qr_code_bg);
			qrCodeWidth = bm.getWidth();
			qrCodeHeight = bm.getHeight();
			bm.recycle();
		}

		return qrCodeHeight;
	}

	public int getQrCodeWidth() {
		if (qrCodeWidth == 0) {
			Bitmap bm = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_qr_code_bg);
			qrCodeWidth = bm.getWidth();
			qrCodeHeight = bm.getHeight();
			bm.recycle();
		}

		return qrCodeWidth;
	}

	public int getIconWidth() {
		// The width of the first face icon stands for all icons.
		if (iconWidth == 0) {
			Bitmap bm = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_icon_1);
			iconWidth = bm.getWidth();
			bm.recycle();
		}

		return iconWidth;
	}

	/**
	 * Returns the size as width*height, e.g. "720*1280", and caches both fields used by the
	 * getters below.
	 */
	public String loadScreenSize() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		displayMetrics = instance.getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		return screenWidth + "*" + screenHeight;
	}

	public int getScreenWidth() {
		// Zero means not loaded yet; loadScreenSize fills both width and height at once.
		if (screenWidth == 0) {
			loadScreenSize();
		}

		return screenWidth;
	}

	public int getScreenHeight() {
		if (screenHeight == 0) {
			loadScreenSize();
		}

		return screenHeight;
	}

	public String getDeviceModel() {
		return Build.MODEL + "(" + Build.VERSION.RELEASE + ")";
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Clear imageloader memory cache
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * Looks only at the top task: true when its top activity belongs to this package, false when
	 * no task is returned.
	 */
	public boolean isAppInForeground() {
		boolean isLaidtop = false;
		String packageName = this.getPackageName();
		ActivityManager mActivityManager = (ActivityManager) (this
				.getSystemService(android.content.Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningTaskInfo> tasksInfo = mActivityManager
				.getRunningTasks(1);
		if (tasksInfo.size() > 0) {
			if (packageName.equals(tasksInfo.get(0).topActivity
					.getPackageName())) {
				isLaidtop = true;
			}
		}

		return isLaidtop;
	}

	/**
	 * Compares the full class name of clazz with the top activity of the top task.
	 */
	public boolean isActivityOnTop(Class<?> clazz) {
		String topActivity = clazz.getName();
		ActivityManager mActivityManager = (ActivityManager) (this
				.getSystemService(android.content.Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningTaskInfo> tasksInfo = mActivityManager
				.getRunningTasks(1);
		if (tasksInfo.size() > 0) {
			if (topActivity.equals(tasksInfo.get(0).topActivity.getClassName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Flag written by setNotifyEnabled; onCreate turns it on at the end of start-up.
	 */
	private boolean notifyEnabled = true;

	public void setNotifyEnabled(boolean notifyEnabled) {
		this.notifyEnabled = notifyEnabled;
	}

	/**
	 * active starts true and background starts false; only the setters below change them.
	 */
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isBackground() {
		return background;
	}

	public void setBackground(boolean background) {
		this.background = background;
	}
}
