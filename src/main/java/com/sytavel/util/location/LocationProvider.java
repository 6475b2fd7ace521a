package com.sytavel.util.location;

/**
 * 提供经纬度的定位工具
 */
public interface LocationProvider {

	/**
	 * 纬度
	 * */
	public double getLatitude();

	/**
	 * 经度
	 * */
	public double getLongitude();

}
