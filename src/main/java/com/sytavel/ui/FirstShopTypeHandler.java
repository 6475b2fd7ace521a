/*
 * Receives a chosen shop type. It stores the type's sortID as the search's cuisineId and shows the
 * type's sortName in foodView.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.ShopTypes.ShoptypeItem;
import com.sytavel.widget.ResultCallback;

class FirstShopTypeHandler implements ResultCallback<ShoptypeItem> {

	final AdvanceSearch search;

	FirstShopTypeHandler(AdvanceSearch advanceSearch) {
		search = advanceSearch;
	}

	@Override
	public void onResult(ShoptypeItem mShopTypeItem) {
		search.cuisineId = mShopTypeItem.sortID;
		search.foodView.setText(mShopTypeItem.sortName);
	}
}
