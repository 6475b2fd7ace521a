/*
 * Shows the dishes of one collected restaurant and lets the user remove some or all of them. The
 * whole SingleRestaurantInfos arrives as a serialized intent extra, and the "position" extra picks
 * the restaurant whose dishes fill the list. Edit mode is switched on by EditClickListener, which
 * reaches into bottomBar, editButton and dishAdapter. Delete and clear both end in
 * sendDishRequest, which posts to the server and hands the reply to DeleteDishesCallback. Submit
 * sets isdelete to 1 on each dish and returns the full SingleRestaurantInfos as the activity
 * result.
 */
package com.sytavel.ui.collect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.BaseActivity;
import com.sytavel.ui.models.Dishes;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.SingleRestaurantInfos;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.location.LocationHelper;
import com.sytavel.util.location.LocationProvider;
import com.sytavel.widget.CheckAlterDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectDishActivity extends BaseActivity {

	/**
	 * The full container is kept, not just the shown restaurant, because submit returns all of it
	 * to the caller.
	 */
	public SingleRestaurantInfos restaurantInfos;
	private int position;
	/**
	 * Entry of restaurantInfos at the intent's "position", which defaults to 0; a position outside
	 * getItenList() throws in onCreate.
	 */
	SingleRestaurantInfos.RestaurantInfo restaurantInfo;

	/**
	 * Package-visible so EditClickListener can show the bar and hide the edit button.
	 */
	LinearLayout bottomBar;
	Button editButton;
	private Button deleteButton;
	DishListAdapter dishAdapter;

	private TextView shopNameText;
	private TextView summaryText;
	private Button clearButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_dish_list);
		restaurantInfos = (SingleRestaurantInfos)getIntent().getSerializableExtra("singleRestaurantInfos");
		position = getIntent().getIntExtra("position", 0);
		restaurantInfo = restaurantInfos.getItenList().get(position);

		shopNameText = (TextView)findViewById(R.id.shopName);
		summaryText = (TextView)findViewById(R.id.dishSummary);

		shopNameText.setText(restaurantInfo.shopName);

		// With 3 dishes the text is localize("total") + "3" + localize("style").
		String summaryTemplate = localize("total") + restaurantInfo.dishes.size() + localize("style");
		summaryText.setText(summaryTemplate);

		bottomBar = (LinearLayout)findViewById(R.id.bottomBar);
		editButton = (Button)findViewById(R.id.edit);
		editButton.setOnClickListener(editListener);

		findViewById(R.id.submit).setOnClickListener(submitListener);
		clearButton = (Button)findViewById(R.id.clear);
		clearButton.setOnClickListener(clearListener);

		deleteButton = (Button)findViewById(R.id.delete);
		deleteButton.setOnClickListener(deleteListener);

		ListView listView = (ListView) findViewById(android.R.id.list);
		dishAdapter = new DishListAdapter(this, restaurantInfo);
		listView.setAdapter(dishAdapter);
		// INVISIBLE rather than GONE keeps the delete button's space in the bottom bar when there
		// are no dishes.
		if(restaurantInfo.dishes.size() == 0) 
			deleteButton.setVisibility(View.INVISIBLE);
		else deleteButton.setVisibility(View.VISIBLE);

	}

	private View.OnClickListener editListener = new EditClickListener(this);
	
	private View.OnClickListener deleteListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showDeleteDialog(0);
		}
		
	};
	
	/**
	 * An argument of 0 means "delete the marked dishes" and uses the single-delete prompt; any
	 * other value uses the "sureDeleteAll" prompt. DeleteConfirmListener receives the same value.
	 */
	void showDeleteDialog(int i) {
		// A dish counts as marked when isdelete is -1. If none is marked, the clear button's
		// action runs instead of opening a dialog.
		if(i == 0){
			boolean flag = false;
			for(Dishes dish : dishAdapter.getDishes()){
				if(dish.isdelete == -1){
					flag = true;
					break;
				}
			}
			if(flag == false){
				clearButton.performClick();
				return;
			}
		}
		CheckAlterDialog popup = CheckAlterDialog.createAlterDialog(this,
				69,
				i==0?localize("serviceMainViewControllerConfirmDeleteKey"):localizeAll("sureDeleteAll","?"));
		popup.setClickListener(new DeleteConfirmListener(this, i));
		popup.show(this.getSupportFragmentManager(),
				"FAVORATE_DELETE_ALTER_DIALOG");
	}
	
	
	private View.OnClickListener submitListener = new View.OnClickListener() {
		public void onClick(View v) {
			CollectDishActivity.this.onClick(v);
		}
	};

	/**
	 * Also reached from submitListener. When dishes is null or empty, the loop is skipped and the
	 * result is still set.
	 */
	public void onClick(View v) {
		if(restaurantInfo != null && restaurantInfo.dishes != null && restaurantInfo.dishes.size()> 0){
			for(Dishes dish : restaurantInfo.dishes){
				dish.isdelete = 1;
			}
		}
		Intent i= new Intent();
		i.putExtra("singleRestaurantInfos", restaurantInfos);
		setResult(RESULT_OK, i);
		finish();
	}

	private View.OnClickListener clearListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				sendDishRequest(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Builds the JSON body and queues it. When no location provider is active, longitude and
	 * latitude are sent as empty strings. Clearing sends the shop's shopID to collectClearUrl.
	 * Otherwise the ids of dishes with isdelete == -1 go to collectUrl. Nothing is sent while
	 * dishAdapter is null.
	 */
	public void sendDishRequest(boolean isClear) throws JSONException{
		JSONObject requestMap = new JSONObject();

		LocationProvider provider = LocationHelper.getInstance().getActiveProvider();
		if (provider == null) {
			requestMap.put("longitude","");
			requestMap.put("latitude","");
		} else {
			requestMap.put("longitude", provider.getLongitude());
			requestMap.put("latitude", provider.getLatitude());
		}
		requestMap.put("getDataType", "");
		requestMap.put("type", "dishes");
		JSONArray delIds = new JSONArray();
		if(dishAdapter != null){ 
			if(isClear){
				requestMap.put("shopIds",restaurantInfo.shopID);
			}
			else{
				for(Dishes dish : dishAdapter.restaurantInfo.dishes){
					if(dish.isdelete == -1){
						delIds.put(dish.dishesId);
					}
				}
				// With no marked dish, the request is not sent and the clear path runs instead, so
				// a delete with nothing selected becomes a clear.
				if(delIds.length() == 0)
				{
					clearButton.performClick();
					return;
				}
				requestMap.put("delIds",delIds);
			}

			// The isClear flag is passed on so the callback knows which of the two requests
			// answered.
			GsonRequest mRequest = new GsonRequest<ModelUtil>(isClear?ApiUrls.collectClearUrl:ApiUrls.collectUrl, requestMap, ModelUtil.class,
					new DeleteDishesCallback(this, isClear));

			UIApplication.getInstance().addToRequestQueue(mRequest);
		}
	}
}
