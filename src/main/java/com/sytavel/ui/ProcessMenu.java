/*
 * Shows a booking summary from Intent extras and the stored user: shop, guest, notice, detail,
 * date, time and party size. It sends two kinds of order request. The submit button posts a check
 * request to checkOrderUrl. The full booking goes to saveOrderUrl through submitOrder, which the
 * inherited login and binding hooks call once a phone is bound. openOrderHistory moves on to
 * OrderMenuHistory and asks ActivityStack to pop back to WantOrder.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sytavel.ActivityStack;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcessMenu extends AccountCheckBase implements View.OnClickListener {
	private TextView shopNameView;
	private TextView guestNameView;
	private TextView guestIdView;
	
	private TextView noticeView,detailView;
	private TextView detailLabel;
	private TextView noticeLabel;
	
	private TextView dateView,timeView;
	private TextView peopleView;
	
	/**
	 * Extras of the launching Intent; must be non-null, since initViews and both request builders
	 * read from it unchecked.
	 */
	private Bundle intentExtras;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.want_order02);
		
		//获取订座相关信息
		intentExtras = getIntent().getExtras();
		initViews();
	}
	
	@Override
	public void initViews(){
		guestNameView=(TextView) findViewById(R.id.guestName_view);
		guestIdView=(TextView) findViewById(R.id.guestId_view);
		shopNameView=(TextView) findViewById(R.id.title_text);
		
		noticeView = (TextView) findViewById(R.id.notice_value);
		detailView = (TextView) findViewById(R.id.detail_value);
		noticeLabel= (TextView) findViewById(R.id.notice_label);
		detailLabel= (TextView) findViewById(R.id.detail_label);
		
		dateView=(TextView) findViewById(R.id.date_view);
		timeView=(TextView) findViewById(R.id.time_view);
		peopleView=(TextView) findViewById(R.id.people_view);
		
		// The shop name goes into the title bar view.
		shopNameView.setText(intentExtras.getString("shopName"));
		
		//设置订座人信息
		guestNameView.setText(UserPrefs.getDisplayName());
		guestIdView.setText(UserPrefs.getBindingPhone());
		
		//设置公告详情
		noticeView.setText(intentExtras.getString("notice"));
		detailView.setText(intentExtras.getString("detail"));
		
		dateView.setText(intentExtras.getString("date"));
		timeView.setText(intentExtras.getString("time"));
		peopleView.setText(intentExtras.getString("peopleNummber"));
		// A missing or empty notice or detail hides both the value and its label, so no empty row
		// remains.
		if (TextUtils.isEmpty(intentExtras.getString("notice"))) {
			noticeView.setVisibility(View.GONE);
			noticeLabel.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(intentExtras.getString("detail"))) {
			detailView.setVisibility(View.GONE);
			detailLabel.setVisibility(View.GONE);
		}
	}
			
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {				
		// The submit button runs the check request, not submitOrder.
		case R.id.order_submit_btn://提交按钮被点击
			cancelOrder();
			break;
		case R.id.back_btn:
			finish();
			break;
		default:
			break;		
		}
	}
	
	/**
	 * 提交订座信息
	 */
   final void submitOrder(){
	   // Booking body: mealTimes joins the date and time extras with one space, and peopleNum is
	   // sent as the string extra. guestSex is 0 when that extra is absent, since Bundle.getInt
	   // defaults to 0.
	   ApiRequest request = new ApiRequest<ModelUtil>(this);
		JSONObject params = new JSONObject();
		try{
			params.put("shopId", intentExtras.getString("shopId"));
			params.put("mealTimes", intentExtras.getString("date")+" "+intentExtras.getString("time"));
			params.put("peopleNum", intentExtras.getString("peopleNummber"));
			params.put("guestSex", intentExtras.getInt("guestSex"));
			params.put("guestName", UserPrefs.getDisplayName());

		}catch(JSONException e){
			// A JSONException is only printed, and the request is still sent with whatever fields
			// were put so far.
			e.printStackTrace();
		}
		request.send(ApiUrls.saveOrderUrl, params,ModelUtil.class);
		request.setCallback(new ProcessMenuResultCallback(this));
	}
   
   
   private void cancelOrder() {
       // Uses the same shop and meal time as the booking, with type 1, sent to checkOrderUrl;
       // ProcessMenuCheckCallback gets the reply.
       ApiRequest request = new ApiRequest<ModelUtil>(this);
       JSONObject params = new JSONObject();

       try {
           params.put("shopId", intentExtras.getString("shopId"));
           params.put("mealTimes", intentExtras.getString("date") + " " + intentExtras.getString("time"));
           params.put("type", 1);
       } catch (JSONException e) {
           e.printStackTrace();
       }

       request.send(ApiUrls.checkOrderUrl, params, ModelUtil.class);
       request.setCallback(new ProcessMenuCheckCallback(this));
   }
	
	/**
	 * 跳转到订座历史列表
	 */
   final void openOrderHistory(){
	   // NEW_TASK is set on the history Intent. This screen then finishes, removes itself from
	   // ActivityStack and asks it to pop until WantOrder.
	   Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(self, OrderMenuHistory.class);
		startActivity(intent);
		self.finish();
		
		ActivityStack manager = ActivityStack.getInstance();
	    manager.removeActivity(this);
	    manager.popUntil(WantOrder.class);
		
   }
   
 		/**
 		 * Handler bound to this activity through ProcessMenuHandler.
 		 */
 		Handler handler = new ProcessMenuHandler(this);
 		@Override
 		protected void onLoginConfirmed() {
 			// The booking is only sent once a phone is bound. Otherwise the binding alert is shown instead.
 			if(UserPrefs.isPhoneBound()){
				submitOrder();
 			}else{
	 				showBindingAlert();
			}
 		}

 		@Override
 		protected void onBindingConfirmed() {
 			// Unlike onLoginConfirmed, no alert is shown here: without a bound phone nothing
 			// happens.
 			if(UserPrefs.isPhoneBound()){
 				submitOrder();
 			}

 		}
 		
		
		
		
}
