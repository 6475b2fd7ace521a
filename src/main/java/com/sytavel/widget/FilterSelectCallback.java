/*
 * Callback for ChangeAreaDilalog's confirm button, called after the chosen area is saved to
 * UserPrefs.
 */
package com.sytavel.widget;

/**
 * Receives the province, city and area picked in ChangeAreaDilalog.
 */
public interface FilterSelectCallback {

	public void onFilterSelected(String provinceId, String provinceName, String cityId,
			String cityName, String areaId, String areaName);
}
