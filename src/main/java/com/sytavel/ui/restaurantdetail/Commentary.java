/*
 * Shows one shop's comments in a pull-to-refresh list that loads them page by page. onCreate reads
 * the shop id from the fragment arguments and builds a receiver for the restaurant-update action.
 * onActivityCreated sets up the list and adapter, then either requests page one or reuses comments
 * already held. requestComments posts the page, type and id to the comment-list URL through the
 * application's request queue, and CommentaryLoadListener handles the reply. Pulling down restarts
 * at page one, and pulling up asks for the next page. The shared loading flag stops a second
 * request while one is running.
 */
package com.sytavel.ui.restaurantdetail;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.sytavel.ApiUrls;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.CommentInfos;
import com.sytavel.ui.models.commentItem;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.LoadType;
import com.sytavel.util.NetworkUtil;
import com.sytavel.widget.CheckAlterDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Commentary extends PullToRefreshListFragment implements OnRefreshListener2<ListView>{
	
	PullToRefreshListView listView;
	/**
	 * One-based number of the page to request next; requestComments sends it as "page".
	 */
	int pageNo = 1;
	/**
	 * Number of items already shown before this request: 0 after a pull-down, or the adapter's
	 * count after a pull-up.
	 */
	int loadedCount = 0;
	private int pageSize = 50;
	/**
	 * Starts at 1, so until something raises it a pull-up only ends the refresh animation.
	 */
	int totalPages = 1;
	/**
	 * TYPE_DEFAULT marks a reload from page one, and TYPE_CONDITION01 marks a page appended by
	 * pull-up.
	 */
	LoadType loadType = LoadType.TYPE_DEFAULT;
	/**
	 * Comments already received; a non-null list lets onActivityCreated skip the network request.
	 */
	ArrayList<commentItem> comments;
	CommentAdapter adapter;
	private String shopId;
	private CommentaryRefreshReceiver networkReceiver;
	/**
	 * Set true just before each request; while it is true, both pull handlers show a toast and end
	 * the refresh instead of sending another request.
	 */
	boolean loading = false;
	
	@Override
	public void onAttach(Activity activity) {		
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		 
		super.onCreate(savedInstanceState);
		pageNo=1;
		shopId = getArguments().getString("shopId");
		if(networkReceiver==null){
			IntentFilter filter=new IntentFilter();
			filter.addAction("ANDROID.ACTION.UPDATE_RESTAURANT_ACTION");
			networkReceiver=new CommentaryRefreshReceiver(this, filter);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {	
		super.onActivityCreated(savedInstanceState);		
		listView = (PullToRefreshListView)getPullToRefreshListView();
		listView.setMode(Mode.BOTH);
		listView.setShowIndicator(false);
		((ListView)listView.getRefreshableView()).setDivider(null);
		((ListView)listView.getRefreshableView()).setBackgroundColor(Color.TRANSPARENT);
		((ListView)listView.getRefreshableView()).setCacheColorHint(Color.TRANSPARENT);
		listView.setOnRefreshListener(this);
		adapter = new CommentAdapter(getActivity(), new ArrayList<commentItem>());
		((ListView)listView.getRefreshableView()).setAdapter(adapter);
		setEmptyText(LanguageManager.getText("noData"));
		// Keeps the list hidden until data is available.
		setListShown(false);
		try {
			// The first time through, comments is null, so page one is fetched; a non-null value
			// from earlier is shown straight away.
			if (comments == null){
				requestComments();
			}else{
				setListShown(true);
				adapter.setComments(comments);
				((ListView)listView.getRefreshableView()).setAdapter(adapter);
			}
		} catch (JSONException e) {			
			e.printStackTrace();
		}
		
	}	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 32 with RESULT_OK, only the rows are redrawn from the adapter's current
		// data; nothing is fetched again.
		if(32==requestCode){
			if(resultCode==Activity.RESULT_OK){
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	public void requestComments() throws JSONException{
		loading = true;
		JSONObject params = new JSONObject();
		// The request body is a JSON object of the form {"page": n, "type": "shop", "id": shopId}.
		params.put("page", pageNo);
		params.put("type", "shop");
		params.put("id", shopId);
		GsonRequest<CommentInfos> myReq = new GsonRequest<CommentInfos>(ApiUrls.commentListUrl,params,CommentInfos.class, new CommentaryLoadListener(this));
		UIApplication.getInstance().addToRequestQueue(myReq);		
	}

	// Pull down: reload from the first page
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {		
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			// A pull made while a request is in flight is turned away, and onRefreshComplete
			// clears the spinner the pull started.
			if(loading){
				CommonUtils.showToast(LanguageManager.getText("dinnerRoomViewControlerLoading"), Toast.LENGTH_SHORT);
				listView.onRefreshComplete(); 
			}else{
				// Resetting to page 1 with loadedCount 0 marks the reply as a full reload.
				loadType = LoadType.TYPE_DEFAULT;
				loadedCount =0;
				pageNo=1;
				try {
					requestComments();
				} catch (JSONException e) {					
					e.printStackTrace();
				}
			}
		} else {
			listView.onRefreshComplete(); 
			CheckAlterDialog.showAlterDialog(getActivity(), getChildFragmentManager(), LanguageManager.getText("noNetwork"));
		}
		
	}

	// Pull up: load the next page, if there is one
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {		
		// For example, pageNo 2 and totalPages 3 lets the pull fetch page 3, while pageNo 3 only
		// stops the spinner.
		if(pageNo < totalPages){
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				if(loading){
					CommonUtils.showToast(LanguageManager.getText("dinnerRoomViewControlerLoading"), Toast.LENGTH_SHORT);
					listView.onRefreshComplete(); 
				}else{
					loadType = LoadType.TYPE_CONDITION01;
					// Records how many rows are already shown, for example 50 after page one, and
					// then moves pageNo from 1 to 2.
					loadedCount =adapter.getCount();
					pageNo++;
					try {
						requestComments();
					} catch (JSONException e) {					
						e.printStackTrace();
					}
				}
			} else {
				listView.onRefreshComplete(); 
				CheckAlterDialog.showAlterDialog(getActivity(), getChildFragmentManager(), LanguageManager.getText("noNetwork"));
			}
		}else{
			listView.onRefreshComplete();          		
		}	
	}
	
	 @Override
		public void onDestroy() {
			super.onDestroy();
			// onCreate builds the receiver, so after onCreate it is non-null and is unregistered
			// from the host activity here.
			if(networkReceiver!=null){
				getActivity().unregisterReceiver(networkReceiver);
			}
		}
	

}
