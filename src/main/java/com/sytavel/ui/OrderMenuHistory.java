/*
 * Shows one OrderMenuFragment under a localized title. With viewType 1 the fragment gets the
 * Intent's MyOrderedInfo through its arguments. A reused instance sends new Intent values to the
 * existing fragment through updateViewType instead of adding another fragment. The clear-all
 * button asks for confirmation through a CheckAlterDialog. applyLocale posts a cancel request and
 * passes the parsed ModelUtil to OrderMenuHistoryUtilCallback.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.MyOrderedInfo;
import com.sytavel.ui.ordermenu.OrderMenuFragment;
import com.sytavel.util.ApiRequest;
import com.sytavel.widget.CheckAlterDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Hosts OrderMenuFragment.
 */
public class OrderMenuHistory extends BaseActivity implements View.OnClickListener {
	/**
	 * 0 by default; 1 passes a specific MyOrderedInfo to the fragment and hides the title popup
	 * button.
	 */
	int  viewType = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		viewType = getIntent().getIntExtra("viewType", 0);
		
		setContentView(R.layout.order_menu_history);
		setupFragment(savedInstanceState);
	}
	
	private void setupFragment(Bundle savedInstanceState){
		final TextView txtTitle = (TextView) findViewById(R.id.txt_ui_title);
		txtTitle.setText(localize("preorderPreoderRecord"));
		// Only add the fragment on first creation
        if (savedInstanceState == null) {
        	// On recreation the FragmentManager restores the tagged fragment itself, so adding it
        	// again would stack a second copy.
        	FragmentManager fm = getSupportFragmentManager();
        	FragmentTransaction ft = fm.beginTransaction();
        	OrderMenuFragment fragment;        	
        	fragment = new OrderMenuFragment();
			// For any viewType other than 1 the fragment is created with no arguments.
			if(viewType == 1){
        		Bundle args = new Bundle();
        		args.putSerializable("MyOrderedInfo", getIntent().getSerializableExtra("MyOrderedInfo"));
        		args.putInt("viewType", viewType);
        		fragment.setArguments(args);
        	}
        	
			// This tag is how onNewIntent finds the fragment again.
			ft.add(R.id.fl_fragment_container, fragment, "OrderMenuFragment");
        	ft.commit();
        }
	}

	@Override
    protected void onStart() {
        super.onStart();
        if(viewType == 1){
			View popupBtn = findViewById(R.id.btn_ui_title_bar_popup);
			// Hidden only when the inflated layout contains the button.
			if(popupBtn!=null) 
				popupBtn.setVisibility(View.GONE);
		}
    }
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored before forwarding, so the next onStart check uses the new value.
		viewType = intent.getIntExtra("viewType", 0);
		FragmentManager fm = getSupportFragmentManager();
		OrderMenuFragment fragment = (OrderMenuFragment) fm.findFragmentByTag("OrderMenuFragment");
		// If no tagged fragment exists, the new Intent's order data is dropped.
		if(fragment != null){
			fragment.updateViewType(viewType, (MyOrderedInfo) intent.getSerializableExtra("MyOrderedInfo"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui_iv_back:
			finish();
			break;
		case R.id.btn_clear_all:
			showClearAllDialog();
			break;
		}
	}
	
	private void showClearAllDialog(){
		// Dialog type 96 with the localized confirm-delete text; the listener is given this
		// activity.
		final CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(self, 96, localize("sureDeleteAll"));
		dialog.setClickListener(new OrderMenuHistoryDialogListener(this));
		dialog.show(getSupportFragmentManager(), "DEFAULT_ALTER_DIALOG");
	}
	
	
	/**
	 * Posts statusValue 16 to cancelOrderUrl and parses the reply as ModelUtil. A JSONException
	 * while building the body is only printed.
	 */
	public void applyLocale() {
		try {
			ApiRequest request = new ApiRequest<ModelUtil>(self);
			JSONObject params = new JSONObject();
			params.put("statusValue", 16);
			request.send(ApiUrls.cancelOrderUrl, params, ModelUtil.class);
			request.setCallback(new OrderMenuHistoryUtilCallback(this));
		} catch (JSONException e) {
			
			e.printStackTrace();
		}		
	}
}
