/*
 * Receives a chosen shop type. It stores the type's sortID as the search's themeId and shows the
 * type's sortName in expenseView.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.ShopTypes.ShoptypeItem;
import com.sytavel.widget.ResultCallback;

class ThirdShopTypeHandler implements ResultCallback<ShoptypeItem> {

	final AdvanceSearch search;

	ThirdShopTypeHandler(AdvanceSearch advanceSearch) {
		search = advanceSearch;
	}

	@Override
	public void onResult(ShoptypeItem mShopTypeItem) {
		search.themeId = mShopTypeItem.sortID;
		search.expenseView.setText(mShopTypeItem.sortName);

	}
}
