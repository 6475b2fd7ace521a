/*
 * Receives a chosen shop type. It stores the type's sortID as the search's expenseId and shows the
 * type's sortName in landmarkView.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.ShopTypes.ShoptypeItem;
import com.sytavel.widget.ResultCallback;

class FourthShopTypeHandler implements ResultCallback<ShoptypeItem> {

	final AdvanceSearch search;

	FourthShopTypeHandler(AdvanceSearch advanceSearch) {
		search = advanceSearch;
	}

	@Override
	public void onResult(ShoptypeItem mShopTypeItem) {
		search.expenseId = mShopTypeItem.sortID;
		search.landmarkView.setText(mShopTypeItem.sortName);
	}
}
