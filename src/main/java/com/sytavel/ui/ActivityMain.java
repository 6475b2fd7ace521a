/*
 * Home screen. On first creation it may show a system logo alert, adds an advert fragment, and
 * loads the home data from the main URL when the network is up. It also sets up push registration,
 * registers a broadcast receiver for login, logout and home-update actions, and may prompt the
 * user to turn on GPS. mainInfo holds the loaded data; the advert visibility, click, logo and
 * advert-prompt methods all read it, and several of them walk its data chain. Buttons open search
 * and area dialogs or toggle the overlay menu, and two back presses within two seconds ask to
 * quit.
 */
package com.sytavel.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.push.GcmRegistrationHelper;
import com.sytavel.push.PushHelper;
import com.sytavel.ui.home.AdvertisePromptDialog;
import com.sytavel.ui.home.CollectFragment;
import com.sytavel.ui.home.DisplayAdvert;
import com.sytavel.ui.home.InputKeyWordsDialog;
import com.sytavel.ui.home.SysLogoAlert;
import com.sytavel.ui.models.MainInfo;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.NetworkUtil;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.ChangeAreaDilalog;
import com.sytavel.widget.CheckAlterDialog;

import java.io.File;

public class ActivityMain extends BaseActivity implements View.OnClickListener {

	public MainInfo mainInfo;
	View advertContainer;
	private Button areaButton;
	private ImageView advertImage;

	ActivityMain activity;
	MainCountDownTimer advertTimer;
	String advertFragmentTag = "FRAGMENT_TAG_DISPLAYADVERT";
	
	String provinceId;
	String cityId;
	private TextView welcomeText;

	/**
	 * Cleared when the launching intent's isShowAdvert extra is 1.
	 */
	boolean showAdvert = true;
	
	private Bitmap logoBitmap = null;
	

	/**
	 * Time of the last back press that armed the exit prompt; 0 until the first press.
	 */
	private long lastBackPressTime = 0L;

	/**
	 * Read from the launcherType extra; 0 shows the system logo alert on first creation.
	 */
	private int launcherType = 0;
	private int isShowAdvertFlag = 0;   //0为展示广告，1为不展示广告
	
	/**
	 * Registered in onCreate for four actions and unregistered in onDestroy.
	 */
	private BroadcastReceiver updateReceiver = new MainBroadcastReceiver(this);

	Handler uiHandler = new MainHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main_layout);
		UserPrefs.updateRecentList("siteDataFile.bat", null, true);
	
		
		activity = this;
		
		Intent intent = getIntent();
		launcherType = intent.getIntExtra("launcherType", 0);
		isShowAdvertFlag = intent.getIntExtra("isShowAdvert", 0);
		if(isShowAdvertFlag == 1){
			showAdvert = false;
		}
		
		File cacheDir = StorageUtils.getIndividualCacheDirectory(activity);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		
		// Runs only on a fresh start, because after recreation the fragment manager restores
		// fragments and adding the advert fragment again would duplicate it.
		if (savedInstanceState == null) {

			if(launcherType == 0){
				showSysLogoAlert();
			}
			
			DisplayAdvert advertFragment = new DisplayAdvert();
			advertFragment.setArguments(new Bundle());
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.advertContainer, advertFragment, "FRAGMENT_TAG_DISPLAYADVERT");
			transaction.commit();
		}
		
		setupViews(savedInstanceState);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("ANDROID.ACTION.YORKWELL_UPDATE_HOME");
		filter.addAction("ANDROID.ACTION.USER_LOGIN_ACTION");
		filter.addAction("ANDROID.ACTION.USER_LOGOUT_ACTION");
		filter.addAction("ANDROID.ACTION.UPDATE_HOME_ACTION_NEWS_ACTION");
		registerReceiver(updateReceiver, filter);
		
		// GCM registration is tried here and again on each onResume while no registration id is
		// stored.
		PushHelper.initPush(activity);
		new GcmRegistrationHelper().register(activity);
		
		welcomeText = (TextView) findViewById(R.id.tvWelcome);
		updateWelcomeText();
		
		 LocationManager alm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		 // The GPS prompt needs GPS off, the application-wide flag still set and the user's prompt
		 // preference. The flag is cleared first, so the prompt does not show again while it stays
		 // cleared.
		 if(!alm.isProviderEnabled(LocationManager.GPS_PROVIDER) && UIApplication.getInstance().isEnabled() && UserPrefs.isPromptGPS()){
			 UIApplication.getInstance().setEnabled(false);
			 showOpenGpsDialog();
		 }
 
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		if(TextUtils.isEmpty(GcmRegistrationHelper.getRegistrationId())){
			new GcmRegistrationHelper().register(activity);	
		}
	}
	
	void showOpenGpsDialog(){
		// Action 96 dialog whose body is a custom view; the checkbox and the buttons each get
		// their own listener.
		CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(activity, 96, "");
		
		View customView = LayoutInflater.from(activity).inflate(R.layout.dialog_get_gps_info, null);
		((TextView)customView.findViewById(R.id.tvDesc)).setText(localize("openGpsPrompt"));
		
		dialog.setCustomView(customView);
		CheckBox cb = ((CheckBox)customView.findViewById(R.id.cbCheck));
		cb.setText(localize("noPrompt"));
		cb.setOnCheckedChangeListener(new MainCheckedChangeListener(this));
		
		dialog.setClickListener(new LocationSettingsClickListener(this));
		dialog.show(getSupportFragmentManager(), "DEFAULT_ALTER_DIALOG");

	}
	
	public void updateWelcomeText(){
		// Guarded because welcomeText is null until onCreate finds it.
		if(welcomeText != null){
			if(UserPrefs.isLoggedIn()){
				welcomeText.setText("Hi " + UserPrefs.getDisplayName() + "!");
			}else{
				welcomeText.setText("Hi! ");
			}
		}
	}
	
	@Override
	public void initViews() {
		super.initViews();
	}

	void updateLanguageImage() {
		String type = LanguageManager.getInstance().getLanguageType();

		// CHS and CHT share the Chinese area button but use different advert images; any other
		// type falls back to the English ones.
		if (type.equals("CHS")) {
			advertImage.setImageResource(R.drawable.home_ad_cn);
			areaButton.setBackgroundResource(R.drawable.city_select_btn_ch);
		} else if (type.equals("CHT")) {
			advertImage.setImageResource(R.drawable.home_ad_sc);
			areaButton.setBackgroundResource(R.drawable.city_select_btn_ch);
		} else {
			advertImage.setImageResource(R.drawable.home_ad_en);
			areaButton.setBackgroundResource(R.drawable.city_select_btn_en);
		}
	}

	final void updateAdvertVisibility() {
		// Visible only when mainInfo, data and shopAdvertList all exist and the picture is
		// non-empty.
		if (mainInfo != null && mainInfo.data!= null && mainInfo.data.shopAdvertList != null
				&& !TextUtils.isEmpty(mainInfo.data.shopAdvertList.picture)) {
			advertImage.setVisibility(View.VISIBLE);
		}else{
			advertImage.setVisibility(View.GONE);
		}
	}

	private void setupViews(Bundle savedInstanceState) {
		
		// advertContainer is the progress view; when offline no request is made, so it is hidden
		// right away.
		advertContainer = findViewById(R.id.progressView);
		areaButton = ((Button) findViewById(R.id.btnArea));
		advertImage = ((ImageView) findViewById(R.id.advertImage));
		advertImage.setOnClickListener(this);
		updateAreaText();
	
		if (NetworkUtil.isNetworkAvailable(activity)) {
			loadMainInfo();
		} else {
			advertContainer.setVisibility(View.GONE);
		}
		updateLanguageImage();	
		
	}
	
	final void updateAreaText(){
		// The city name is preferred and the province is used when the city is empty. The %1$s
		// slot takes the area, followed by the localized label in a coloured font tag that
		// Html.fromHtml renders.
		String area = TextUtils.isEmpty(UserPrefs.getCityName()) ? UserPrefs.getProvinceName() : UserPrefs.getCityName();
		String areaText = String.format("%1$s<font color=\"#21B7A4\">("+localize("homePageMainExchangeArea")+")</font>", area);
		areaButton.setText(Html.fromHtml(areaText));
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Each branch first hides the overlay menu; search then opens only if CommonUtils does not
		// report a double click.
		case R.id.btnSearch2:
			getOverlayFragment().hideMenu();
			//跳转至执行的搜索
			if(!CommonUtils.isDoubleClick()){
				InputKeyWordsDialog dialog = new InputKeyWordsDialog();
				dialog.setListener(new SearchIntentListener(this));
				dialog.show(getSupportFragmentManager(), "InputKeyWordsDialog");
				
			}
			break;
		case R.id.btnArea:
		case R.id.btnLocate:
			getOverlayFragment().hideMenu();
			//弹出地区选择
			if(!TextUtils.isEmpty(UserPrefs.getCityDataList()) && UserPrefs.getCityDataList().length() > 2){
				provinceId = UserPrefs.getProvinceId();
				cityId = UserPrefs.getCityId();
				ChangeAreaDilalog dilalog = new ChangeAreaDilalog();
				Bundle args = new Bundle();
				args.putInt("type", 1);
				args.putString("provinceId", UserPrefs.getProvinceId());
				args.putString("cityId", UserPrefs.getCityId());
				args.putString("regionId", UserPrefs.getRegionId());
				dilalog.setArguments(args);
				dilalog.setListener(new ProvinceChangeListener(this));
				dilalog.show(getSupportFragmentManager(), "ChangeAreaDilalog");
			}
			break; 
		case R.id.btnMore:
			
			getOverlayFragment().toggleMenu();
			break;
		case R.id.advertImage:
			getOverlayFragment().hideMenu();
			// Loads the advert picture through ImageLoader; MainAdvertImageListener receives the
			// link as well.
			if (mainInfo != null && mainInfo.data!= null && mainInfo.data.shopAdvertList != null) {
				String link = mainInfo.data.shopAdvertList.picture;
				ImageLoader.getInstance().loadImage(link, new MainAdvertImageListener(this, link));
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reacts only to the first event of a press and ignores auto-repeats. Every key
		// returns false, and super.onKeyDown is never called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				handleBackPress();
			}
			return false;
		} else if (KeyEvent.KEYCODE_MENU == keyCode) {
			getOverlayFragment().toggleMenu();
		}

		return false;
	}

	public void handleBackPress() {
		// Two presses within 2000 ms bring up the quit dialog. A press at 10000 ms arms it; one at
		// 11500 ms (gap 1500) shows it, while one at 12500 ms (gap 2500) only re-arms. The time is
		// not updated when the dialog shows.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			lastBackPressTime = System.currentTimeMillis();
		} else {
			CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(activity, 17, null, false);
			dialog.setClickListener(new ExitDialogListener2(this));
			dialog.show(getSupportFragmentManager(), "QUIT_ALTER_DIALOG");
		}

	}

	public void loadMainInfo() {
		// Hides the advert image until new data arrives. The request has no parameters and carries
		// a parse callback as well as the response callback.
		this.advertImage.setVisibility(View.GONE);
		GsonRequest<MainInfo> mainInfoRequest = new GsonRequest<MainInfo>(ApiUrls.mainUrl, null, MainInfo.class,
				new MainInfoCallback(this));
		mainInfoRequest.setParseCallback(new MainInfoLoadCallback(this));
		UIApplication.getInstance().addToRequestQueue(mainInfoRequest);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		 super.onNewIntent(intent);
		 String action = intent.getAction();		
		 System.out.println("onNewIntent-->>>" + action + "     action");		 
		    // A push login intent starts push work with its access token; setIntent makes
		    // getIntent return this newest intent.
		    if ("com.baidu.pushdemo.action.LOGIN".equals(action)) {
		        String accessToken = intent.getStringExtra("access_token");
		        PushManager.startWork(getApplicationContext(), 1, accessToken);            
		    }
		 setIntent(intent);
		 int tabIndex = intent.getIntExtra("FragmentTab", -1);
		 if (tabIndex != -1) {
		 }
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	final void loadLogoImage(){
		HashCodeFileNameGenerator fileNameGenerator = new HashCodeFileNameGenerator();
		
		Fragment oldFragment= null;
		
		oldFragment = getSupportFragmentManager().findFragmentByTag("SysLogoAlert");
		
		// The splash advert loads only when adverts are allowed, the site is unsaved, advert data
		// exists and no SysLogoAlert is showing. A flag of 1 is reset to 0 instead, so the next
		// call can load the advert.
		if( (isShowAdvertFlag == 0 && UserPrefs.isSiteUnsaved() ) && mainInfo != null && mainInfo.data != null && mainInfo.data.shopAdvertList != null && oldFragment == null){

			String imagePath = mainInfo.data.shopAdvertList.picture;
			ImageLoader.getInstance().loadImage(imagePath, new SplashAdvertImageListener(this, imagePath));
		}else if(isShowAdvertFlag == 1){
			isShowAdvertFlag = 0;
		}
		
		// The logo is cached under the image loader's cache directory with a hash-based file name.
		// An existing file is decoded synchronously only to test it, and any decode exception is
		// ignored, leaving logoBitmap null.
		String imagePath = mainInfo.data.logo.picture;
		if (!TextUtils.isEmpty(imagePath)) {
			String fullPath = StorageUtils.getCacheDirectory(activity) + "/" + fileNameGenerator.generate(imagePath);
			File file = new File(fullPath);
			try{
				if(file.exists()){
					String uri ="file:///"+fullPath;
					logoBitmap = ImageLoader.getInstance().loadImageSync(uri);
				}
			}catch(Exception e){
				
			}
			// A missing or undecodable file is deleted and the image is fetched again with no
			// listener. The test bitmap is then recycled, so logoBitmap is null when the method
			// returns.
			if(!file.exists() || logoBitmap == null){
				file.delete();
				ImageLoader.getInstance().loadImage(imagePath, null);
			}
			if(logoBitmap != null){
				logoBitmap.recycle();
				logoBitmap = null;
			}
		}
	}
	


	@Override
	protected void onDestroy() {
		try {
			// The timer cancel and the receiver unregistration share one try, so an exception from
			// either is swallowed and super.onDestroy still runs.
			if (advertTimer != null) {
				advertTimer.cancel();
				advertTimer = null;
			}
			if(updateReceiver != null){
				unregisterReceiver(updateReceiver);
				
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@SuppressLint("Recycle")
	final void refreshCollectFragment() {
		
		// Refreshes the collection fragment only if one is attached under that tag, then updates
		// the welcome text.
		CollectFragment fragment = (CollectFragment)getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_COLLECTION");
		if(fragment != null){
			fragment.refresh();
		}
		
		updateWelcomeText();
	}
	
	private void showSysLogoAlert(){
		
		SysLogoAlert sysAlert = new SysLogoAlert();
		// The dismiss listener is given the alert itself alongside this activity.
		sysAlert.setDismissListener(new SysLogoAlertListener(this, sysAlert));
		sysAlert.show( getSupportFragmentManager() , "SysLogoAlert");
	}
	
	void showAdvertPrompt(String imagePath){
		// Does nothing unless this activity is on top. An existing prompt under the tag is reused
		// with the new image and link; otherwise one is added with enter and exit animations.
		// commitAllowingStateLoss lets the add go through after the state has been saved, where
		// commit would throw. The dismiss listener is set in both cases.
		if(UIApplication.getInstance().isActivityOnTop(ActivityMain.class)){
			
			UserPrefs.saveSiteRegion();
			AdvertisePromptDialog dialog = (AdvertisePromptDialog)getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_ADVERTISE_PROMPT");
			
			if(dialog == null){
				dialog = new AdvertisePromptDialog();
				Bundle args = new Bundle();
				args.putString("imagePath", imagePath);
				args.putString("link",mainInfo.data.shopAdvertList.link);
				dialog.setArguments(args);
				
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.setCustomAnimations(R.anim.dialog_enter, R.anim.dialog_exit);
				transaction.add(R.id.advertPromptContainer, dialog, "FRAGMENT_TAG_ADVERTISE_PROMPT");
				transaction.commitAllowingStateLoss();
			}else{
				dialog.showAdvert(imagePath,mainInfo.data.shopAdvertList.link);
			}
			dialog.setListener(new AdvertDismissListener(this));
		}
	}
}
