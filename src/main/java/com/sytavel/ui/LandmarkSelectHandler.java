/*
 * Applies a landmark and sub-landmark picked on the search screen. It stores their names and the
 * sub-landmark object on AdvanceSearch.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.ShopTypes.LandmarkItem;
import com.sytavel.ui.models.SubLandmark;
import com.sytavel.ui.restaurants.LandmarkSelectListener;
import com.sytavel.util.UserPrefs;

class LandmarkSelectHandler implements LandmarkSelectListener {

	final AdvanceSearch search;

	LandmarkSelectHandler(AdvanceSearch advanceSearch) {
		search = advanceSearch;
	}

	@Override
	public void onLandmarkSelected(LandmarkItem landmarkItem, SubLandmark subLandmark) {
		// The pick is applied only when the current cityId is in the stored other-country city
		// list. Otherwise it is ignored and nothing changes.
		if (UserPrefs.getOtherCountryCity().contains(search.cityId)) {
			search.sortId = landmarkItem.name;
			search.subLandmarkId = subLandmark.name;
			search.selectedSubLandmark = subLandmark;
			// Shows both names joined by three spaces, for example "A   B".
			search.cuisineView.setText((new StringBuilder()).append(search.sortId).append("   ").append(search.subLandmarkId).toString());
		}
	}
}
