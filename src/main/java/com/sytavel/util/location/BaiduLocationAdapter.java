/*
 * Receives Baidu location results for a BaiduLocationProvider and writes the coordinates straight
 * into its package-private latitude and longitude fields, which the provider's getters return.
 */
package com.sytavel.util.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class BaiduLocationAdapter implements BDLocationListener {

	final BaiduLocationProvider owner;

	public BaiduLocationAdapter(BaiduLocationProvider owner) {
		this.owner = owner;
	}

	/**
	 * 定位请求回调函数
	 * 
	 * @param location定位结果
	 */
	public void onReceiveLocation(BDLocation location) {

		if (location != null) {
			owner.latitude = location.getLatitude();
			owner.longitude = location.getLongitude();
			// Double.MIN_VALUE is turned into 0.0, the same value the provider reports before any
			// fix.
			if (owner.latitude == Double.MIN_VALUE) {
				owner.latitude = 0.0;
			}
			if (owner.longitude == Double.MIN_VALUE) {
				owner.longitude = 0.0;
			}
		}
	}

	/**
	 * 定位请求回调函数 需要requestPoi
	 * 
	 * @param poiLocation
	 *            poi定位结果
	 */
	public void onReceivePoi(BDLocation poiLocation) {

	}

}
