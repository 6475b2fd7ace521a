/*
 * Applies a page of gifts to CouponShopList after a load. Before anything else it clears the
 * loading flag, ends pull-to-refresh and sets pending refresh. Then it replaces or appends the
 * items, moves the list, sets the pull mode from the paging and reapplies the selected numbers; a
 * failed or empty result clears the items instead. At the end the callback is told whether any
 * items remain.
 */
package com.sytavel.ui.coupon;

import com.android.volley.VolleyError;
import com.sytavel.ui.MyEcouponShop;
import com.sytavel.ui.models.CouponShopInfos;
import com.sytavel.util.LoadType;
import com.sytavel.util.ResponseListener;

class CouponShopListResponseListener implements ResponseListener<CouponShopInfos> {

	final CouponShopList list;
	final int loadType;
	
	CouponShopListResponseListener(CouponShopList list, int loadType) {
		
		this.list = list;
		this.loadType = loadType;
	}
	
	@Override
	public void onResponse(CouponShopInfos response, VolleyError error) {
		
		list.loading = false;
		list.listView.onRefreshComplete();
		list.setPendingRefresh(true);
		
		if (response != null) {
			
			// Success needs both key 200 and a non-null itemList; anything else falls to the
			// clearing branch.
			if (response.getKey() == 200 && response.getData().getCouponShopInfo().itemList != null) {
				
				list.totalPage = response.getData().getCouponShopInfo().totalPage;
				list.pageSize2 = response.getData().getCouponShopInfo().pageSize;
				list.page = response.getData().getCouponShopInfo().currentPage;
				
				// A default load replaces the items, any other load appends them
				
				if (list.loadType == LoadType.TYPE_DEFAULT) {
					
					list.shopItems = response.getData().getCouponShopInfo().itemList;
					list.adapter.setShopData(list.shopItems, list.sortType, list.page, list.pageSize2);
				} else {
					
					list.shopItems.addAll(response.getData().getCouponShopInfo().itemList);
					list.adapter.setShopData(list.shopItems, list.sortType, list.page, list.pageSize2);
				}
				
				// Adjust list position
				
				if (list.isVisible()) {
					
					// For this listener's loadType 1 the saved position is restored; otherwise the
					// row before offset is selected, floored at 0, so offset 5 selects 4 and
					// offset 1 selects 0.
					list.getListView().setSelection(loadType == 1 
							? list.position 
							: list.offset - 1 > 0 ? list.offset - 1 : 0);
				}
			} else {
				
				if (list.loadType != LoadType.TYPE_DEFAULT) {
					
					list.page = -1;
				}
				
				if (list.shopItems != null) {
					
					list.shopItems.clear();
					list.adapter.setShopData(list.shopItems, list.sortType, list.page, list.pageSize2);
				}
			}
			
			// Pull-up loading is turned off once the current page equals totalPage; otherwise both
			// directions are allowed.
			if (list.page == list.totalPage) {
				
				list.listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				
				list.listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
			}
			list.applySelectedNumbers();
			// Only a 200 response on dataType 1 hands the shop type, shop list and cost-integral
			// type to the hosting MyEcouponShop.
			if(response.getKey() == 200 && list.dataType==1){
				((MyEcouponShop) list.getActivity()).setPickerItems(response.getData().getShoptype(),
					  response.getData().getShopList(),
					  response.getData().getCostIntegralType());
			}
		} else {
			
			if (list.shopItems != null) {
				
				list.shopItems.clear();
				list.adapter.setShopData(list.shopItems, list.sortType, list.page, list.pageSize2);

			}
			
			if (list.loadType != LoadType.TYPE_DEFAULT) {
				
				list.page = -1;
			}
		}
		
		if (list.callback != null) {
			
			list.callback.onIndex(list.shopItems != null && list.shopItems.size() > 0 ? 1 : 0);
		}
	}
}
