/*
 * Acts as the process-wide application object. On start it publishes itself as a static singleton
 * and sets up the map SDK, file storage, locale, the image loader and first-run preferences. It
 * then picks the server environment prefix from the package name. After that it holds shared state
 * for the rest of the app: session token and user name, a lazily parsed global menu list, cached
 * screen size, and a lazily created Volley request queue. Static flags detect when the app comes
 * back from the background. Many helpers here call getInstance(), so they work only after onCreate
 * has run.
 */
package com.sytavel;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.sytavel.ui.models.GlobalMenu;
import com.sytavel.util.JsonParser;
import com.sytavel.util.Logger;
import com.sytavel.util.FileStorage;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.UserPrefs;
import com.sytavel.util.CrashHandler;
import com.sytavel.util.location.LocationHelper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UIApplication extends com.baidu.frontia.FrontiaApplication {
	private boolean visible = true;
	private boolean enabled = true;
	private ArrayList<GlobalMenu> globalMenus;
	private String userName = null;
	private String sessionToken = null;
	/**
	 * A value of 0 means the size has not been read yet; getScreenWidth and getScreenHeight fill
	 * both fields on first use.
	 */
	int screenWidth = 0;
	int screenHeight = 0;
	private DisplayImageOptions displayOptions;
	/**
	 * Stays null if getting the individual cache directory throws in onCreate.
	 */
	public static String imageCachePath;
	private static UIApplication instance;
	
	public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	/**
	 * Returns null until onCreate has assigned the instance.
	 */
	public static synchronized UIApplication getInstance() {
		return instance;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Keeps locale setup to a single run for this object.
	 */
	boolean initialized = false;

	/**
	 * Drops the cached list and parses it again from preferences at once. The return value is
	 * discarded; the point is to refill the cache.
	 */
	public void resetGlobalMenus() {
		globalMenus = null;
		getGlobalMenus();
	}

	/**
	 * Parses lazily and caches the result. If the stored string is empty, it returns null without
	 * caching anything. If parsing throws, globalMenus stays null and the next call tries again.
	 */
	public ArrayList<GlobalMenu> getGlobalMenus() {
		if (globalMenus == null) {
			String data = UserPrefs.getGlobalMenu();
			if (TextUtils.isEmpty(data)) {
				return null;
			}
			Type dataType = new GlobalMenuListType(this).getType();
			try {
				globalMenus = JsonParser.fromJson(data, dataType,
						GlobalMenu.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return globalMenus;
	}

	/**
	 * Reads metrics through getInstance(), so onCreate must have run first. Updates both cached
	 * fields and returns, for example, "1080*1920". The freshly built DisplayMetrics is replaced
	 * right away by the resource metrics.
	 */
	public String getScreenInfo() {
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = UIApplication.getInstance().getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		float density = metrics.density;
		Logger.debug("density-->>" + density);
		String screen = screenWidth + "*" + screenHeight;
		return screen;
	}

	/**
	 * Uses reflection to find the internal status_bar_height dimension id, then converts it to
	 * pixels. Any failure along the way is logged and gives 0.
	 */
	public int getStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * If the display reports a width of 0, the cache never fills, and every call queries the
	 * metrics again.
	 */
	public int getScreenWidth() {
		if (screenWidth == 0)
			getScreenInfo();
		return screenWidth;
	}

	public int getScreenHeight() {
		if (screenHeight == 0)
			getScreenInfo();
		return screenHeight;
	}

	/**
	 * Produces the device model followed by the OS release in parentheses.
	 */
	public String getDeviceModel() {
		return android.os.Build.MODEL + "(" + android.os.Build.VERSION.RELEASE + ")";
	}
	
	/**
	 * Order matters here: instance must be assigned before the image loader configuration, because
	 * getScreenWidth reaches getInstance() through getScreenInfo.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		SDKInitializer.initialize(this);
		FileStorage.init();

		if (!initialized) {
			initialized = true;
			LanguageManager.getInstance().setupLocale();
		}

		// Any failure is swallowed, leaving imageCachePath null.
		try {
			File cacheFile = StorageUtils
					.getIndividualCacheDirectory(UIApplication.this);

			imageCachePath = cacheFile.getAbsolutePath() + "/imageCache/";
		} catch (Exception e) {
		}

		// Empty URIs and images still loading both show the default shop image. RGB_565 takes 2
		// bytes per pixel, half of ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.img_icon_default_shop_big)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showStubImage(R.drawable.img_icon_default_shop_big)
				.cacheOnDisk(true).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		File cacheDir = StorageUtils.getCacheDirectory(this);
		// Memory-cached images are capped at screen size; disk copies are resized to at most
		// 480x800 before saving. Work runs on 3 lower-priority threads in FIFO order, with a 2 MB
		// LRU memory cache and a disk cache of 50 MB and 100 files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.memoryCacheExtraOptions(getScreenWidth(), getScreenHeight())
				.diskCacheExtraOptions(480, 800, null)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
				.diskCache(new UnlimitedDiscCache(cacheDir)).diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(100)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(this))
				.imageDecoder(new BaseImageDecoder(false))
				.defaultDisplayImageOptions(displayOptions)
				.writeDebugLogs()
				.build();

		// Must run before any ImageLoader display call anywhere in the app.
		ImageLoader.getInstance().init(config);

		String packageName = getPackageName();
		// First-run defaults: a default area chosen by language and package name, the phone
		// binding reset, user fields cleared, and first init marked done with the current version
		// name. Numeric ids are stored as strings.
		if (UserPrefs.needsInit()) {
			if (UserPrefs.getLanguage2().equals("zh-cn") && !packageName.contains("huawei")) {
				UserPrefs.saveArea(String.valueOf(6), LanguageManager.getText("provinceidDefault"), String.valueOf(77), LanguageManager.getText("shenzhen"), String.valueOf(0), LanguageManager.getText("dinnerRoomViewControlerDinnerRoom"));
			} else {
				UserPrefs.saveArea(String.valueOf(33), LanguageManager.getText("provinceidDefaultHk"), String.valueOf(395), LanguageManager.getText("provinceidDefaultHk"), String.valueOf(0), LanguageManager.getText("dinnerRoomViewControlerDinnerRoom"));
			}
			
			UserPrefs.saveBindingPhone(String.valueOf(0), -1);
			UserPrefs.saveUser(null, null, null, null, null);
			UserPrefs.saveFirstInit(false, getVersionName());
		}
		
		// Runs on every start and checks the names in order, so a package name containing both
		// "test" and "huawei" gets "test.". ApiUrls reads this prefix when it is first
		// initialized, so loading it before this line would build its URLs from an earlier value.
		if (packageName.contains("test")) {
			UserPrefs.setNetworkProtocol("test.");
		} else if (packageName.contains("demo")) {
			UserPrefs.setNetworkProtocol("demo.");
		} else if (packageName.contains("huawei")) {
			UserPrefs.setNetworkProtocol("huawei.");
		} else {
			UserPrefs.setNetworkProtocol("");
		}
		// If the package lookup fails, onCreate returns here and skips the location helper, the
		// visible flag and crash handler setup.
		ApplicationInfo appInfo;
		try {
			appInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e1) {
			return;
		}
		
		LocationHelper.getInstance();
		
        getInstance().setVisible(true);
		
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}

	private boolean trackingEnabled = true;

	/**
	 * cachedUserId starts as "", so the first call reads "user_id" from the default preferences.
	 * If that key is absent, null is returned, and because isEmpty(null) is true, the next call
	 * reads again.
	 */
	public String getPushUserId() {
		if (TextUtils.isEmpty(cachedUserId)) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			cachedUserId = prefs.getString("user_id", null);
		}
		return cachedUserId;
	}

	/**
	 * "3.4.0" is returned only when the package lookup fails; otherwise the manifest versionName
	 * is used.
	 */
	public String getVersionName() {
		String version = "3.4.0";
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Falls back to 0 when the package lookup fails.
	 */
	public int getVersionCode() {
		int version = 0;
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Frees only the image memory cache; images on disk stay.
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * Looks only at the top activity of the most recent task. Since Android 5.0, getRunningTasks
	 * is deprecated and returns only the caller's own tasks.
	 */
	public boolean isAppInForeground() {
		String MY_PKG_NAME = this.getPackageName();
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (taskInfo.size() > 0
				&& MY_PKG_NAME.equals(taskInfo.get(0).topActivity
						.getPackageName())) {
			return true;
		}
		return false;
	}

	/**
	 * Compares fully qualified class names, so a class with the same simple name in another
	 * package does not match.
	 */
	public boolean isActivityOnTop(Class<?> cls) {
		String name = cls.getName();
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (taskInfo.size() > 0
				&& name.equals(taskInfo.get(0).topActivity.getClassName())) {
			return true;
		}
		return false;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	private static String cachedUserId = "";
	private RequestQueue requestQueue;

	/**
	 * Built on the application context, so the queue is not tied to any activity and lasts as long
	 * as the process.
	 */
	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		return requestQueue;
	}

	/**
	 * A null or empty tag becomes "VolleyPatterns". cancelRequests("VolleyPatterns") therefore
	 * cancels every request added without an explicit tag.
	 */
	public <T> void addToRequestQueue(Request<T> req, String tag) {
		req.setTag(TextUtils.isEmpty(tag) ? "VolleyPatterns" : tag);
		VolleyLog.d("Adding request to queue: %s", req.getUrl());
		getRequestQueue().add(req);
	}

	/**
	 * Always uses the default tag and, unlike the tagged overload, does not log the URL.
	 */
	public <T> void addToRequestQueue(Request<T> req) {
		req.setTag("VolleyPatterns");
		getRequestQueue().add(req);
	}

	/**
	 * Does nothing if no request has created the queue yet.
	 */
	public void cancelRequests(Object tag) {
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
		}
	}

	/**
	 * For background detection
	 */
	static boolean activityPaused;
	/**
	 * Set by BackgroundFlagResetTask; it is read and cleared only in onActivityResumed.
	 */
	static boolean awakeFromBackground;

	/**
	 * new Handler() binds to the calling thread's Looper, so this must be called from a thread
	 * that has one, normally the main thread. Each pause posts its own check, and earlier checks
	 * are never cancelled. Pause at 0 s, resume at 4 s, pause again at 8 s: the first check at 10
	 * s sees paused and sets the flag.
	 */
	public static void onActivityPaused() {
		activityPaused = true;

		// if still paused after 10 seconds, the app is treated as gone to the background
		new android.os.Handler()
				.postDelayed(new BackgroundFlagResetTask(), 10000);
		Log.v("activity status", "activityPaused");
	}

	/**
	 * Example: pause at 0 s and resume at 15 s. The check at 10 s has already set
	 * awakeFromBackground, so this logs the wake-up, then clears the flag for the next cycle.
	 */
	public static void onActivityResumed() {
		activityPaused = false;

		if (awakeFromBackground) {
			Log.v("activity status", "isAwakeFromBackground");
		}

		awakeFromBackground = false;

		Log.v("activity status", "activityResumed");
	}
}
