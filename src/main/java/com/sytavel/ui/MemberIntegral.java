/*
 * Shows the member's points balance above a paged, pull-to-refresh list of point records. The
 * dataType intent extra picks the request: 0 asks for the points list, any other value for the
 * log, with shopId sent when it is 1. applyLocale posts the request for the current page and hands
 * the reply to MemberIntegralCallback. The pull handlers share page, offset, loadType and the
 * loading flag: pull-down resets to page 1, pull-up moves on one page while page is below
 * pageCount, and neither sends a request while loading is true.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.member.IntegralAdapter;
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

public class MemberIntegral extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	
	protected TextView integralText;
	protected TextView emptyText;
	protected Button convertButton;
	protected View loadingView;
	/**
	 * 0 requests the points list; any other value requests the log.
	 */
	protected int dataType = 0;

	PullToRefreshListView listView;
	ArrayList<MemberIntegralItem> items;
	IntegralAdapter adapter;
	/**
	 * page is the 1-based page to request. offset holds the adapter row count when a next page is
	 * asked for. pageCount bounds pull-up paging and starts at 1, so pull-up does nothing until it
	 * is raised.
	 */
	int page = 1;
	int offset = 0;
	int pageCount = 1;
	
	/**
	 * TYPE_DEFAULT marks a reset to page 1 and TYPE_CONDITION01 a next-page request.
	 */
	LoadType loadType = LoadType.TYPE_DEFAULT;
	/**
	 * Set true when a request is queued; both pull handlers check it so requests do not overlap.
	 */
	boolean loading = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_integral);
		dataType = getIntent().getIntExtra("dataType", 0);
		page = 1;
		initViews();
	}
	
	@Override
	public void initViews() {
		super.initViews();
		
		((TextView)findViewById(R.id.tvTitle)).setText(LanguageManager.getText("myIntegral"));
		
		loadingView = findViewById(R.id.layoutLoading);
		emptyText = (TextView)findViewById(R.id.emptyText);
		integralText = (TextView)findViewById(R.id.textScore);
		
		convertButton = (Button)findViewById(R.id.buttonConvert);
		convertButton.setText(LanguageManager.getText("convert"));
		// The balance comes from stored preferences, not from the request, after the localized
		// label and a full-width colon.
		integralText.setText(LanguageManager.getTexts(new String[]{"memberIntegral", "："}) + UserPrefs.getScore());
		convertButton.setOnClickListener(this);
		
		ViewGroup overview = (ViewGroup)findViewById(R.id.layoutIntegral);
		// The list is built in code and added to the layoutIntegral container; Mode.BOTH allows
		// both pull-down and pull-up.
		listView = new PullToRefreshListView(self);
		overview.addView(listView);
		listView.setMode(Mode.BOTH);
		listView.setShowIndicator(false);
		listView.setPadding(CommonUtils.dpToPx(10.0F), 0, CommonUtils.dpToPx(10.0F), 0);
		listView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.light_line_bg));
		listView.getRefreshableView().setDividerHeight(0);
		listView.getRefreshableView().setCacheColorHint(0);
		listView.getRefreshableView().setBackgroundColor(0x00000000);
		listView.setOnRefreshListener(this);
		// emptyText shows while the adapter has no rows; its text is cleared so it stays blank
		// during the first load.
		listView.getRefreshableView().setEmptyView(emptyText);
		loadingView.setVisibility(View.VISIBLE);
		adapter = new IntegralAdapter(self, getSupportFragmentManager(), items, dataType);
		listView.getRefreshableView().setAdapter(adapter);
		emptyText.setText(null);
		
		Logger.debug("dataType-->>" + dataType);
		try {
			applyLocale();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets loading before queueing, so a pull made while the request is in flight is turned away.
	 * For example, dataType 1 and page 2 send the log type, currentPage 2 and the shopId extra. A
	 * JSONException goes to the caller, and every caller here only prints it.
	 */
	public void applyLocale() throws JSONException {
		loading = true;
		
		JSONObject jsonObject = new JSONObject();			
		jsonObject.put("type", dataType==0 ? "shopListIntegral" : "shopIndegralLog");
		jsonObject.put("currentPage", page);
		if (dataType == 1) {
			jsonObject.put("shopId", getIntent().getStringExtra("shopId"));
		}
		
		GsonRequest<MemberIntegralInfo> req = new GsonRequest<MemberIntegralInfo>(ApiUrls.integralUrl, jsonObject, MemberIntegralInfo.class, new MemberIntegralCallback(this));
		UIApplication.getInstance().addToRequestQueue(req);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With no network the spinner stops and an alert shows. While a load runs, a toast shows
		// and the spinner stops. Otherwise paging state is reset and page 1 is requested again.
		if (NetworkUtil.isNetworkAvailable(self)) {
			if (loading) {
				CommonUtils.showToast(LanguageManager.getText("dinnerRoomViewControlerLoading"), Toast.LENGTH_SHORT);
				listView.onRefreshComplete();
			} else {
				loadType = LoadType.TYPE_DEFAULT;
				offset = 0;
				page = 1;
				try {
					applyLocale();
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
		// Example: page 2 and pageCount 3 set offset to the current row count and page to 3, then
		// send a request; at page 3 this branch is skipped.
		if (page < pageCount) {//还有数据
			if (NetworkUtil.isNetworkAvailable(self)) {
				if (loading) {
					CommonUtils.showToast(LanguageManager.getText("dinnerRoomViewControlerLoading"), Toast.LENGTH_SHORT);
					listView.onRefreshComplete();
				} else {
					loadType = LoadType.TYPE_CONDITION01;
					offset = adapter.getCount();
					page++;
					try {
						applyLocale();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}			
			} else {
				listView.onRefreshComplete();
				CheckAlterDialog.showAlterDialog(self, getSupportFragmentManager(), LanguageManager.getText("settingNetworkConnectionKey"));
			}
		} else {
			// At the last page the spinner is stopped only when rows exist.
			if (items != null && items.size() > 0) {
				listView.onRefreshComplete();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonIntegralDetails: {
			Intent intent = new Intent();
			intent.putExtra("dataType", 0);
			intent.putExtra("title", LanguageManager.getText("myIntegral"));
			intent.setClass(self, RestaurantIntegral.class);
			startActivity(intent);
			break;
		}
		case R.id.buttonConvert: {
			Intent intent = new Intent(self, MyEcouponShop.class);
			intent.putExtra("whereFrom", 1);
			intent.putExtra("shopId", "20");
			startActivity(intent);
		}
			break;
		default:
			// Every view id other than the two above closes the screen.
			finish();
			break;
		}
	}
}
