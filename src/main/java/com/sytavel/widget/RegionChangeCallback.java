/*
 * Called once per confirm, with the chosen entry's id and name.
 */
package com.sytavel.widget;

/**
 * Receives the region picked in ChangeRegionDilalog.
 */
public interface RegionChangeCallback {

	public void onRegionChanged(String id, String name);
}
