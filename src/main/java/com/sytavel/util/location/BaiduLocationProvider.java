package com.sytavel.util.location;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sytavel.UIApplication;

/**
 * 百度定位工具
 */
public class BaiduLocationProvider implements LocationProvider {

	private static BaiduLocationProvider instance;

	private LocationClient client;
	private BaiduLocationAdapter baiduListener = new BaiduLocationAdapter(this);

	/**
	 * Package-private so BaiduLocationAdapter can write the latest fix; both stay 0.0 until one
	 * arrives.
	 */
	double latitude = 0.0;
	double longitude = 0.0;

	public static BaiduLocationProvider getInstance() {
		if (instance == null) {
			instance = new BaiduLocationProvider();
		}
		return instance;
	}

	public static boolean isUninitialized() {
		return instance == null;
	}

	@Override
	public double getLatitude() {
		return latitude;
	}

	@Override
	public double getLongitude() {
		return longitude;
	}

	/**
	 * Construction starts the client, so getInstance begins Baidu updates every 20 seconds.
	 */
	public BaiduLocationProvider() {
		if (client == null) {
			startClient();
		}
	}

	protected void startClient() {
		client = new LocationClient(UIApplication.getInstance());
		client.registerLocationListener(baiduListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(20000);// 设置发起定位请求的间隔时间为20秒
		client.setLocOption(option);
		client.start();
	}

	/**
	 * Does nothing unless the client exists and is started; afterwards the client and the listener
	 * are both null, and the provider is dropped so the next getInstance starts a new client.
	 */
	public void stopClient() {
		if (client != null && client.isStarted()) {
			LocationClientOption originalOption = new LocationClientOption();
			originalOption.setScanSpan(1);
			client.setLocOption(originalOption);
			client.requestLocation();
			client.registerLocationListener(null);
			client.start();

			client.unRegisterLocationListener(baiduListener);
			client.stop();
			client = null;
			baiduListener = null;
			instance = null;
		}

	}

}
