/*
 * Shows a paged, pull-to-refresh list of points records, either for the logged-in user (dataType
 * 0) or for a shop (dataType 1, with shopId taken from the intent). initViews builds the
 * PullToRefreshListView in code and sends the first request. Pulling down reloads page 1; pulling
 * up asks for the next page while page is below pageCount. Before each request, page, itemOffset
 * and requestType are set and loading becomes true. Responses go to IntegralListener, which
 * receives this activity.
 */
package com.sytavel.ui;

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
import com.sytavel.ui.member.MemberIntegralAdapter;
import com.sytavel.ui.models.MemberIntegralInfo;
import com.sytavel.ui.models.MemberIntegralItem;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.LoadType;
import com.sytavel.util.Logger;
import com.sytavel.util.NetworkUtil;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantIntegral extends BaseActivity implements View.OnClickListener,
	PullToRefreshBase.OnRefreshListener2<ListView>{

	@Override
	public void onClick(View v) {
		finish();
	}
	/**
	 * Taken from the intent and shown in the header for shop data.
	 */
	protected String score;
	protected TextView headerText;
	protected View loadingView;
	protected TextView emptyView;
	/**
	 * Still null when the adapter is created with it in initViews.
	 */
	ArrayList<MemberIntegralItem> items;
	MemberIntegralAdapter adapter;
	PullToRefreshListView listView;
	/**
	 * The page being requested, counted from 1. With the starting pageCount of 1, pulling up
	 * requests nothing more.
	 */
	int page = 1;
	/**
	 * Set to 0 on a reload and to the adapter's row count before a next-page request.
	 */
	int itemOffset = 0;
	int pageCount = 1;
	LoadType requestType = LoadType.TYPE_DEFAULT;
	/**
	 * Set true when a request starts; while it is true, both pull handlers only show a toast.
	 */
	boolean loading = false;
	protected int dataType = 0;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_restaurant_integral);
		dataType = getIntent().getIntExtra("dataType", 0);
		score = getIntent().getStringExtra("score");
		page = 1;
		initViews();
		
	}

	@Override
	public void initViews() {
		super.initViews();
		TextView tv = (TextView)findViewById(R.id.title);
		tv.setText(getIntent().getStringExtra("title"));
		loadingView = findViewById(R.id.loading);
		emptyView = (TextView) findViewById(R.id.nodata);
		headerText = (TextView) findViewById(R.id.header);		
		// The user's score comes from UserPrefs; a shop's score comes from the score intent extra.
		headerText.setText(dataType == 0? LanguageManager.getTexts(new String[]{"memberIntegral","："})+UserPrefs.getScore() : LanguageManager.getTexts("adminVBtnT0", "integral","：")+score);
		ViewGroup container = (ViewGroup) findViewById(2131361817);
		listView = new PullToRefreshListView(self);
		container.addView(listView);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setShowIndicator(false);
		listView.setPadding(CommonUtils.dpToPx(10.0F), 0, CommonUtils.dpToPx(10.0F), 0);
		((ListView)(listView.getRefreshableView())).setDivider(getResources().getDrawable(2131230731));
		((ListView)(listView.getRefreshableView())).setDividerHeight(1);
		((ListView)(listView.getRefreshableView())).setCacheColorHint(0);
		((ListView)(listView.getRefreshableView())).setBackgroundColor(0);
		listView.setOnRefreshListener(this);
		((ListView)(listView.getRefreshableView())).setEmptyView(emptyView);
		emptyView.setText(null);
		loadingView.setVisibility(View.VISIBLE);
		adapter = new MemberIntegralAdapter(self, getSupportFragmentManager(), items,dataType);
		((ListView)(listView.getRefreshableView())).setAdapter(adapter);
		Logger.debug("dataType-->>"+dataType);
		try {
			requestIntegralLogs();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void requestIntegralLogs() throws JSONException {
		loading=true;
		JSONObject params = new JSONObject();
		//type用户积分 userIntegralLogs ，商家 ：shopIndegralLog
		//shopId商家才有
		params.put("type",dataType==0?"userIntegralLogs":"shopIndegralLog");
		// The page number is sent as is, so the first request asks for page 1.
		params.put("currentPage", page);
		if(dataType==1){
			params.put("shopId", getIntent().getStringExtra("shopId"));
		}
		
		GsonRequest<MemberIntegralInfo> request = new GsonRequest<MemberIntegralInfo>(
				ApiUrls.integralUrl, 
				params, 
				MemberIntegralInfo.class,
				new IntegralListener(this));
		UIApplication.getInstance().addToRequestQueue(request);
	};
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A reload goes back to page 1 with offset 0 and the default load type. While a request is
		// in flight, it only shows a toast and closes the refresh spinner.
		if (NetworkUtil.isNetworkAvailable(self) ) {
			if (loading) {
				CommonUtils.showToast(LanguageManager.getText("dinnerRoomViewControlerLoading"), 0);
				listView.onRefreshComplete();
			} else {
				requestType = LoadType.TYPE_DEFAULT;
				itemOffset = 0;
				page = 1;
				try {
					requestIntegralLogs();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			listView.onRefreshComplete();
			CheckAlterDialog.showAlterDialog(self, getSupportFragmentManager(), LanguageManager.getText("settingNetworkConnectionKey"));
		}
			
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For example, with page 2 and pageCount 3, itemOffset takes the current row count and
		// page 3 is requested with TYPE_CONDITION01. On the last page the spinner is closed only
		// if the list has items.
		if (page<pageCount) {
			if (NetworkUtil.isNetworkAvailable(self)) {
				if (loading) {
					CommonUtils.showToast(LanguageManager.getText("dinnerRoomViewControlerLoading"), 0);
					listView.onRefreshComplete();
				} else {
					requestType = LoadType.TYPE_CONDITION01;
					itemOffset = adapter.getCount();
					page = page+ 1;
					try {
						requestIntegralLogs();
					} catch (JSONException e) {
						e.printStackTrace();
					}							
				}
			} else {
				listView.onRefreshComplete();
				CheckAlterDialog.showAlterDialog(self, getSupportFragmentManager(), LanguageManager.getText("settingNetworkConnectionKey"));
			}
		} else if(items!=null&&items.size()>0) {
			listView.onRefreshComplete();
		} 
	
	}
}
