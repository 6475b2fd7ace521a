/*
 * Receives a chosen shop type. It stores the type's sortID as the search's foodId and shows the
 * type's sortName in themeView.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.ShopTypes.ShoptypeItem;
import com.sytavel.widget.ResultCallback;

class SecondShopTypeHandler implements ResultCallback<ShoptypeItem> {

	final AdvanceSearch search;

	SecondShopTypeHandler(AdvanceSearch advanceSearch) {
		search = advanceSearch;
	}

	@Override
	public void onResult(ShoptypeItem mShopTypeItem) {
		search.foodId = mShopTypeItem.sortID;
		search.themeView.setText(mShopTypeItem.sortName);

	}
}
