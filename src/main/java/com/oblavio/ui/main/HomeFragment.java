/*
 * Runs the home screen: it shows the current area and two advert images, shows a notice for the
 * newest order, and sends each tile tap to another screen. onCreate reads the "allData" argument
 * and registers a receiver on the application context for four update actions. onActivityCreated
 * wires pull-to-refresh and restarts loader 1 through HomeLoaderCallbacks. The loader callbacks,
 * refresh listener, receiver, handler and image listener each receive this fragment and share its
 * package-visible fields, such as homeData, orderList, loaderType and updateTask. onDestroy
 * cancels updateTask and unregisters the receiver from the same application context it was
 * registered on.
 */
package com.oblavio.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.oblavio.UIApplication;
import com.oblavio.model.AreaQuery;
import com.oblavio.model.HomeData;
import com.oblavio.model.OrderInfo;
import com.oblavio.ui.AccessCode;
import com.oblavio.ui.CallService;
import com.oblavio.ui.CampaignIntegral;
import com.oblavio.ui.ChangeArea;
import com.oblavio.ui.EntrySource;
import com.oblavio.ui.LoginActivity;
import com.oblavio.ui.LoginFromType;
import com.oblavio.ui.OrderDetailActivity;
import com.oblavio.ui.OrderTakeOutDetailActivity;
import com.oblavio.ui.OrderType;
import com.oblavio.ui.QueueListDetail;
import com.oblavio.ui.R;
import com.oblavio.ui.R.id;
import com.oblavio.ui.Recommend;
import com.oblavio.ui.SearchActivity;
import com.oblavio.ui.TideDietActivity;
import com.oblavio.ui.TotalBookable;
import com.oblavio.ui.TotalTakeoutList;
import com.oblavio.ui.WhenceType;
import com.oblavio.ui.main.home.AdvertDetail;
import com.oblavio.util.NetworkUtils;
import com.oblavio.util.StartupUtil;
import com.oblavio.util.ToastUtils;
import com.oblavio.util.UserSession;
import com.oblavio.widget.CheckBindingPhoneDialog;
import com.oblavio.widget.CustomTextView;

import java.io.File;
import java.util.ArrayList;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class HomeFragment extends RoboFragment implements OnClickListener {
	// 全部数据请求参数
	String allData = null;
	// 全部数据
	HomeData homeData;
	// 更换区域
	@InjectView(id.id_home_tv_changeArea) CustomTextView changeAreaView;
	// 新消息提示
	@InjectView(id.id_home_tv_new_message) TextView newMessageView;
	// 上下拉刷新层
	@InjectView(id.id_home_pullToRefreshScrollView) PullToRefreshScrollView refreshScrollView;
	// 广告图片
	@InjectView(id.id_home_iv_advert01) ImageView advertImage01View;
	@InjectView(id.id_home_iv_advert02) ImageView advertImage02View;
	// 正在加载广告图片层
	@InjectView(id.id_ProgressMedium_01) ProgressBar progressBar01;
	@InjectView(id.id_ProgressMedium_02) ProgressBar progressBar02;
	FragmentActivity activity;
	HomeLoaderCallbacks loaderCallbacks;
	// 订单列表
	ArrayList<OrderInfo> orderList;
	AreaQuery homeInfo;
	
	// 登录状态层
	@InjectView(id.login_status) View loginStatusView;
	
	// 首页更新任务
	HomeUpdateTask updateTask;
	int retryCount;
	int lastState;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null when the fragment was created without a Bundle, so callers must
		// always supply arguments, even if "allData" itself is missing.
		allData = getArguments().getString("allData");
		activity = getActivity();
		// The callbacks object receives this fragment in both constructor slots and is reused by
		// every restartLoader call.
		loaderCallbacks = new HomeLoaderCallbacks(this, this);
		IntentFilter updateFilter = new IntentFilter();
		updateFilter.addAction("ANDROID.ACTION.YORKWELL_UPDATE_HOME");
		updateFilter.addAction("ANDROID.ACTION.ORDING_UPDATE_ORDER");
		updateFilter.addAction("ANDROID.ACTION.UPDATE_HOME_ACTION_NEWS_ACTION");
		updateFilter.addAction("ANDROID.ACTION.ORDING_UPDATE_TAKE_OUT");
		// The receiver is registered on the application context, not the activity, so onDestroy
		// must unregister from that same context or Android reports a leaked receiver.
		getActivity().getApplicationContext().registerReceiver(updateReceiver, updateFilter);
		// A null state means a fresh creation: the one-time GPS prompt is armed, firstCreate is
		// set and notifications are enabled. On recreation from saved state, notifications are
		// disabled instead.
		if (savedInstanceState == null) {
			gpsPromptPending = true;
			firstCreate = true;
			UIApplication.getInstance().setBackground(true);
			UIApplication.getInstance().setNotifyEnabled(true);
		} else {
			UIApplication.getInstance().setNotifyEnabled(false);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_main_home, container, false);
		v.findViewById(id.id_home_btn_recommend).setOnClickListener(this);
		v.findViewById(id.id_home_btn_information).setOnClickListener(this);
		v.findViewById(id.id_home_btn_queue).setOnClickListener(this);
		v.findViewById(id.id_home_btn_call).setOnClickListener(this);
		v.findViewById(id.id_home_btn_integration).setOnClickListener(this);
		v.findViewById(id.id_home_btn_order).setOnClickListener(this);
		v.findViewById(id.id_home_btn_restaurant).setOnClickListener(this);
		v.findViewById(id.id_home_tv_new_message).setOnClickListener(this);
		v.findViewById(id.id_home_tv_changeArea).setOnClickListener(this);
		v.findViewById(id.id_home_btn_takeout).setOnClickListener(this);
		v.findViewById(id.id_home_iv_advert02).setOnClickListener(this);
		v.findViewById(id.id_home_iv_advert01).setOnClickListener(this);
		return v;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		// Retaining the instance keeps this object and its fields, such as homeData and the
		// registered receiver, across configuration changes instead of running onCreate again.
		this.setRetainInstance(true);
		initRefresh();
		// Pull-refresh is turned off and loaderType is reset before restartLoader, so the first
		// load is handled as a plain load. restartLoader also discards any running loader with id
		// 1.
		loaderCallbacks.setPullRefresh(false);
		loaderType = LoaderType.DEFAULT_LOADER_TYPE;
		getLoaderManager().restartLoader(1, null, loaderCallbacks);
	}
	private void initRefresh() {
		updateAreaText();
		refreshScrollView.setOnRefreshListener(new HomeRefreshListener(this));
	}
	/**
	 * Picks the label in this priority: selected area, then located area, then default area, each
	 * trimmed. For example, an empty selection and a located area "  X " shows "X".
	 */
	final void updateAreaText() {
		if (TextUtils.isEmpty(UserSession.getSelectedArea())) {
			changeAreaView.setText(TextUtils.isEmpty(UserSession.getLocatedArea()) ?
					UserSession.getDefaultArea().trim():UserSession.getLocatedArea().trim());
		} else {
			changeAreaView.setText(UserSession.getSelectedArea().trim());
		}
	}
	// 记录当前加载器类型
	LoaderType loaderType = LoaderType.DEFAULT_LOADER_TYPE; 
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Area change needs the network and uses request code 4, whose OK result refreshes the
		// label in onActivityResult.
		case id.id_home_tv_changeArea:
			if (NetworkUtils.isAvailable(activity)) {
				intent = new Intent();
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.putExtra("whenceType",
						WhenceType.WHENCE_TYPE_MAIN);
				intent.setClass(activity, ChangeArea.class);
				startActivityForResult(intent, 4);
			} else {
				ToastUtils.show(R.string.str_public_not_networking, Toast.LENGTH_LONG);
			}
			break;

		case id.id_home_btn_takeout:
			if (NetworkUtils.isAvailable(activity)) {
				// A null homeData means the home data has not been loaded yet, so the tap only
				// shows a toast.
				if(homeData==null){
					ToastUtils.show(R.string.str_activity_main_home_item12, Toast.LENGTH_SHORT);
				}
				else if (homeData.getConfig()!=null && homeData.getConfig().getTakeoutStatus() ==1) {
					// The GPS prompt appears at most once per fresh creation. The flag is cleared
					// before the dialog shows, and break skips opening the list, so the next tap
					// goes straight through.
					if (gpsPromptPending && !StartupUtil.getInstance().isGpsEnabled(activity)) {
						gpsPromptPending = false;
						GpsPromptDialog gpsDialog = GpsPromptDialog.newInstance(2, 1);
						gpsDialog.show(getChildFragmentManager(), "GPS_DIALOG");
						break;
					}
					intent = new Intent();
					intent.setClass(getActivity(), TotalTakeoutList.class);
					startActivity(intent);
				} else {
					ToastUtils.show(R.string.str_activity_main_home_lable_02, Toast.LENGTH_LONG);
				}
			} else {
				ToastUtils.show(R.string.str_public_not_networking, Toast.LENGTH_LONG);
			}
			break;
		case id.id_home_btn_order:
			if (NetworkUtils.isAvailable(activity)) {
				if(homeData==null){
					ToastUtils.show(R.string.str_activity_main_home_item12, Toast.LENGTH_SHORT);
				}
				else if (homeData.getConfig()!=null && homeData.getConfig().getOrderStatus() ==1) {
					if (gpsPromptPending && !StartupUtil.getInstance().isGpsEnabled(activity)) {
						gpsPromptPending = false;
						GpsPromptDialog gpsDialog = GpsPromptDialog.newInstance(2, 0);
						gpsDialog.show(getChildFragmentManager(), "GPS_DIALOG");
						break;
					}
					intent = new Intent();
					intent.setClass(getActivity(), TotalBookable.class);
					intent.putExtra("BookType", OrderType.ORDER_TYPE);
					startActivity(intent);
				} else {
					ToastUtils.show(R.string.str_activity_main_home_lable_01, Toast.LENGTH_LONG);
				}
			} else {
				ToastUtils.show(R.string.str_public_not_networking, Toast.LENGTH_LONG);
			}
			break;

		case id.id_home_btn_restaurant:
			if (NetworkUtils.isAvailable(activity)) {
				intent = new Intent();
				intent.setClass(getActivity(), SearchActivity.class);
				startActivity(intent);
			} else {
				ToastUtils.show(R.string.str_public_not_networking, Toast.LENGTH_LONG);
			}
			break;
		case id.id_home_btn_recommend:
			if (NetworkUtils.isAvailable(activity)) {
				intent = new Intent();
				intent.setClass(getActivity(), Recommend.class);
				startActivity(intent);
			} else {
				ToastUtils.show(R.string.str_public_not_networking, Toast.LENGTH_LONG);
			}
			break;
			
		case id.id_home_iv_advert01:
			if (NetworkUtils.isAvailable(activity)) {
				if(homeData==null){
					ToastUtils.show(R.string.str_activity_main_home_item12, Toast.LENGTH_SHORT);
				}
				else if(homeData.getConfig()==null || homeData.getConfig().getAdverts()==null || homeData.getConfig().getAdverts().getAdvert01()==null){
					;
				}else if (homeData.getConfig().getAdverts()!=null &&homeData.getConfig().getAdverts().getAdvert01()!=null) {
					new AdvertDetail(activity,homeData.getConfig().getAdverts().getAdvert01().getLink(),homeData.getConfig().getAdverts().getAdvert01().getTitle());
				} 
			} else {
				ToastUtils.show(R.string.str_public_not_networking, Toast.LENGTH_LONG);
			}
			break;	
		case id.id_home_iv_advert02:
			if (NetworkUtils.isAvailable(activity)) {
				if(homeData==null){
					ToastUtils.show(R.string.str_activity_main_home_item12, Toast.LENGTH_SHORT);
				}
				else if(homeData.getConfig()==null|| homeData.getConfig().getAdverts()==null||homeData.getConfig().getAdverts().getAdvert02()==null){
					;
				}else if (homeData.getConfig().getAdverts()!=null &&homeData.getConfig().getAdverts().getAdvert02()!=null) {
					new AdvertDetail(activity,homeData.getConfig().getAdverts().getAdvert02().getLink(),homeData.getConfig().getAdverts().getAdvert02().getTitle());
				} 

			} else {
				ToastUtils.show(R.string.str_public_not_networking, Toast.LENGTH_LONG);
			}
			break;	
		case id.id_home_btn_information:
			if (NetworkUtils.isAvailable(activity)) {
				intent = new Intent();
				intent.setClass(getActivity(), TideDietActivity.class);
				startActivity(intent);
			} else {
				ToastUtils.show(R.string.str_public_not_networking, Toast.LENGTH_LONG);
			}
			break;
		case id.id_home_btn_integration:
			if (NetworkUtils.isAvailable(activity)) {
				intent = new Intent();
				intent.setClass(getActivity(), CampaignIntegral.class);
				startActivity(intent);
			} else {
				ToastUtils.show(R.string.str_public_not_networking, Toast.LENGTH_LONG);
			}
			break;
		// Queue needs a logged-in user with a bound phone. Without a bound phone, a binding dialog
		// is shown with a BindingPhoneListener. Without a login, LoginActivity starts with request
		// code 1, and an OK result from it resumes to the queue in onActivityResult.
		case id.id_home_btn_queue:
			if (NetworkUtils.isAvailable(activity)) {
				if (UserSession.isLogin()) {
					if (UserSession.isBindingPhone()) {
						intent = new Intent();
						intent.setClass(getActivity(), QueueListDetail.class);
						intent.putExtra("WhereFrom", EntrySource.FROM_HOME);
						startActivity(intent);
					} else {
						CheckBindingPhoneDialog bindingDialog = new CheckBindingPhoneDialog();
						bindingDialog.show(getFragmentManager(), "bindingPhoneDialog");
						bindingDialog.setOnBindingListener(new BindingPhoneListener(this));
					}
				} else {
					intent = new Intent();
					intent.putExtra("FromWhereType", LoginFromType.FROM_HOME);
					intent.setClass(getActivity(), LoginActivity.class);
					startActivityForResult(intent, 1);
				}
			} else {
				ToastUtils.show(R.string.str_public_not_networking, Toast.LENGTH_LONG);
			}
			break;
			
		case id.id_home_btn_call:
			if (NetworkUtils.isAvailable(activity)) {
				intent = new Intent();
				// No stored access code sends the user to AccessCode, tagged FROM_CALLSERVER.
				// Otherwise CallService opens, tagged FROM_HOME.
				boolean b = UserSession.getAccessCode() == null;
				intent.setClass(getActivity(), b ? AccessCode.class
						: CallService.class);
				intent.putExtra("WhereFrom", b ? EntrySource.FROM_CALLSERVER
						: EntrySource.FROM_HOME);
				startActivity(intent);
			} else {
				ToastUtils.show(R.string.str_public_not_networking, Toast.LENGTH_LONG);
			}
			break;	
			
		case id.id_home_tv_new_message:
			if (NetworkUtils.isAvailable(activity)) {
				// Only the first order in orderList is used, and only if both its id and number
				// are non-empty. Otherwise the tap does nothing.
				if (orderList != null && orderList.size() > 0 && !TextUtils.isEmpty(orderList.get(0).getOrderId()) && !TextUtils.isEmpty(orderList.get(0).getOrderNo())) {
					intent = new Intent();
					// 类型2为外卖订单
					if(orderList.get(0).getOrderType()==2){
						intent.setClass(getActivity(), OrderTakeOutDetailActivity.class);
					}else{
						intent.setClass(getActivity(), OrderDetailActivity.class);
					}
					// The whole OrderInfo goes in the "MyOrderInfo" extra, so the detail screens
					// need no further lookup.
					intent.putExtra("MyOrderInfo", orderList.get(0));
					startActivity(intent);
				}
			} else {
				ToastUtils.show(R.string.str_public_not_networking, Toast.LENGTH_LONG);
			}
			break;
		}
	}
	// 界面新创建时为true，GPS提示只显示一次
	private boolean gpsPromptPending = false;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results, including a cancelled login, are dropped before the request
		// code is checked.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 4:
			updateAreaText();
			changeAreaView.setUpdateSize();
			break;
		// After a successful login, the queue opens only if the phone is already bound. Otherwise
		// nothing further happens.
		case 1:
			if (UserSession.isBindingPhone()) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), QueueListDetail.class);
				intent.putExtra("WhereFrom", EntrySource.FROM_HOME);
				startActivity(intent);
			}
			break;
		}
	}
	// 当界面是首次被创建则为true
	boolean firstCreate = false;
	// 首页广播监听器
	private BroadcastReceiver updateReceiver = new HomeUpdateReceiver(this);
	/**
	 * Created with the fragment at construction, so these exist before any loader or image
	 * callback can use them.
	 */
	ImageLoadingListener imageLoadingListener = new HomeImageLoadingListener(this);
	Handler handler = new HomeHandler(this);
	
	/**
	 * For each slot, an advert with a non-empty image URL is loaded by ImageLoader at FIT_CENTER
	 * with the shared listener. Otherwise the no_picture drawable is shown at FIT_XY, the progress
	 * bar is hidden and the image is made visible.
	 */
	final void displayAdverts() {
		/** 加载首页广告图片数据 */
		try{
			if(homeData!=null&&homeData.getConfig()!=null&&homeData.getConfig().getAdverts()!=null&&homeData.getConfig().getAdverts().getAdvert01()!=null && !TextUtils.isEmpty(homeData.getConfig().getAdverts().getAdvert01().getImageUrl())){
				advertImage01View.setScaleType(ScaleType.FIT_CENTER);
				ImageLoader.getInstance().displayImage(homeData.getConfig().getAdverts().getAdvert01().getImageUrl(), advertImage01View, imageLoadingListener);
			}else{
				advertImage01View.setImageResource(R.drawable.no_picture);
				progressBar01.setVisibility(View.GONE);
				advertImage01View.setScaleType(ScaleType.FIT_XY);
				advertImage01View.setVisibility(View.VISIBLE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		try{
			if(homeData!=null&&homeData.getConfig()!=null&&homeData.getConfig().getAdverts()!=null&&homeData.getConfig().getAdverts().getAdvert02()!=null && !TextUtils.isEmpty(homeData.getConfig().getAdverts().getAdvert02().getImageUrl())){
				advertImage02View.setScaleType(ScaleType.FIT_CENTER);
				ImageLoader.getInstance().displayImage(homeData.getConfig().getAdverts().getAdvert02().getImageUrl(), advertImage02View, imageLoadingListener);
			}else{
				advertImage02View.setImageResource(R.drawable.no_picture);
				advertImage02View.setVisibility(View.VISIBLE);
				advertImage02View.setScaleType(ScaleType.FIT_XY);
				progressBar02.setVisibility(View.GONE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}	
		
	
	// 预先下载未缓存或已损坏的图片
	final void preloadAdvertImages(){
		HashCodeFileNameGenerator hashName = new HashCodeFileNameGenerator();
		String urlStr=null;
		Bitmap bmp=null;
		String filePath;
		
		urlStr = homeData.getConfig().getPreloadImage01().getUrl();
		if(urlStr!=null && !TextUtils.isEmpty(urlStr)){
			// The cache path is the ImageLoader cache directory plus a hash-code file name for the
			// URL. The file is only checked here and only downloaded if it is missing or cannot be
			// decoded.
			filePath = StorageUtils.getCacheDirectory(activity) + "/" + hashName.generate(urlStr);
			File targetFile = new File(filePath);
			try{
				if(targetFile.exists()){
					bmp=BitmapFactory.decodeFile(filePath);
				}
			}catch(Exception e){
				;
			}
			// A missing file or a failed decode deletes any leftover file and asks ImageLoader to
			// load the URL with no target view.
			if( !targetFile.exists() || bmp==null) {
				targetFile.delete();
				ImageLoader.getInstance().loadImage(urlStr, null);
			}
			// The decoded bitmap only proves the file is readable, so it is recycled at once and
			// cleared so the second block starts from null.
			if(bmp!=null) {
				bmp.recycle();
				bmp=null;
			}
		}
		urlStr = homeData.getConfig().getPreloadImage02().getUrl();
		if(urlStr!=null && !TextUtils.isEmpty(urlStr)){
			filePath = StorageUtils.getCacheDirectory(activity) + "/" + hashName.generate(urlStr);
			File targetFile = new File(filePath);
			try{
				if(targetFile.exists()){
					bmp=BitmapFactory.decodeFile(filePath);
				}
			}catch(Exception e){
				bmp=null;
			}
			if( !targetFile.exists() || bmp==null) {
				targetFile.delete();
				ImageLoader.getInstance().loadImage(urlStr, null);
			}
			if(bmp!=null) bmp.recycle();
		}	
	}
			
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling and clearing the task keeps it from running against a destroyed fragment.
		if (updateTask != null) {
			updateTask.cancel();
			updateTask = null;
		}
		if (updateReceiver != null) {
			getActivity().getApplicationContext().unregisterReceiver(updateReceiver);
		}
	}
}
