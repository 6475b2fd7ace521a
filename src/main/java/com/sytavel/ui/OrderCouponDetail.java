/*
 * Shows the promotions a pending takeout order will earn or can use, in two tabs, before the order
 * is placed. On setup it reads the shop, guest, delivery options and ordered dishes from the
 * launching Intent. It turns the dishes into a JSON body and queues a promote-check request, whose
 * response goes through CouponPromoteParser and CouponDetailLoadCallback. An advert tap runs its
 * action at once, or, while isDishChanged is set, first shows a quit dialog. onOrderSubmitted then
 * clears the flag and replays the advert saved in actionItem and imagePath. A confirmed login
 * submits the order with the values taken from the Intent.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.latestcoupon.CouponPromoteAdapter;
import com.sytavel.ui.models.BaseModel;
import com.sytavel.ui.models.CheckedModel;
import com.sytavel.ui.models.CookbookItem;
import com.sytavel.ui.models.CookbookItem.PackageItem;
import com.sytavel.ui.models.CookbookItem.SubMenuItem;
import com.sytavel.ui.models.LatestCouponInfos;
import com.sytavel.ui.models.LatestCouponInfos.ImageActionItem;
import com.sytavel.ui.models.LatestCouponInfos.PromoteItem;
import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.ui.models.OrderMenuItems.TakeOutData;
import com.sytavel.ui.takeout.ImageViewDetailDialog;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.Logger;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCouponDetail extends TakeoutBaseActivity {
	
	/**
	 * Shop id from the Intent, sent as "shopId" in the promote-check body.
	 */
	private String shopId2;
	/**
	 * Defaults to 0 when the Intent has no "takeoutCarryfeeMoney" extra.
	 */
	private double takeoutCarryfeeMoney;
	/**
	 * Must be present in the Intent: buildCheckPromoteParams reads its guest info with no null
	 * check, and only JSONException is caught there.
	 */
	private OrderMenuItems.TakeOutData takeOutData;
	/**
	 * Dishes in the order; a null or empty list leaves the "dishes" key out of the request body.
	 */
	private ArrayList<CookbookItem> orderedList;
	protected View titleBar;
	protected TabHost tabHost;
	private TextView shopNameView;
	private Button placeOrderButton;
	/**
	 * Advert remembered by onAdvertClicked so that onOrderSubmitted can run it after the quit
	 * dialog path.
	 */
	protected LatestCouponInfos.ImageActionItem actionItem;
	protected String imagePath;
	CouponPromoteAdapter couponAdapter;
	ListView menuList;
	TextView summaryText;
	ArrayList<LatestCouponInfos.PromoteItem> promoteItems;
	/**
	 * Never reassigned here, so every price lookup uses type 0.
	 */
	private int priceType=0;	
	int isInvoicing;
	int deliveryWay;
	String remark;
	String couponRemark;
	/**
	 * While true, advert taps are routed to the quit dialog instead of being run directly.
	 */
	boolean isDishChanged=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderType = WhereForm.Where_Form_Order_Coupon;		
		setContentView(R.layout.order_coupon_detail);
		initViews();
	}

	@Override
	public void initViews() {
		String tab1 = localize("willGet");
		String tab2 = localize("event");
				
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// A TabHost found with findViewById needs setup() before addTab, or adding a tab throws.
		tabHost.setup();
		tabHost.addTab(createTabSpec("FRAGMENT_TAG_WILL_GET", tab1)
				.setContent(R.id.tab_will_get));
		tabHost.addTab(createTabSpec("FRAGMENT_TAG_CAN_USE", tab2)
				.setContent(R.id.tab_can_use));
		
		titleBar = findViewById(R.id.ll_title_bar);
		View leftBar = findViewById(R.id.btn_ui_title_back_bar);
		ImageView btnBack = (ImageView) findViewById(R.id.ui_iv_back);
		View popupBtn = findViewById(R.id.btn_ui_title_bar_popup);
		leftBar.setBackgroundResource(R.drawable.common_title_btn_back_selector);
		btnBack.setImageResource(R.drawable.back_icon_selector);
		popupBtn.setVisibility(View.GONE);			
		
		placeOrderButton = (Button) findViewById(R.id.ll_submit);
		summaryText=(TextView) findViewById(R.id.tv_price);
		placeOrderButton.setVisibility(View.VISIBLE);
		placeOrderButton.setText(localize("shoppingCarDetailViewControllerPlaceOrder"));
		placeOrderButton.setTextColor(getResources().getColorStateList(R.color.takeout_menu_color_selector));
		menuList=(ListView) findViewById(R.id.lv_menu);
		shopNameView = (TextView) findViewById(R.id.txt_ui_title);
		shopNameView.setText(getIntent().getStringExtra("shopName"));
		// -1 is the ARGB int 0xFFFFFFFF, so the title is opaque white.
		shopNameView.setTextColor(-1);
		placeOrderButton.setVisibility(View.GONE);
		
		// All extras are read before requestCheckPromote, because the request body is built from
		// these fields.
		shopId2=getIntent().getStringExtra("shopId");
		takeoutCarryfeeMoney=getIntent().getDoubleExtra("takeoutCarryfeeMoney",0);
		isInvoicing=getIntent().getIntExtra("isInvoicing",0);
		deliveryWay=getIntent().getIntExtra("deliveryWay",0);
		remark = getIntent().getStringExtra("remark");
		isDishChanged=getIntent().getBooleanExtra("isDishChanged",false);
		takeOutData=(OrderMenuItems.TakeOutData) getIntent().getSerializableExtra("TakeOutData");
		orderedList=(ArrayList<CookbookItem>) getIntent().getSerializableExtra("OrderedList");
		requestCheckPromote();
	}
	private void showQuitDialog() {
		// The dialog type is passed as the number 39, and its listener is given this activity.
		CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(this, 39);
		dialog.setClickListener(new OrderCouponDetailDialogListener(this));
		dialog.show(getSupportFragmentManager(), "QUIT_MENU_ALTER_DIALOG");
	}
	@Override
	protected void onLoginConfirmed() 
	{
		super.onLoginConfirmed();
		// Runs after the base class handles the login, so the order goes out with the Intent
		// values read in initViews.
		submitOrder();
	}
	
	final void submitOrder() 
	{
		// A JSONException from the inherited five-argument submitOrder is only printed and is not
		// shown to the user.
		try {
			submitOrder(deliveryWay, isInvoicing, remark, takeOutData, orderedList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	
	private TabHost.TabSpec createTabSpec(String tag, String text) {
		TabHost.TabSpec spec = tabHost.newTabSpec(tag);
		LayoutInflater inflater = LayoutInflater.from(self);
		// Inflated with the tab widget as parent so it gets that parent's layout params, but with
		// attachToRoot false so TabHost does the attaching.
		View indicator = inflater.inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);

		TextView title = (TextView) indicator.findViewById(R.id.tab_title);
		title.setText(text);

		spec.setIndicator(indicator);
		return spec;
	}
    public void requestCheckPromote()
	{   
        // Posts buildCheckPromoteParams() to promoteItemUrl with BaseModel as the result type; the
        // parse callback is set before the request is queued, so it is in place when the response
        // comes back.
        GsonRequest request = 
        		new GsonRequest<>(ApiUrls.promoteItemUrl, buildCheckPromoteParams(), 
        				BaseModel.class, new CouponDetailLoadCallback(this));
        request.setParseCallback(new CouponPromoteParser(this));
        UIApplication.getInstance().addToRequestQueue(request);
	}
    
    
	/**
	 * Puts the top-level order fields in first and then one object per dish under "dishes". If any
	 * put throws, the rest is skipped and the partly built object is still returned.
	 */
	private JSONObject buildCheckPromoteParams() 
	{
		JSONObject params = new JSONObject();
		try {
			params.put("shopId", shopId2);
			params.put("type", "checkPromote");
			params.put("guestName", takeOutData.getGuestInfo().getGuestName());
			params.put("guestSex", takeOutData.getGuestInfo().getGuestSex());
			params.put("isInvoicing", isInvoicing);
			params.put("takeoutCarryfeeMoney", takeoutCarryfeeMoney);
			params.put("deliveryWay", deliveryWay);
			ArrayList<CookbookItem> list=orderedList;
			
			if(list!=null&&list.size()>0)
			{
				JSONArray dishesArr = new JSONArray();
				
				for(CookbookItem item:list)
				{
					JSONObject jItem = new JSONObject();
					jItem.put("dishesId", item.getDishesId());
					jItem.put("dishesName", item.getDishesName());
					jItem.put("quantity", item.getQuantity());
					// A multi-style dish takes its prices from the selected style entry, and any
					// other dish takes its total prices. currentStyleIndex is sent 1-based in both
					// cases, e.g. index 0 is sent as 1.
					if(item.isMoreStyle())
					{
						jItem.put("currentPrice", item.getMoreStylePriceByIndex().getPrice(priceType));
			            jItem.put("originalPrice", item.getMoreStylePriceByIndex().getOriginPrice(priceType));
			            jItem.put("currentStyle", item.getMoreStylePriceByIndex().getStyle());
			            jItem.put("currentStyleIndex",item.currentStyleIndex+1);
					}
					else
					{
						jItem.put("currentPrice", item.getToatlPrice(priceType));
			            jItem.put("originalPrice", item.getToatlOriginPrice(priceType));
			            jItem.put("currentStyle", item.getPrice().getStyle());
			            jItem.put("currentStyleIndex", item.currentStyleIndex+1);
					}
					
					jItem.put("discount", item.getDishesCode());
					jItem.put("isPackage", item.getIsPackage());
					jItem.put("isMoreStyle", item.getIsMoreStyle());
					jItem.put("packfee", item.getPackfee());
					
					// This nested price object always comes from getMoreStylePriceByIndex, for
					// single-style dishes too.
					JSONObject jPrice = new JSONObject();
					jPrice.put("style",item.getMoreStylePriceByIndex().style);
					jPrice.put("price",item.getMoreStylePriceByIndex().price);
		        	jPrice.put("price2",item.getMoreStylePriceByIndex().price2);
		        	jPrice.put("promotePrice",item.getMoreStylePriceByIndex().promotePrice);
		        	jItem.put("price", jPrice);
					
					// Joins the titles of tags whose isChecked is 1 with commas and drops the
					// trailing comma. For example, checked "A" and "B" give "A,B"; with no checked
					// tag, no "remark" key is written.
					if(item.getRemakItems()!=null){
		            	StringBuffer remarkStrBuf = new StringBuffer();
		            	int len = item.getRemakItems().size();
		            	for(int i=0; i<len; i++){
		            		// Every remark item must be a CheckedModel, or this cast throws
		            		// ClassCastException.
		            		CheckedModel tag = (CheckedModel) item.getRemakItems().get(i);
		            		if(tag.isChecked==1){//must be selected
		            			String title = tag.title;
		            			remarkStrBuf.append(title).append(",");
		            		}
		            	}
		            	if(remarkStrBuf.length()>0){
		            		jItem.put("remark",remarkStrBuf.subSequence(0, remarkStrBuf.length()-1));
		            	}
		            }
					
					// "packageItem" is always written, as an empty array for dishes that are not
					// packages.
					JSONArray jpackageArr=new JSONArray();
					
					if(item.getIsPackage()==1)
					{
						for(CookbookItem.PackageItem pItem:item.getPackageData()){
							JSONObject jPackageItem = new JSONObject();
							jPackageItem.put("pname", pItem.getPname());
							jPackageItem.put("pid", pItem.getPid());
						    jPackageItem.put("isChoose",pItem.isChoose());
							jPackageItem.put("chooseNum", pItem.getChooseNum());
							JSONArray subListArr=new JSONArray();
							for(CookbookItem.SubMenuItem sItem: pItem.getSubList()){
								JSONObject sListItem=new JSONObject();
								sListItem.put("sname", sItem.getSname());
								sListItem.put("sid", sItem.getSid());
								sListItem.put("sprice", sItem.getSprice());
								// When the group's isChoose is 0, every sub item is reported as
								// selected (1); otherwise each sub item's own isChecked is sent.
								sListItem.put("isSelected", pItem.isChoose()==0?1:sItem.isChecked);
								subListArr.put(sListItem);
								}
							// Groups with no sub items are left out of the package array.
							if(subListArr.length()>0)
							{
								jPackageItem.put("list", subListArr);
								jpackageArr.put(jPackageItem);
							}
						}
					}
					jItem.put("packageItem", jpackageArr);
					
					dishesArr.put(jItem);
				}
				params.put("dishes", dishesArr);
			}
			
		} catch (JSONException e) {
			// Ignored; the params built so far are sent.
		}

		return params;
	}
    
	/**
	 * Back closes the screen. Submit opens Takeout for the same shop, using the Intent's shop
	 * extras, with the prompt flag set.
	 */
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ui_iv_back:
			finish();
			break;
		case R.id.ll_submit:
			intent = new Intent();
			intent.setClass(self, Takeout.class);
			intent.putExtra("isShowPrompt", true);
			intent.putExtra("shopName", getIntent().getStringExtra("shopName"));
    		intent.putExtra("shopId", getIntent().getStringExtra("shopId"));
			startActivity(intent);
			break;
		default:
			break;
		}
	}		
	/**
	 * Chooses between an enlarged image and the tag's action. Tags 1, 3 and 9 with empty content,
	 * or an empty shopId on any tag but 8, open the image dialog when imagePath is non-empty and
	 * then return. For example, tag 2 with shopId "" never reaches the switch.
	 */
	public void handleAdvertAction(LatestCouponInfos.ImageActionItem advertInfo,String imagePath){
		if(((advertInfo.getTag()==1 || advertInfo.getTag()==3||advertInfo.getTag()==9) && TextUtils.isEmpty(advertInfo.content)
				||
				(TextUtils.isEmpty(advertInfo.shopId) && advertInfo.getTag() !=8))){//images without an action are shown enlarged
			if(!TextUtils.isEmpty(imagePath)){
				ImageViewDetailDialog dialog = new ImageViewDetailDialog();
				Bundle args = new Bundle();
				args.putString("imagePath", imagePath);
				dialog.setArguments(args);
				dialog.show(getSupportFragmentManager(), "ImageViewDetailDialog");
					}
			return;
		}
		Intent intent;
		Logger.debug("advertInfo-->>"+advertInfo);
		switch (advertInfo.getTag()) {
		case 1:
			intent = new Intent(Intent.ACTION_VIEW);
			String content = advertInfo.content; 
			Uri data = Uri.parse(content.contains("http")?content:"http://"+content);
			intent.setData(data);
			startActivity(intent);
			break;	
		case 2:
			// A shopId of "0" ends the action without opening any screen.
			if("0".equals(advertInfo.shopId)){//make sure shop exist
				return;
			}
			intent = new Intent();
			intent.setClass(self, RestaurantDetail.class);
			intent.putExtra("shopId", advertInfo.shopId);
			startActivity(intent);
			break;
		case 4:
			intent = new Intent();
			intent.setClass(self, Takeout.class);
			intent.putExtra("shopId", advertInfo.shopId);
			intent.putExtra("isShowPrompt", true);
			startActivity(intent);
			break;
		case 5:
			intent = new Intent();
			intent.setClass(self, WantOrder.class);
			intent.putExtra("shopId", advertInfo.shopId);
			startActivity(intent);
			break;
		case 6:
			intent = new Intent();
			intent.setClass(self, LatestCouponDetail.class);
			intent.putExtra("type", 1);
			intent.putExtra("shopId", advertInfo.shopId);
			intent.putExtra("shopName", advertInfo.title);
			startActivity(intent);
			break;
		case 7:
			intent = new Intent();
			intent.setClass(self, MyEcouponShop.class);
			intent.putExtra("shopId", advertInfo.shopId);
			intent.putExtra("shopName", advertInfo.title);
			startActivity(intent);
			break;
		case 3:
		case 9:
			intent = new Intent();
			intent.setClass(self, IndependentPropaganda.class);
			intent.putExtra("title", advertInfo.title);
        	intent.putExtra("callbackUrl", advertInfo.content);
			startActivity(intent);
			break;
		case 8:
			// Logged-in users go straight to Member. Otherwise login starts with request code 38,
			// and onActivityResult opens Member when it succeeds.
			if(UserPrefs.isLoggedIn()){
				startActivity(new Intent(self, Member.class));
				return;
			}
			Intent tIntent = new Intent();
			tIntent.setClass(self, LoginActivity.class);
			startActivityForResult(tIntent, 38);
			
		// Tag 8 without a login falls through to here, and the default branch does nothing.
		default:
			break;
		}
	}
	public void onAdvertClicked(LatestCouponInfos.ImageActionItem item,String imagePath) {
		// Item and path are stored before the branch so the quit-dialog path can replay them
		// later.
		actionItem = item;
		this.imagePath = imagePath;
		if(isDishChanged){
			showQuitDialog();
		}else
			handleAdvertAction(item,imagePath);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a successful login started with request code 38 from the advert opens Member.
		if(resultCode == RESULT_OK && requestCode == 38){
			startActivity(new Intent(self, Member.class));
		}
	}
	@Override
	public void onOrderSubmitted(){
		// Clears the flag first, then runs the saved advert; actionItem must already have been set
		// by onAdvertClicked.
		isDishChanged = false;
		handleAdvertAction(actionItem,imagePath);
	}

}
