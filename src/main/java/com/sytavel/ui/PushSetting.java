/*
 * Shows restaurants handed over by the previous screen and posts which of them have their push
 * flag (isPushInfo) set. onCreate reads paging data and the list from the Intent and gives the
 * adapter clones, so the incoming list keeps its objects. initViews swaps the layout's ListView
 * for a pull-to-refresh list whose pull-up mode depends on whether more pages remain. The pull
 * handlers reset or advance the page and call loadRestaurants. The sure button posts the add and
 * delete shop-id arrays, and leaving returns paging data and a list with RESULT_OK.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.adapter.RestaurantAdapter;
import com.sytavel.ui.models.BaseModel;
import com.sytavel.ui.models.CollectRestaurantInfo;
import com.sytavel.ui.models.SingleRestaurantInfos.RestaurantInfo;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.LoadType;
import com.sytavel.util.Logger;
import com.sytavel.util.NetworkUtil;
import com.sytavel.util.location.LocationHelper;
import com.sytavel.util.location.LocationProvider;
import com.sytavel.widget.CheckAlterDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushSetting extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {
	
	protected int pageSize;								//页面展示记录数
	protected RestaurantAdapter restaurantAdapter;		//餐厅列表对应的Adapter组件
	protected ArrayList<RestaurantInfo> restaurantList;	//列表展示及编辑用的数据副本，传递给Adapter
    protected ArrayList<RestaurantInfo> resultList;			//上级界面传入的原始数据
	protected View placeholderView;						//处于加载状态时显示的组件
	protected TextView emptyText;						//列表为空时显示的组件
	protected Button sureButton;						//数据提交按钮
    PullToRefreshListView listView;
	/**
	 * Last page loaded, 1-based; pageCount is the total and is at least 1 after onCreate.
	 */
	int currentPage = 1;
	int offset=0;									  //已经加载的数据量
	int pageCount = 1;
	LoadType loadType = LoadType.TYPE_DEFAULT;		  //数据加载类型
	private boolean isLoading = false;					//当前是否正在加载数据
	protected int dataType = 0;						//数据类型标志

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restaurant_push_setting);

		//获取页码信息、缓存数据，并对相关视图组件进行初始化
		currentPage = getIntent().getIntExtra("currentPage", 1);
		// pageSize defaults to 50 and is sent unchanged with every page request.
		pageSize = getIntent().getIntExtra("pageSize", 50);
		pageCount = getIntent().getIntExtra(
				"pageCount", 1);
		if(pageCount == 0){//如果没有数据，就认为总页数为1，防止上滑进行翻页动作
			pageCount = 1;
		}
		
		
		// Must be present: the copy loop below iterates it without a null check.
		resultList = (ArrayList<RestaurantInfo>) getIntent().getSerializableExtra("RestaurantInfo");
		
		restaurantList = new ArrayList<>();
		for (RestaurantInfo element :resultList) {
			// Each element is replaced by its clone(), so the adapter works on restaurantList
			// while resultList keeps the objects the caller passed in.
			RestaurantInfo restaurantInfo = element.clone();
			restaurantList.add(restaurantInfo);
		}
		initViews();
	}
	
	//推送设置页面初始化
	@Override
	public void initViews(){
		super.initViews();

		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(LanguageManager.getText("restaurantPushSettings"));
		
		sureButton = (Button)findViewById(R.id.search_server_btn2);
		sureButton.setText(LanguageManager.getText("sure"));
		sureButton.setTextColor(getResources().getColor(R.color.order_black));
		placeholderView = findViewById(R.id.placeholder_layout);
		emptyText = (TextView) findViewById(R.id.placeholder_empty);
        ListView defaultListView = (ListView) findViewById(android.R.id.list);

        //默认添加的ListView替换为带有下拉刷新功能的自定义组件
        ViewGroup parent = (ViewGroup) defaultListView.getParent();
        // The pull-to-refresh view takes the old ListView's slot, with the same child index and
        // layout params, so the layout around it is unchanged.
        int index = parent.indexOfChild(defaultListView);
        parent.removeViewAt(index);
        listView = new PullToRefreshListView(self);
        parent.addView(listView, index, defaultListView.getLayoutParams());
        
        //设置ListView的相关属性
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setShowIndicator(false);
        listView.setPadding(CommonUtils.dpToPx(10.0F),0, CommonUtils.dpToPx(10.0F), 0);
        listView.getRefreshableView().setDivider(getResources().getDrawable(R.color.list_devider));
        listView.getRefreshableView().setDividerHeight(1);
        // No cache color hint and a fully transparent background, so the parent background shows
        // through the rows.
        listView.getRefreshableView().setCacheColorHint(0);
        listView.getRefreshableView().setBackgroundColor(0x00000000);
        listView.setOnRefreshListener(this);
        listView.getRefreshableView().setEmptyView(emptyText);
        
        //设置未查询到结果时的提示信息、进度条信息
        emptyText.setText(LanguageManager.getText("noData"));
		placeholderView.setVisibility(View.VISIBLE);
        
        //初始化Adapter，并设置给ListView
		restaurantAdapter = new RestaurantAdapter(self, restaurantList);
		listView.getRefreshableView().setAdapter(restaurantAdapter);
		Logger.debug("dataType-->>"+dataType+"  "+currentPage+"   "+pageCount+"  "+(restaurantList != null));
			if(restaurantList != null){//如果已经有数据缓存
		 		restaurantAdapter.setRestaurants(restaurantList);//将缓存数据展示到界面上
				placeholderView.setVisibility(View.GONE);//隐藏进度条
			}else{
				try {
					loadRestaurants();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		
		//如果已经加载的页数已经达到实际总页数，则不允许进行上滑动作
		if(currentPage == pageCount){
			// Example: currentPage 1 with pageCount 1 allows pull-down only; currentPage 1 with
			// pageCount 3 allows both directions, so pulling up loads page 2.
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}else{
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}
		// The sure button shows only when there is at least one restaurant to save.
		if(restaurantList != null && restaurantList.size() > 0){
			sureButton.setVisibility(View.VISIBLE);
		}else{
			sureButton.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Builds the page request. Longitude and latitude come from the active location provider, or
	 * are empty strings when there is none, plus page, listtype 3, pageSize and getDataType
	 * "list". The request is queued on the application-wide queue and the method returns at once.
	 * CollectRestaurantListener handles the reply, and the callers set loadType and offset
	 * beforehand.
	 */
	public void loadRestaurants() throws JSONException{
		JSONObject params = new JSONObject();
        LocationProvider locationProvider = LocationHelper.getInstance().getActiveProvider();
        if (locationProvider == null) {
        	params.put("longitude", "");
    		params.put("latitude", "");
        } else {
        	params.put("longitude", locationProvider.getLongitude());
    		params.put("latitude", locationProvider.getLatitude());
        }
		params.put("page", currentPage);
		params.put("listtype", 3);
		params.put("pageSize", pageSize);
		params.put("getDataType", "list");
		GsonRequest<CollectRestaurantInfo> request = new GsonRequest<CollectRestaurantInfo>(
				ApiUrls.myFavoriteUrl, 
				params, 
				CollectRestaurantInfo.class, 
				new CollectRestaurantListener(this)
				);		
		UIApplication.getInstance().addToRequestQueue(request);//请求网页
	}
	
	@Override
	public void onPullDownToRefresh(
			com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
        //检查是否已连网
        if(NetworkUtil.isNetworkAvailable(self)){
        	// A pull while loading only shows a toast and ends the refresh indicator.
        	if(isLoading){
        		CommonUtils.showToast(LanguageManager.getText("dinnerRoomViewControlerLoading"), Toast.LENGTH_SHORT);
    			listView.onRefreshComplete();
    		}else{
    			// Pull-down restarts from page 1 with offset 0 and the default load type.
    			loadType = LoadType.TYPE_DEFAULT;    
    			offset=0;
    			currentPage = 1;
    			try {
					loadRestaurants();
				} catch (JSONException e) {
					e.printStackTrace();
				}
    		}
        }else{
        	listView.onRefreshComplete();
    		CheckAlterDialog.showAlterDialog(self, getSupportFragmentManager(), LanguageManager.getText("settingNetworkConnectionKey"));
        }
	}
	
	@Override
	public void onPullUpToRefresh(
			com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
		//是否已经加载到所有页？
		if(currentPage< pageCount){
			//检查是否已连网
	        if(NetworkUtil.isNetworkAvailable(self)){
	        	if(isLoading){
	        		CommonUtils.showToast(LanguageManager.getText("dinnerRoomViewControlerLoading"), Toast.LENGTH_SHORT);
	    			listView.onRefreshComplete();	    			
	    		}else{
	    			loadType = LoadType.TYPE_CONDITION01;	
	    	      // Pull-up keeps the rows already shown: offset becomes the adapter's row count
	    	      // and the next page is requested. For example, 50 rows on page 1 of 3 give
	    	      // offset 50 and page 2.
	    	      offset = restaurantAdapter.getCount() ;
	    		  currentPage = currentPage + 1;
	    			try {
						loadRestaurants();
					} catch (JSONException e) {
						e.printStackTrace();
					}
	    		}
	        }else{
	        	listView.onRefreshComplete();
	    		CheckAlterDialog.showAlterDialog(self, getSupportFragmentManager(), LanguageManager.getText("settingNetworkConnectionKey"));
	        }	
		}else if(restaurantList != null && restaurantList.size() > 0){
			listView.onRefreshComplete();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_server_btn2:
			//保存餐厅推送设置
			if(restaurantList == null || restaurantList.size() == 0)return;
			saveRestaurantPush();
			break;
		// Any other click on this listener returns RESULT_OK with the paging data and resultList,
		// the list as it came in rather than the edited copies.
		default:
		      Intent intent = new Intent();//创建返回结果用的意图对象
			  intent.putExtra("currentPage", currentPage);//置当前已加载的最后一页页码
			  intent.putExtra("pageSize", pageSize);		//设置页面每页展示记录数
			  intent.putExtra("pageCount", pageCount);		//设置页面总页数
			  intent.putExtra("RestaurantInfo", resultList);  //设置餐厅推送页面请求的数据list集合
			  setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	/**
	 * Sorts every restaurant in the list into one of two arrays by its isPushInfo flag: 0 goes to
	 * shopIdsDel, any other value to shopIdsAdd. For example, flags 0, 1, 0 for shops A, B, C send
	 * shopIdsDel [A, C] and shopIdsAdd [B]. PushSettingListener handles the reply.
	 */
	public void saveRestaurantPush(){
		try {
			ApiRequest request = new ApiRequest<BaseModel>(this);
			JSONObject params = new JSONObject();
			JSONArray deleteArray = new JSONArray();
			JSONArray addArray = new JSONArray();
			for (RestaurantInfo info : restaurantList) {
				if (info.isPushInfo == 0) {
					deleteArray.put(info.shopID);
				} else {
					addArray.put(info.shopID);
				}
			}
			params.put("shopIdsDel", deleteArray);//删除的推送商店id数组
			params.put("shopIdsAdd", addArray);//新增的推送商店id数组
			request.send(
					ApiUrls.pushInfoUrl, 
					params, 
					BaseModel.class);
			request.setCallback(new PushSettingListener(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override 
	public void onBackPressed()
	{
		  // Unlike the default click path, back returns restaurantList, the edited copies, with
		  // RESULT_OK; the normal back handling then finishes the screen.
		  Intent intent = new Intent();//创建返回结果用的意图对象
		  intent.putExtra("currentPage", currentPage);//置当前已加载的最后一页页码
		  intent.putExtra("pageSize", pageSize);		//设置页面每页展示记录数
		  intent.putExtra("pageCount", pageCount);		//设置页面总页数
		  intent.putExtra("RestaurantInfo", restaurantList);  //设置餐厅推送页面请求的数据list集合
		  setResult(RESULT_OK, intent);
	    super.onBackPressed();
	}		
	
}
