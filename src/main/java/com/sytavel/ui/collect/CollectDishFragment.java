/*
 * Dish tab of the collection screen, built on CollectSuperFragment's pull-to-refresh list. It
 * creates a DishReceiver for the "ANDROID.ACTION.COLLECTION_DISHES_ACTION" broadcast in onCreate
 * and unregisters it from the activity in onDestroy. Both refresh callbacks do nothing, and
 * canLoad is set once the activity exists.
 */
package com.sytavel.ui.collect;

import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class CollectDishFragment extends CollectSuperFragment{

	private DishReceiver dishReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The null check keeps one receiver per fragment instance.
		if(dishReceiver ==null){
			IntentFilter filter = new IntentFilter();
			filter.addAction("ANDROID.ACTION.COLLECTION_DISHES_ACTION");
			dishReceiver = new DishReceiver(this, filter);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering goes through getActivity(), so it relies on the fragment still having its
		// activity in onDestroy.
		if(dishReceiver != null)
			getActivity().unregisterReceiver(dishReceiver);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		canLoad = true;
	}


}
