/*
 * Shows a paged list of shops, with pull-to-refresh at both ends. onCreate swaps the layout's
 * ListView for a PullToRefreshListView and loads page 1. loadShopList posts type, pageSize and
 * currentPage as JSON to the prize URL, and onShopListLoaded either replaces or appends the
 * adapter's shops. refreshMode and currentPage are shared state: each pull sets both before
 * loading, and the returned page count then decides whether pulling up stays enabled.
 */
package com.sytavel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.adapter.ShopAdapter;
import com.sytavel.ui.models.ShopInfo;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.LanguageManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityGoldList extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	// 0 replaces the list with the loaded page, 1 appends the page to it
	public int refreshMode;
	
	protected PullToRefreshListView shopListView;
	protected View progressView;
	protected View emptyView;
	
	private ListView refreshableListView;
	private ShopAdapter shopAdapter;
	
	ShopInfo shopInfo;
	private int currentPage = 1;
	int pageSize = 20;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_list);
		
		((TextView)findViewById(R.id.tvTitle)).setText(LanguageManager.getText("luckyRotaryTable"));
		
		refreshMode = 0;

		progressView = findViewById(R.id.progressView);
		emptyView = findViewById(R.id.emptyView);
		
		findViewById(R.id.btnClose).setOnClickListener(new GoldListCloseListener(this));
		
		// The replacement takes the old list's index and layout params, so it lands in the same
		// place in the layout.
		ListView list = (ListView) findViewById(android.R.id.list);
		 ViewGroup parent = (ViewGroup) list.getParent();
         
         // Remove ListView and add PullToRefreshListView in its place
         int lvIndex = parent.indexOfChild(list);
         parent.removeViewAt(lvIndex);
         shopListView = new PullToRefreshListView(this);
         refreshableListView = shopListView.getRefreshableView();
         parent.addView(shopListView, lvIndex, list.getLayoutParams());
         
         // Starts with both pulls enabled; onShopListLoaded narrows this once it knows whether
         // this is the last page.
         shopListView.setMode(PullToRefreshBase.Mode.BOTH);
         shopListView.setShowIndicator(false);
         ((ListView)shopListView.getRefreshableView()).setDivider(null);
         ((ListView)shopListView.getRefreshableView()).setDividerHeight(0);
         ((ListView)shopListView.getRefreshableView()).setCacheColorHint(0);
         ((ListView)shopListView.getRefreshableView()).setBackgroundColor(0);
         shopListView.setOnRefreshListener(this);
         
         ((ListView)shopListView.getRefreshableView()).setEmptyView(emptyView);
         
         
		
		shopAdapter = new ShopAdapter(this); 
		refreshableListView.setAdapter(shopAdapter);		
		
		loadShopList();
	}

	
	public void loadShopList() {
		try {
			JSONObject params = new JSONObject();
			params.put("type","shopList");
			params.put("pageSize",pageSize);
			params.put("currentPage",currentPage);
			
			GsonRequest<ShopInfo> shopListRequest = new GsonRequest<ShopInfo>(ApiUrls.prizeUrl, params, ShopInfo.class, new GoldListShopInfoCallback(this));
			UIApplication.getInstance().addToRequestQueue(shopListRequest);
		} catch (JSONException e) {
			// Stops the refresh indicator so that a failure to build the parameters does not leave
			// the list stuck refreshing.
			shopListView.onRefreshComplete();
			e.printStackTrace();
		}
		
	}

	public void onShopListLoaded(List<ShopInfo.Shop> shops, int totalPage) {
		
		if(refreshMode == 0){
			shopAdapter.setShops(shops);
		}else{
			shopAdapter.addShops(shops);
		}
		
		// Pull-up stays on only while pages remain: with totalPage 3, page 2 keeps BOTH and page 3
		// switches to PULL_FROM_START.
		if(totalPage > currentPage){
			shopListView.setMode(PullToRefreshBase.Mode.BOTH);
		}else{
			shopListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshMode = 0;
		// Pull-down restarts from page 1 in replace mode.
		currentPage = 1;
		loadShopList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshMode = 1;
		// Pull-up advances the page before loading and appends the result.
		currentPage += 1;
		loadShopList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			// An OK result for request 152 reloads from the first page, replacing the list.
			if(requestCode == 152){
				refreshMode = 0;
				currentPage = 1;
				loadShopList();
			}
		}
		
	}
}
