/*
 * Caches the child views of one search result row. getView stores it as the row's tag, so a
 * recycled row skips the findViewById lookups.
 */
package com.sytavel.ui.search;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ResultViewHolder {
	/**
	 * Not read inside this class.
	 */
	final SearchResultAdapter adapter;
	ImageView photo;
	ImageView onlineIcon;
	TextView shopName;
	TextView expense;
	TextView distance;
	TextView photoPlaceholder;
	TextView address;
	TextView couponMessage;
	ImageView selfTakeoutIcon;
	ImageView roomTakeoutIcon;
	ImageView bookingIcon;
	RelativeLayout row;
	
	public ResultViewHolder(SearchResultAdapter resultAdapter) {
		adapter = resultAdapter;
	}
}
