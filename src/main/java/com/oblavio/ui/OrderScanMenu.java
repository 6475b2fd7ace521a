/*
 * Shows one shop's menu in a list fragment and fills it from a background load. onCreate reads the
 * shop id, then setupContent adds the list fragment under the tag "OrderScanMenuList" and starts
 * loader 1. handleLoadResult finds the fragment again by that tag to hand it the menu.
 * showItemPicker opens a picker dialog whose kind depends on the dish type.
 */
package com.oblavio.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;
import com.oblavio.entity.LoadResult;
import com.oblavio.ui.model.CookbookListInfo;
import com.oblavio.ui.orderscanmenu.OrderScanMenuList;
import com.oblavio.ui.orderscanmenu.OrderScanMenuSetMealPicker;
import com.oblavio.ui.orderscanmenu.OrderScanMenuStylePicker;
import com.oblavio.util.ToastUtils;

import roboguice.inject.InjectView;

@SuppressLint("Recycle") 
public class OrderScanMenu extends BaseActivity implements LoaderManager.LoaderCallbacks<LoadResult> {
	/**
	 * Holds this activity and is passed as the second argument of the loader.
	 */
	OrderScanMenu activity;
	/**
	 * Read from the "shopId" extra but passed to the fragment under "ShopId", so the two keys
	 * differ in case.
	 */
	String shopId;
	
	@InjectView(R.id.id_actionbar) private ActionBar actionBar;	
	@InjectView(R.id.login_status) private View loginStatusView;
	
	@Override
	public void onLoadFinished(Loader<LoadResult> loader, LoadResult loadResult) {
	    handleLoadResult(loader, loadResult);
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_menu);
		activity = this;
		Intent intent = getIntent();
		shopId = intent.getStringExtra("shopId");
		setupContent(savedInstanceState);
	}
	
	private void setupContent(Bundle savedInstanceState) {
		actionBar.setHomeAction(new ScanMenuHomeAction(this));
		// The fragment is added only on a fresh start, because on recreation the fragment manager
		// restores it with its tag and adding it again would leave two copies.
		if (savedInstanceState == null) {
			OrderScanMenuList fileList = new OrderScanMenuList();
			Bundle bundle = new Bundle();
			bundle.putString("ShopId", shopId);
			fileList.setArguments(bundle);

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.id_layout_fragment_container1, fileList, "OrderScanMenuList");
			ft.addToBackStack(null);
			ft.commit();
		}
		
		// initLoader reattaches to a running loader with id 1 after recreation instead of starting
		// a new one, and handleLoadResult checks for that same id.
		getSupportLoaderManager().initLoader(1, null, this);
	}
	
	@Override
	public Loader<LoadResult> onCreateLoader(int id, Bundle args) {
		return new ScanOrderMenuLoader(this, activity);
    }

	public void handleLoadResult(Loader<LoadResult> loader, LoadResult loadResult) {
		// The progress view is hidden whatever the outcome.
		loginStatusView.setVisibility(View.GONE);
		// The menu goes to the fragment only for loader 1 with a non-null menu list. Otherwise the
		// result's message is toasted if it is non-empty, and nothing is shown for a null result.
		if (loader.getId() == 1 && loadResult != null && loadResult.getData().getMenuList() != null) {
			((OrderScanMenuList) getSupportFragmentManager().findFragmentByTag("OrderScanMenuList"))
					.showMenu(this, loadResult.getData().getMenuList());
		} else if (loadResult != null && !TextUtils.isEmpty(loadResult.getMessage())) {
			ToastUtils.showToast(loadResult.getMessage(), Toast.LENGTH_SHORT);
		}
	}
	

	@Override
	public void onLoaderReset(Loader<LoadResult> loader) {
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean ret = false;
		OrderScanMenuList fragment = (OrderScanMenuList) getSupportFragmentManager().findFragmentByTag("OrderScanMenuList");
		// On the first back press, with repeat count 0, the activity finishes when the list
		// fragment is missing or visible, and the method returns false. Any other key goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (fragment== null || (fragment != null && fragment.isVisible()   )) {
				activity.finish();
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	public void showItemPicker(CookbookListInfo menu) {
		// Rapid repeated taps are ignored so that only one picker opens.
		if (ToastUtils.isFastDoubleClick()) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		// Dish type 0 opens the style picker; any other value opens the set-meal picker, each
		// under its own tag.
		if (menu.getDishType() == 0) {
			Fragment prev = fm.findFragmentByTag("OrderingOneExpandableDialog");
			if (prev != null) {
				fm.beginTransaction().remove(prev);
			}
			DialogFragment pickNumberDialog = OrderScanMenuStylePicker.newInstance(menu);
			pickNumberDialog.show(fm, "OrderingOneExpandableDialog");
		} else {
			Fragment prev = fm.findFragmentByTag("OrderingSetMealPickerExpandableDialog");
			if (prev != null) {
				fm.beginTransaction().remove(prev);
			}
			DialogFragment pickNumberDialog = OrderScanMenuSetMealPicker.newInstance(menu);
			pickNumberDialog.show(fm, "OrderingSetMealPickerExpandableDialog");
		}
	} 

}
