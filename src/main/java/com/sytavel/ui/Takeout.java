/*
 * Activity that shows a shop's menu so the user can fill a cart for takeout (price index 0) or
 * self-pickup (index 1), with the menu drawn by an OrderMenuList fragment stored under the tag
 * "FRAGMENT_TAG_TAKEOUT". onCreate reads the entry mode (WhereForm) and the extras for that mode,
 * then initViews either binds a menu passed in the intent or requests one from the server.
 * initOrderData and bindOrderData prepare the cart state, choose the order tab and push the menu
 * to the fragment and the cuisine drawer. All methods share orderMenuItems, whose dishes carry
 * nested ordered lists, plus priceIndex, itemCount and totalPrice; the collect methods recompute
 * the totals starting from serviceOrderedCount and serviceOrderedPrice. Checkout runs
 * checkAndFinish, then checkMinimumConsumption, then goToNextStep, which either opens OrderCart
 * with request 48 or returns the data container to the caller; onActivityResult merges what
 * OrderCart sends back.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavel.ActivityStack;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.CookbookItem;
import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.ui.models.OrderMenuItems.CouponInfo;
import com.sytavel.ui.models.OrderMenuItems.DataContainer;
import com.sytavel.ui.models.OrderMenuItems.EcounpItem;
import com.sytavel.ui.models.OrderMenuItems.OrderCarDishesItem;
import com.sytavel.ui.models.OrderMenuItems.OrderCartDishesInfo;
import com.sytavel.ui.models.OrderMenuItems.OrderMenuItem;
import com.sytavel.ui.models.OrderMenuItems.TakeOutData;
import com.sytavel.ui.models.OrderMenuItems.TakeoutInfo;
import com.sytavel.ui.takeout.CuisineListAdapter;
import com.sytavel.ui.takeout.OrderMenuList;
import com.sytavel.ui.takeout.OrederdListDialog;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.Logger;
import com.sytavel.util.PriceFormatter;
import com.sytavel.widget.CheckAlterDialog;
import com.sytavel.widget.SingleTabWidget;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Takeout extends TakeoutBaseActivity implements   View.OnClickListener   {
	//头部带按钮的栏
	/**店名*/
	private TextView  titleView;
	/**List图表*/
	private ImageView listModeIcon;
	/**详情大图表*/
	private ImageView grid1Icon;
	/**详情中图表*/
	private ImageView grid2Icon;
	/**详情小图表*/
	private ImageView grid3Icon;
	
	/**
	 * 带数量的购物车
	 */
	private TextView countView;
	/**
	 * 不带数量的购物车
	 */
	private ImageView cartEmptyIcon;
	
	/**
	 * Current dish layout (list or one of three grid sizes); it is passed to the fragment when the
	 * fragment is created and changed by switchDishView.
	 */
	private TakeoutFragmentTag dishViewType=TakeoutFragmentTag.FRAGMENT_TAG_ORDER_LIST;
	/**
	 * Shown in initViews and hidden by bindOrderData once menu data is available.
	 */
	private View loadingView;
	/**
	 * 排队预订
	 */
	private int queueStatus;
	/**
	 * Set only in queue mode from the server cart's remark in initOrderData; isQueueMode compares
	 * it with the current remark to detect an edit.
	 */
	public String remark;
	/**
	 * Created only in queue mode; it holds items rebuilt from the server cart and serves as the
	 * baseline that isQueueMode compares the current cart against.
	 */
	private ArrayList<CookbookItem> queueOrderCart;
	//左侧drawer 菜系列表
	DrawerLayout drawerLayout;
	ListView drawerList;
	private CuisineListAdapter adapter;
	
	/**
	 * Only read in Collected_Dishes mode, where it is handed to the fragment.
	 */
	private String dishesId;
	//外卖可否开关 
	private OrderMenuItems.TakeOutData    takeoutStatus;
	/**
	 * Optional intent extra in order mode; bindOrderData marks the active e-coupon with this id as
	 * selected.
	 */
	private String eCouponId;
	SingleTabWidget tabWidget;
	OrderMenuItems orderMenuItems;
	
	/**
	 * 两种订餐方式是否都可切换
	 */
	boolean tabSwitchable=true;
	/**
	 * 各订餐方式是否无需再提示不在线信息，0：外卖 1：自取
	 */
	private boolean[] takeoutEnabled=new boolean[2];
	
	/**
	 * 是否展示提示信息
	 */
	private boolean showPrompt=true;
	
	/**
	 * Reference to this activity, set in onCreate and used by reloadMenu and by the empty-cart
	 * dialog in checkAndFinish.
	 */
	Takeout self2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Each WhereForm branch reads only the extras that mode needs. Cart mode rebuilds
		// orderMenuItems from the returned container so that initViews binds it directly instead
		// of calling the server.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeout_list);
		self2=this;
		orderType=(WhereForm) this.getIntent().getSerializableExtra("WhereForm");
		if(orderType==WhereForm.Where_Form_Cart){
			OrderMenuItems.DataContainer dataContainer=(OrderMenuItems.DataContainer) this.getIntent().getSerializableExtra("DataContainer");
			// Count, price and tab index come back from the caller; priceIndex is read from the
			// "orderType" extra, so 0 means takeout and 1 means pickup.
			itemCount=this.getIntent().getIntExtra("Count", 0);
			totalPrice=this.getIntent().getDoubleExtra("Price", 0d);
			priceIndex=this.getIntent().getIntExtra("orderType", 0);
			orderMenuItems=new OrderMenuItems();
			orderMenuItems.setDataContainer(dataContainer);
			queueStatus=getIntent().getIntExtra("queueStatus", 0);
			showPrompt=this.getIntent().getBooleanExtra("isShowPrompt", false);
		}else if(orderType==WhereForm.Where_Form_Collected_Dishes){
			dishesId=this.getIntent().getStringExtra("dishesId");
		}else if(orderType==WhereForm.Where_Form_Service){
			tableId=getIntent().getStringExtra("tableID");
		}else if(orderType==WhereForm.Where_Form_Queue){
			queueStatus=getIntent().getIntExtra("queueStatus", 0);
			queueId=getIntent().getStringExtra("queueId");
		}else{
			// A missing or unrecognised WhereForm, including null, falls through to plain order
			// mode.
			orderType=WhereForm.Where_Form_Order;
			showPrompt=this.getIntent().getBooleanExtra("isShowPrompt", false);
			if(this.getIntent().hasExtra("ECouponId"))
				eCouponId=this.getIntent().getStringExtra("ECouponId");
			orderMenuItems=(OrderMenuItems) getIntent().getSerializableExtra("OrderMenuItems");
			// shopId is read here, before initOrderData, because initOrderData stamps it into the
			// data container.
			shopId=getIntent().getStringExtra("shopId");
			if(orderMenuItems!=null)
				initOrderData();
		}
		// Read again for every mode, so the modes that do not read it above also get a shop id.
		shopId=getIntent().getStringExtra("shopId");
		initViews(savedInstanceState);
	}

	private void initViews(Bundle savedInstanceState) {
		tabWidget=(SingleTabWidget) findViewById(R.id.h_tabs);
		tabWidget.setLayout(R.layout.order_tab_item);
		// Tab 0 is takeout and tab 1 is pickup; these positions line up with priceIndex and with
		// the takeoutEnabled slots.
		tabWidget.addTab(localize("kTakeAwayShoppingCarCellRoomKey"));
		tabWidget.addTab(localize("kTakeAwayShoppingCarCellPickupKey"));
		tabWidget.setCurrentTab(0);
		tabWidget.getChildAt(0).setOnClickListener(new TakeoutTabZeroListener(this));
		tabWidget.getChildAt(1).setOnClickListener(new TakeoutTabOneListener(this));
		
		titleView=(TextView) findViewById(R.id.shopName);
		listModeIcon=(ImageView) findViewById(R.id.listMode);
		grid1Icon=(ImageView) findViewById(R.id.grid1);
		grid2Icon=(ImageView) findViewById(R.id.grid2);
		grid3Icon=(ImageView) findViewById(R.id.grid3);
		countView=(TextView) findViewById(R.id.orderListCount);
		countView.setOnClickListener(this);
		cartEmptyIcon=(ImageView) findViewById(R.id.orderListCartBg);
		String shopName=getIntent().getStringExtra("shopName");
		loadingView=findViewById(R.id.h_list_loading);
		drawerLayout=(DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList=(ListView) findViewById(R.id.drawer_list);
		// The view lookups must finish before the fragment is created, because its callbacks reach
		// back into these views.
		tabWidget=(SingleTabWidget) findViewById(R.id.h_tabs);
		titleView.setText(shopName);
		// The fragment is added only on a fresh start; after recreation the fragment manager
		// restores it, and later code finds it by tag.
		if(savedInstanceState==null){
			OrderMenuList detailList=new OrderMenuList();
			detailList.setListener(new TakeoutCartRefreshCallbackFourth(this));
			detailList.setSectionAdapter(new TakeoutDishesCallbackFourth(this));
			Bundle bundle=new Bundle();
			bundle.putString("ShopId",shopId);
			bundle.putSerializable("whereForm", orderType);
			bundle.putSerializable("DishViewType", dishViewType);
			if(orderType==WhereForm.Where_Form_Collected_Dishes){
				bundle.putString("dishesId", dishesId);
			}
			// When the menu is already present, the fragment receives the cookbooks, currency and
			// spy flag so it can draw without waiting for a reload.
			if(orderMenuItems!=null&&orderMenuItems.getDataContainer()!=null){
				bundle.putSerializable("OrderMenuItem", orderMenuItems.getDataContainer().getCookbooks());
				bundle.putString("moneyType", orderMenuItems.getDataContainer().getMoneyType());
				bundle.putInt("isSpyTakeout", orderMenuItems.getDataContainer().isSpyTakeout);
			}
			detailList.setArguments(bundle);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.order_container,detailList,"FRAGMENT_TAG_TAKEOUT");
			ft.commit();
		}
		loadingView.setVisibility(View.VISIBLE);
		// Queue and service orders are takeout-priced only, so the tab bar is hidden and the index
		// is fixed at 0; updateTabs enforces the same rule again later.
		if(orderType==WhereForm.Where_Form_Queue||orderType==WhereForm.Where_Form_Service){
			this.tabSwitchable=true;
			priceIndex=0;
			tabWidget.setVisibility(View.GONE);
		}
		// Without menu data a request is sent. Otherwise the menu is bound at once and the badge
		// shows the count from the intent (cart mode) or from initOrderData (service mode).
		if(orderMenuItems==null)
			requestOrderMenu();
		else{
			bindOrderData();
			updateCartCount(itemCount);
		}
	}

	@Override
	protected void onLoginConfirmed() {
		// After a login that was required to check out, the pending order is submitted straight
		// away.
		super.onLoginConfirmed();
		submitOrder();
	}
	/**
	 * 从已点列表中移除指定菜品
	 * @param dishId
	 * @return 移除的数量
	 */
	int countDishQuantity(String dishId){
		// Walks groups, dishes and each dish's ordered entries, sums the quantity of every entry
		// whose dish id matches, and removes those entries. Example: entries for dish "A" with
		// quantities 2 and 1 give 3, and both are removed. The matches are collected first and
		// removed with removeAll, because removing inside the for-each loop would throw
		// ConcurrentModificationException.
		int result=0;
		if(orderMenuItems!=null){
			for(OrderMenuItems.OrderMenuItem itms:orderMenuItems.getDataContainer().getCookbooks())
			if(itms!=null){
				for(CookbookItem temp:itms.getCookbookList()){
					if(temp.getOrderedList()!=null&&temp.getOrderedList().size()>0){
						ArrayList<CookbookItem> clildInner=new ArrayList<CookbookItem>();
						for(CookbookItem temp2:temp.getOrderedList()){
							if(dishId.equals(temp2.getDishesId())){
								result+=temp2.getQuantity();
								clildInner.add(temp2);
							}
						}
						temp.getOrderedList().removeAll(clildInner);
					}
				}
			}
		}
		return result;
	}
	void showChangeAlert(int index) {
		// The drawer is closed first so the dialog is not shown on top of it. The change bundle is
		// computed for the target tab index.
		drawerLayout.closeDrawer(drawerList);
		Bundle extra = buildChangeInfo(index);
		boolean isContentChange = extra.getBoolean("isContentChange");
		boolean isPriceChange = extra.getBoolean("isPriceChange");
		ArrayList<HashMap<String, Object>> map = (ArrayList<HashMap<String, Object>>) extra.getSerializable("ChangeItems");
		String nameString = "";
		// Names are joined with "<br>" for the HTML dialog body. The contains check skips a name
		// that is already in the string, so a dish that appears in several entries is listed once.
		if (map != null) {
			int size = map.size();
			for (int i = 0; i < size; i++) {
				HashMap<String, Object> el = map.get(i);
				if (!nameString.contains((String)el.get("name"))){
					nameString += (String) el.get("name")+"<br>";
				}
			}
		}
		
		String takeawaySettingString = localizeAll(new String[]{"kTakeAwayShoppingCarViewControllerAlreadySettingKey","kTakeAwayShoppingCarCellRoomKey"});
		String pickupySettingString =localizeAll(new String[]{"kTakeAwayShoppingCarViewControllerAlreadySettingKey","kTakeAwayShoppingCarCellPickupKey"});
		
		String tempAlter="";
		// takeoutEnabled[i] false means the offline notice for that mode is still pending. The
		// first switch prepends that notice and sets the flag, so each notice appears at most
		// once.
		if(index==0){
			if(!this.takeoutEnabled[0]){
				takeoutEnabled[0]=true;
				tempAlter=orderMenuItems.getDataContainer().getNotOnLineTakeoutMsg()+"<p/>";
			}
		}else if(index==1){
			if(!this.takeoutEnabled[1]){
				tempAlter=orderMenuItems.getDataContainer().getNotOnLineTakeoutSelftMsg()+"<p/>";
				takeoutEnabled[1]=true;
			}
		}
		// No content change and no price change: dialog 130 only confirms the switch through
		// TakeoutTabSwitchDialogListener.
		if (!isContentChange && !isPriceChange) {
			Logger.debug("isContentChange == false && isPriceChange == false-->>"+tabSwitchable+"   "+index);
			if (!isContentChange && !isPriceChange) {
				CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(this, 130,true,tempAlter+(index==0 ? takeawaySettingString : pickupySettingString)+" 。");
				dialog.setClickListener(new TakeoutTabSwitchDialogListener(this, index));
				dialog.show(getSupportFragmentManager(),"QUIT_MENU_ALTER_DIALOG");
			}
		} else if(!isContentChange&&isPriceChange){
			CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(this, 131,true, tempAlter+(index==0 ?takeawaySettingString : pickupySettingString)+"，<br>"+localizeAll(new String[]{"kTakeAwayPriceUpdateKey","。"}));
			dialog.setClickListener(new TakeoutTabConfirmDialogListener(this, index));
			dialog.show(getSupportFragmentManager(), "QUIT_MENU_ALTER_DIALOG");
		}else if(isContentChange&&!isPriceChange){
			CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(this, 131,true, new StringBuffer().append(tempAlter).append(index==0 ?takeawaySettingString : pickupySettingString).append("<br>").append(localize(index==0?"kTakeAwayDishesNotSupportTakeoutKey":"kTakeAwayDishesNotSupportTakeSelfKey")).append("<br>").append(String.format("<font color = \"#21B7A4\" >%1$s</font>",nameString)).append("<br>").append(localizeAll(new String[]{"kTakeAwayPressedComfirmToDeleteDishesKey","。"})).toString());
			dialog.setClickListener(new TakeoutCartReduceConfirmListener(this, index, map));
			dialog.show(getSupportFragmentManager(), "QUIT_MENU_ALTER_DIALOG");
		}else if(isContentChange&&isPriceChange){
			CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(this, 131,true,new StringBuffer().append(tempAlter).append(index==0 ? takeawaySettingString : pickupySettingString).append("<br>").append(localize(index==0 ?"kTakeAwayDishesNotSupportTakeoutKey" :"kTakeAwayDishesNotSupportTakeSelfKey")).append("<br>").append(String.format("<font color = \"#21B7A4\" >%1$s</font>",nameString)).append("<br>").append(localize("kTakeAwayPressedComfirmToDeleteDishesKey")).append(new StringBuilder(localize(index==0?"kTakeAwayAndUpdateDishesPriceKey":"kTakeAwayAndUpdateDishesTakeoutPriceKey")).append("。").toString()).toString());
			dialog.setClickListener(new TakeoutCartReduceSimpleListener(this, index, map));
			dialog.show(getSupportFragmentManager(), "QUIT_MENU_ALTER_DIALOG");
		}
	}
	
	/**
	 * 切换订餐方式并刷新菜单列表
	 */
	void setOrderType(int index) {
		// Stores the new tab as the price index, then asks the fragment, if it is attached, to
		// redraw using that price column.
		priceIndex=index;
		OrderMenuList fragment=(OrderMenuList) getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_TAKEOUT");
		if(fragment!=null)
			fragment.setViewType(index, dishViewType);
	}
		
	/**
	 * 构建预订变更信息（内容及菜名），返回弹框需要的内容
	 * @param index 0：外卖 1：自取
	 * @return
	 */
	private Bundle buildChangeInfo(int index) {
		// Walks the three levels (group i, dish j, ordered entry k). A multi-style entry adds
		// getToatlPrice(index) once; any other entry adds quantity times price, for example 3 × 10
		// = 30. For the target mode, a price type other than 1 (type for takeout, type2 for
		// pickup) marks a content change and records the entry's name and i, j, k indices. price
		// differing from price2 marks a price change. The count and price totals are also returned
		// in the bundle.
		int count = 0;
		double price = 0d;
		boolean isContentChange = false;
		boolean isPriceChange = false;
		ArrayList<HashMap<String, Object>> changeItems = new ArrayList<HashMap<String, Object>>();

		if (orderMenuItems != null) {
			int groupsSize = orderMenuItems.getDataContainer().getCookbooks().size(); // 大类数量
			for (int i = 0; i < groupsSize; i++) {
				OrderMenuItems.OrderMenuItem itms = orderMenuItems
						.getDataContainer().getCookbooks().get(i);
				if (itms != null) {
					// 小类数量
					int detailSize = itms.getCookbookList().size();
					for (int j = 0; j < detailSize; j++) {
						// 菜品项
						CookbookItem ck = itms.getCookbookList().get(j);
						if (ck.getOrderedList() != null
								&& ck.getOrderedList().size() > 0) {
							for (int k = 0, size = ck.getOrderedList().size(); k < size; k++) {

								// 订单里面每一项
								CookbookItem cookInner = ck.getOrderedList().get(k);

								count += cookInner.getQuantity();
								if (cookInner.isMoreStyle()) {
									price += cookInner.getToatlPrice(index);
								} else {
									price += cookInner.getQuantity()
											* cookInner.getToatlPrice(index);
								}
								HashMap<String, Object> tempMap = new HashMap<String, Object>();
								tempMap.put("dishId", cookInner.getDishesId());
								tempMap.put("groupPostion", i);
								tempMap.put("childPostion", j);
								tempMap.put("Postion", k);
								// Each entry's map is added to changeItems only when a content
								// change is found, so every map in the list has a "name" key.
								if (index == 0) {
									if (cookInner.getPrice().type != 1) {
										isContentChange = true;
										tempMap.put("name",
												cookInner.getDishesCode() + " "
														+ cookInner
																.getDishesName());
										changeItems.add(tempMap);
									}
									if (cookInner.getPrice().price != cookInner
											.getPrice().price2)
										isPriceChange = true;

								} else {// 自提
									if (cookInner.getPrice().type2 != 1) {
										isContentChange = true;
										tempMap.put("name",
												cookInner.getDishesCode() + " "
														+ cookInner
																.getDishesName());
										changeItems.add(tempMap);
									}
									if (cookInner.getPrice().price2 != cookInner
											.getPrice().price)
										isPriceChange = true;
								}
							}
						}
					}
				}
			}
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean("isContentChange", isContentChange);
		bundle.putBoolean("isPriceChange", isPriceChange);
		bundle.putInt("count", count);
		bundle.putDouble("price", price);
		bundle.putSerializable("ChangeItems", changeItems);
		return bundle;
	}

	private void requestOrderMenu() {
		// The request body carries shopId and type 1, plus queueID in queue mode or tableID in
		// service mode. A JSONException is only printed, and the request is sent anyway.
		JSONObject jsonRequest=new JSONObject();
		try {
			jsonRequest.put("shopId", shopId);
			jsonRequest.put("type", 1);
			if(orderType==WhereForm.Where_Form_Queue){
				jsonRequest.put("queueID", queueId);
			}else if(orderType==WhereForm.Where_Form_Service)
			{
				jsonRequest.put("tableID", tableId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GsonRequest<OrderMenuItems> request=new GsonRequest<OrderMenuItems>(ApiUrls.cookbookOptionUrl, jsonRequest, OrderMenuItems.class,new TakeoutMenuLoadResultCallback(this));
		// The parse callback and the result callback are both bound to this activity; the request
		// then goes on the application-wide request queue.
		request.setParseCallback(new TakeoutMenuLoadCallback(this));
		UIApplication.getInstance().addToRequestQueue(request); 
	}
	
	void initOrderData(){
		// The queue snapshot list exists only in queue mode; this is how isQueueMode tells queue
		// carts apart.
		if(orderType==WhereForm.Where_Form_Queue)
			queueOrderCart=new ArrayList<CookbookItem>();
		if(orderMenuItems!=null){
			OrderMenuItems.DataContainer dataContainer=orderMenuItems.getDataContainer();
			if(dataContainer!=null)
			if(dataContainer.getCookbooks()!=null){
				if(orderType==WhereForm.Where_Form_Queue){
					// The server's remark becomes the baseline that isQueueMode compares with the
					// edited remark.
					remark=dataContainer.getOrderCartInfo().remark;
				}
				orderMenuItems.getDataContainer().setShopId(shopId);
				ArrayList<CookbookItem> dfg=dataContainer.getOrderCart();
				// Null groups are skipped. Each group's package selection is initialised, and its
				// remark options are copied onto every dish in it.
				for(OrderMenuItems.OrderMenuItem temp:dataContainer.getCookbooks()){
					if(temp==null)
						continue;
					initPackageSelection(temp);
					for(CookbookItem temp2:temp.getCookbookList()){
						temp2.setRemakItems(temp.getRemakItems());
						// In queue mode every server cart entry with the same dish id is merged
						// into the menu dish through addToCart, and a clone of the result is kept
						// as the snapshot.
						if(orderType==WhereForm.Where_Form_Queue&&dfg!=null){
							for(CookbookItem temp3:dfg){
								if(temp3.getDishesId().equals(temp2.getDishesId())){
									 CookbookItem  o=addToCart(temp2,temp3);
									 queueOrderCart.add(o.cloneWithLines());
								}
								}
							
						}
					}
				}
				// In service mode the dishes ordered earlier at the table form the baseline.
				// Example: 2 at 12.5 plus 1 at 8 give count 3 and price 33. The += adds to
				// whatever the counters already hold.
				if(orderType==WhereForm.Where_Form_Service&&dataContainer.getOrderCartDishesInfo()!=null){
					OrderMenuItems.OrderCartDishesInfo[] orderCartDishesInfos=dataContainer.getOrderCartDishesInfo();
					for(OrderMenuItems.OrderCartDishesInfo temp:orderCartDishesInfos){
						for(OrderMenuItems.OrderCarDishesItem temp2:temp.dishes){
							serviceOrderedCount+=temp2.quantity;
							serviceOrderedPrice+=temp2.quantity*temp2.currentPrice;
						}
					}
					itemCount=serviceOrderedCount;
					totalPrice=serviceOrderedPrice;
				}
			}
		}

	}

	
	/**
	 * 绑定菜单数据并刷新界面
	 */
	final void bindOrderData(){
		// Only the first coupon in the list is used, and its message is replaced by the
		// container-wide couponInMessageInfo so both places show the same text.
		takeoutStatus=orderMenuItems.getDataContainer().getTakeoutStatus();
		if(orderMenuItems.getDataContainer().getCouponInfoList()!=null&&orderMenuItems.getDataContainer().getCouponInfoList().length>0){
			OrderMenuItems.CouponInfo couponInfo = orderMenuItems.getDataContainer().getCouponInfoList()[0];
			//统一用couponInMessageInfo
			couponInfo.couponMessage=orderMenuItems.getDataContainer().couponInMessageInfo;
			orderMenuItems.getDataContainer().setCouponInfo(couponInfo);
		}
		// updateTabs must run before updateMenu, because it can change priceIndex, which decides
		// the prices the fragment shows.
		updateTabs();
	    OrderMenuList list=(OrderMenuList) getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_TAKEOUT");
		// If the fragment is not attached yet, only the tabs, drawer, title and coupons are
		// updated here.
		if(list!=null){
			list.setListener(new TakeoutCartRefreshCallbackFirst(this));
			list.setSectionAdapter(new TakeoutDishesCallbackFirst(this));
			list.updateMenu(this,priceIndex,orderMenuItems.getDataContainer().isSpyTakeout,orderMenuItems,orderMenuItems.getDataContainer().getCookbooks(),orderMenuItems.getDataContainer().getCouponInfo(), orderMenuItems.getDataContainer().getMoneyType(),dishViewType);  
			}
		setupAdapter(orderMenuItems.getDataContainer().getCookbooks());
		loadingView.setVisibility(View.GONE);
		String shopName=orderMenuItems.getDataContainer().getShopName();
		titleView.setText(shopName);
		// An e-coupon passed in the intent is preselected only when the container reports
		// e-coupons as active; matching is by ecounpId.
		if(!TextUtils.isEmpty(eCouponId)&&orderMenuItems.getDataContainer().isEcounponActive()){
			for(OrderMenuItems.EcounpItem temp:orderMenuItems.getDataContainer().getTakeoutStatus().getGuestInfo().getEcounps().getIsActiveList()){
					if(eCouponId.equals(temp.ecounpId)){
						temp.setSelected(true);
					}
			}
		}
	}
	/**
	 * 预订方式切换
	 */
	private void updateTabs(){
		// Cart mode keeps the tab the caller chose and only sets prompt flags and visibility.
		// Other modes also pick priceIndex from what the shop allows.
		if(orderType==WhereForm.Where_Form_Cart){
			this.tabWidget.setCurrentTab(priceIndex);
			// Both modes open: tabs stay switchable. If the two Able flags agree, both prompt
			// flags are true, except when neither mode is able and showPrompt is set; then both
			// stay false so the notice is shown. If they differ, each flag copies its Able value.
			if(takeoutStatus.isTakeoutOpen()&&this.takeoutStatus.isTakeoutSelfOpen()){
				tabSwitchable=true;
				if ((takeoutStatus.isTakeoutAble() && takeoutStatus.isTakeoutSelfAble())
						|| (!takeoutStatus.isTakeoutAble() && !takeoutStatus.isTakeoutSelfAble())) {
					if (!takeoutStatus.isTakeoutAble()&& !takeoutStatus.isTakeoutSelfAble()) {
						if(showPrompt==true){
							takeoutEnabled[0]=false;
							takeoutEnabled[1]=false;
						}else{
						takeoutEnabled[0]=true;
						takeoutEnabled[1]=true;
						}							
					} else {
						takeoutEnabled[0]=true;
						takeoutEnabled[1]=true;
					}
				} else {
					takeoutEnabled[0]=takeoutStatus.isTakeoutAble();
					takeoutEnabled[1]=takeoutStatus.isTakeoutSelfAble();
				}
			}else if(takeoutStatus.isTakeoutOpen()){
				if(priceIndex==0){
					takeoutEnabled[0]=takeoutStatus.isTakeoutAble();
					takeoutEnabled[1]=true;
					this.tabSwitchable=false;
					this.tabWidget.getChildAt(1).setVisibility(View.GONE); 
				}else{
					takeoutEnabled[0]=true;
					takeoutEnabled[1]=takeoutStatus.isTakeoutSelfAble();
					this.tabSwitchable=false;
					this.tabWidget.getChildAt(0).setVisibility(View.GONE);
				}
			}else{
				takeoutEnabled[0]=true;
				takeoutEnabled[1]=takeoutStatus.isTakeoutSelfAble();
				this.tabSwitchable=false;
				this.tabWidget.getChildAt(0).setVisibility(View.GONE);
			}
		}else{
			// Both modes open here: when both or neither are able, tab 0 is chosen. When exactly
			// one is able, that tab is chosen and the other mode's flag is false, so switching to
			// it later shows its offline notice.
			if(takeoutStatus.isTakeoutOpen()&&this.takeoutStatus.isTakeoutSelfOpen()){
				tabSwitchable=true;
				if ((takeoutStatus.isTakeoutAble() && takeoutStatus.isTakeoutSelfAble())
						|| (!takeoutStatus.isTakeoutAble() && !takeoutStatus.isTakeoutSelfAble())) {
					if (!takeoutStatus.isTakeoutAble()&& !takeoutStatus.isTakeoutSelfAble()) {
						if(showPrompt==true){
							takeoutEnabled[0]=false;
							takeoutEnabled[1]=false;
						}else{
							takeoutEnabled[0]=true;
							takeoutEnabled[1]=true;						
						}
					} else {
						takeoutEnabled[0]=true;
						takeoutEnabled[1]=true;
					}
					this.priceIndex=0;
					tabWidget.setCurrentTab(0);
				} else {  
					if (takeoutStatus.isTakeoutSelfAble()) {
						this.priceIndex = 1;
						tabWidget.setCurrentTab(1);
						this.takeoutEnabled[0] = false;
						this.takeoutEnabled[1] = true;
					} else {
						this.priceIndex = 0;
						tabWidget.setCurrentTab(0);
						this.takeoutEnabled[0] = true;
						this.takeoutEnabled[1] = false;
					}
				}
			}else if(takeoutStatus.isTakeoutSelfOpen()){
				takeoutEnabled[0]=true;
				takeoutEnabled[1]=takeoutStatus.isTakeoutSelfAble();
				this.tabSwitchable=false;
				this.priceIndex = 1;
				tabWidget.setCurrentTab(1);
				this.tabWidget.getChildAt(0).setVisibility(View.GONE);
			}else{
				takeoutEnabled[0]=takeoutStatus.isTakeoutAble();
				takeoutEnabled[1]=true;
				this.tabSwitchable=false;
				this.priceIndex = 0;
				tabWidget.setCurrentTab(0);
				this.tabWidget.getChildAt(1).setVisibility(View.GONE);
			}
		}
		// Queue and service modes override everything above: takeout prices, hidden tabs and no
		// offline prompts.
		if(orderType==WhereForm.Where_Form_Queue||orderType==WhereForm.Where_Form_Service){
			this.tabSwitchable=true;
			priceIndex=0;
			tabWidget.setVisibility(View.GONE);
			takeoutEnabled[0]=true;
			takeoutEnabled[1]=true;
		}
		// Shows the offline notice for the current tab at most once. The flag is set before the
		// dialog so that showChangeAlert will not repeat the notice.
		if(this.showPrompt){
			if(priceIndex==0&&!takeoutEnabled[0]){
				takeoutEnabled[0]=true;
				showOrderSuccess(orderMenuItems.getDataContainer().getNotOnLineTakeoutMsg());
			}else if(priceIndex==1&&!takeoutEnabled[1]){
				takeoutEnabled[1]=true;
				showOrderSuccess(orderMenuItems.getDataContainer().getNotOnLineTakeoutSelftMsg());
			}
		}
	}

	/**
	 * 更新购物车状态
	 * @param num
	 */
	void updateCartCount(int num) {
		// Zero shows the plain cart icon; any other value, negative included, shows the numeric
		// badge.
		if(num==0){
			countView.setVisibility(View.GONE);
			cartEmptyIcon.setVisibility(View.VISIBLE);
		}else{
			cartEmptyIcon.setVisibility(View.GONE);
			countView.setVisibility(View.VISIBLE);
			countView.setText(String.valueOf(num));
		}
	}
	/**
	 * @return  itemCount 为已经选购的数量,结果为已经选的小菜
	 */
	private ArrayList<CookbookItem> collectOrderedDishes() {
		// Totals restart from the service baseline on every call. checkAndFinish calls this to
		// test whether anything is ordered and to set itemCount and totalPrice before the
		// minimum-spend check.
		this.itemCount=serviceOrderedCount;
		this.totalPrice=serviceOrderedPrice;
		ArrayList<CookbookItem> result = new ArrayList<CookbookItem>();
		if(orderMenuItems!=null){
			for(OrderMenuItems.OrderMenuItem temp:orderMenuItems.getDataContainer().getCookbooks()){
				if(temp==null)
					continue;
				for(CookbookItem temp2:temp.getCookbookList()){
					ArrayList<CookbookItem> orderList = temp2.getOrderedList();
					if(orderList!=null&&orderList.size()>0){
						int innerLength=orderList.size();
						for(int index=0;index<innerLength;index++){
							CookbookItem element = orderList.get(index);
							// The count adds every entry's quantity. Plain entries add quantity
							// times the price with packing fee, for example 2 × 15 = 30, while
							// multi-style dishes add their own total once after the loop.
							this.itemCount+=element.getQuantity();
							if(element.isMoreStyle()){
								for(CookbookItem temp3:orderList){
									result.add(temp3);
								}
							}else{
								totalPrice+=element.getQuantity()*element.getToatlPriceAddPackFree(priceIndex);
							}
						}
						// For plain dishes the ordered entries themselves are returned; for
						// multi-style dishes the entries were already appended inside the loop.
						if(!temp2.isMoreStyle()){
							result.addAll(orderList);
						}else{
							totalPrice+=temp2.getToatlPriceAddPackFree(priceIndex);
						}
					}
				}
			}
		}
		return result;
	}
	/**
	 * @return  itemCount 为已经选购的数量,结果为已经选的小菜
	 */
	private ArrayList<CookbookItem> collectTakeoutItems() {
		// Unlike collectOrderedDishes, this counts the dish-level quantity rather than each
		// entry's quantity. The result feeds the minimum-spend dialog and the change check in
		// isQueueMode.
		this.itemCount=serviceOrderedCount;
		this.totalPrice=serviceOrderedPrice;
		ArrayList<CookbookItem> result = new ArrayList<CookbookItem>();
		if(orderMenuItems!=null){
			ArrayList<OrderMenuItems.OrderMenuItem> itmes=orderMenuItems.getDataContainer().getCookbooks();
			for(OrderMenuItems.OrderMenuItem temp:itmes){
				if(temp==null)
					continue;
				ArrayList<CookbookItem> dishes = temp.getCookbookList();
				for(int index=0,length=dishes.size();index<length;index++){
					CookbookItem temp2=dishes.get(index);
					ArrayList<CookbookItem> orderList = temp2.getOrderedList();
					if(orderList!=null&&orderList.size()>0){
						this.itemCount+=temp2.getQuantity();
						
						// A multi-style dish adds its price once and returns only sub-entries with
						// a positive quantity. A plain dish adds quantity times price and returns
						// the dish itself, not its entries.
						if(temp2.isMoreStyle()&&temp2.getOrderedList()!=null){
							//一份多量，此处加入的总价应为未乘上数量的价钱
							totalPrice+=temp2.getToatlPriceAddPackFree(priceIndex);
							for(CookbookItem temp3:temp2.getOrderedList()){
								if(temp3.getQuantity()>0)
									result.add(temp3);
							}
						}else{
							totalPrice+=temp2.getQuantity()*temp2.getToatlPriceAddPackFree(priceIndex);
							result.add(temp2);
						}
					}
				}
			}
		}
		return result;
	}

	final int countAllQuantity(){
		// Counts only, with no prices: the service baseline plus every dish's quantity, saved into
		// itemCount and returned.
		this.itemCount=serviceOrderedCount;
		if(orderMenuItems!=null){
			for(OrderMenuItems.OrderMenuItem temp:orderMenuItems.getDataContainer().getCookbooks()){
				if(temp==null)
					continue;
				for(CookbookItem temp2:temp.getCookbookList()){
					itemCount+=temp2.getQuantity();
				}
			}
		}
		return itemCount;
	}	

	/* click events*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// In cart mode Back goes through checkAndFinish(0), which returns the cart to the caller.
		// In other modes Back clears finishAfterSubmit and may ask before leaving.
		case R.id.back_button:
			if(orderType==WhereForm.Where_Form_Cart)
				checkAndFinish(0);
			else{
				finishAfterSubmit=false;
				handleBack();
			}
			break;
		case R.id.listMode:
		case R.id.grid3:
		case R.id.grid2:
		case R.id.grid1:
			switchDishView(v.getId());
			break;
		// Tapping the cart goes to checkout with where = 1, which opens OrderCart except in cart
		// mode.
		case R.id.orderListCount:
		case R.id.orderListCartBg:
			checkAndFinish(1);						
			break; 
		default:
			break;
		}
	}
	private void switchDishView(int viewId) {
		// All four mode icons are shown again and then the selected one is hidden, so the icon for
		// the current layout is the one missing.
		grid1Icon.setVisibility(View.VISIBLE);
		grid2Icon.setVisibility(View.VISIBLE);
		grid3Icon.setVisibility(View.VISIBLE);
		listModeIcon.setVisibility(View.VISIBLE);
		switch (viewId) {
		case R.id.listMode:
			dishViewType=TakeoutFragmentTag.FRAGMENT_TAG_ORDER_LIST;
			listModeIcon.setVisibility(View.GONE);
			break;
		case R.id.grid1:
			dishViewType=TakeoutFragmentTag.FRAGMENT_TAG_ORDER_GRID_1;
			grid1Icon.setVisibility(View.GONE);
			break;
		case R.id.grid2:
			dishViewType=TakeoutFragmentTag.FRAGMENT_TAG_ORDER_GRID_2;
			grid2Icon.setVisibility(View.GONE);
			break;
		case R.id.grid3:
			dishViewType=TakeoutFragmentTag.FRAGMENT_TAG_ORDER_GRID_3;
			grid3Icon.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		refreshList();
	}
	
	private void refreshList(){
		// Listeners are registered again before updateMenu. orderMenuItems is dereferenced without
		// a check, so this must only run after the menu is loaded.
		OrderMenuList orderDetailList=(OrderMenuList) getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_TAKEOUT");
		if(orderDetailList!=null){
			orderDetailList.setListener(new TakeoutCartRefreshCallbackSecond(this));
			orderDetailList.setSectionAdapter(new TakeoutDishesCallbackSecond(this));
			orderDetailList.updateMenu(this,priceIndex,orderMenuItems.getDataContainer().isSpyTakeout,orderMenuItems,orderMenuItems.getDataContainer().getCookbooks(),orderMenuItems.getDataContainer().getCouponInfo(), orderMenuItems.getDataContainer().getMoneyType(),dishViewType);
		}
	}
	
	/**
	 * 重新加载菜单列表并设置展示方式
	 */
	final void reloadMenu(int index){
		// Redraws with the stored priceIndex and view type and keeps the fragment's current
		// listeners.
		OrderMenuList orderDetailList=(OrderMenuList) getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_TAKEOUT");
		if(orderDetailList!=null){
			orderDetailList.updateMenu(self2,priceIndex,orderMenuItems.getDataContainer().isSpyTakeout,orderMenuItems,orderMenuItems.getDataContainer().getCookbooks(),orderMenuItems.getDataContainer().getCouponInfo(), orderMenuItems.getDataContainer().getMoneyType(),dishViewType);
			orderDetailList.setDishViewType(dishViewType);
		}
	}
	
	/**
	 * 优惠券是否已成功使用
	 */
	private boolean hasUsableCoupon(){
		// A coupon counts only when one is set and it reports a successful use.
		return orderMenuItems.getDataContainer().getCouponInfo() != null && orderMenuItems.getDataContainer().getCouponInfo().isUsesuccessful();
	}
	
	@Override
	public boolean isCartPage() {
		// Returns true in every entry mode except Where_Form_Cart.
		return orderType != WhereForm.Where_Form_Cart;
	}

	/* submit order event*/
	final void submitOrder() {
		// JSONException from the base-class submit is caught and printed.
		try{
		int remarkInvoicing=0;
		String remark=null;
		int deliveryWay=0;
		OrderMenuItems.TakeOutData takeOutData=orderMenuItems.getDataContainer().getTakeoutStatus();
		// Collects the leaf items to post; this also resets itemCount and totalPrice to the
		// service baseline.
		ArrayList<CookbookItem> postOrderItems=collectLeafItems();
		// Queue and service orders, and carts without cart info, are sent with delivery way 0 and
		// no invoice.
		if(orderType==WhereForm.Where_Form_Queue||orderType==WhereForm.Where_Form_Service||orderMenuItems.getDataContainer().getOrderCartInfo()==null){
			deliveryWay=0;
			remarkInvoicing=0;
		}else{
			// deliveryWay -1 with no invoice means no choice was made. With both ways offered,
			// pickup (1) is picked only when takeout is not able and pickup is; with only takeout
			// open, 0 is used; otherwise 1. The choice is written back into the cart info.
			if(orderMenuItems.getDataContainer().getOrderCartInfo().deliveryWay==-1&&orderMenuItems.getDataContainer().getOrderCartInfo().isInvoicing==0){
				if (orderMenuItems.getDataContainer().getTakeoutStatus().isBothWay()) {
					if(!takeOutData.isTakeoutAble()){
						if(!takeOutData.isTakeoutSelfAble())
							orderMenuItems.getDataContainer().getOrderCartInfo().deliveryWay=0;
						else
							orderMenuItems.getDataContainer().getOrderCartInfo().deliveryWay=1;//自取
					}else{
						orderMenuItems.getDataContainer().getOrderCartInfo().deliveryWay=0;
					}
				}else if(takeOutData.isTakeoutOpen()){
						orderMenuItems.getDataContainer().getOrderCartInfo().deliveryWay=0;
				}else{
					orderMenuItems.getDataContainer().getOrderCartInfo().deliveryWay=1;//自取
				}
			}
			// The local remark comes from the cart info and hides the activity's remark field
			// inside this method.
			deliveryWay=orderMenuItems.getDataContainer().getOrderCartInfo().deliveryWay;
			remarkInvoicing=orderMenuItems.getDataContainer().getOrderCartInfo().isInvoicing;
			
			remark=orderMenuItems.getDataContainer().getOrderCartInfo().remark;
		}
			submitOrder(deliveryWay, remarkInvoicing, remark, takeOutData, postOrderItems);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void  checkAndFinish(int where){
		// Recomputes the totals first. The method continues when something is ordered, when
		// leaving with where 0, or when a service table has items.
		ArrayList<CookbookItem> result = collectOrderedDishes();
		if((result!=null&&result.size()>0)||where==0||(orderType==WhereForm.Where_Form_Service&&itemCount>0)){
			// The minimum-spend check applies only to takeout in order and collected-dish modes;
			// when it shows its dialog, checkout stops here.
			if (this.priceIndex == 0&&(orderType==WhereForm.Where_Form_Order||orderType==WhereForm.Where_Form_Collected_Dishes)) {
				double discount=0;
				if(hasUsableCoupon()){
					discount = orderMenuItems.getDataContainer().getCouponInfo().price ;
				}
				OrderMenuItems.TakeoutInfo takeout=orderMenuItems.getDataContainer().getTakeoutStatus().getTakeout();
				if(checkMinimumConsumption(takeout,orderMenuItems.getDataContainer().getMoneyType()))
					return;
			}
			goToNextStep(where);
		}else
			CheckAlterDialog.createAlterDialog(self2, 145, localize("kTakeAwayPleaseDishKey"))
			.show(getSupportFragmentManager(),"NOT_NEGATIVE_ALTER_DIALOG");
	}
	void goToNextStep(int where) {
		Intent detailed = new Intent();
		detailed.putExtra("DataContainer", orderMenuItems.getDataContainer());
		detailed.putExtra("Price", totalPrice);
		detailed.putExtra("Count", itemCount);
		// Opens OrderCart with request code 48 only when going forward in one of these four modes.
		// Cart mode always returns to its caller, whatever the value of where.
		if(where==1&&(orderType==WhereForm.Where_Form_Order||orderType==WhereForm.Where_Form_Queue||orderType==WhereForm.Where_Form_Service||orderType==WhereForm.Where_Form_Collected_Dishes)){
			detailed.setClass(this, OrderCart.class);
			detailed.putExtra("shopId", shopId);
			detailed.putExtra("orderType", this.priceIndex);
			detailed.putExtra("WhereForm", orderType);
			if(orderType==WhereForm.Where_Form_Queue){
				detailed.putExtra("queueStatus", queueStatus);
				detailed.putExtra("queueId", queueId);
			}
			else if(orderType==WhereForm.Where_Form_Service){
				detailed.putExtra("tableID", tableId);
				// Service mode also passes the earlier table baseline and dish details so
				// OrderCart can show them.
				detailed.putExtra("ServiceOrderdcount", serviceOrderedCount);
				detailed.putExtra("serviceOrderdprice", serviceOrderedPrice);
				detailed.putExtra("OrderCartDishesInfo", orderMenuItems.getDataContainer().getOrderCartDishesInfo());
			}
			startActivityForResult(detailed, 48);
		}else{
			// When returning, the chosen tab becomes the delivery way. The container is put again
			// after that change, replacing the extra added above under the same key;
			// getOrderCartInfo must not be null on this path.
			orderMenuItems.getDataContainer().getOrderCartInfo().deliveryWay=priceIndex;
			detailed.putExtra("DataContainer", orderMenuItems.getDataContainer());
			setResult(RESULT_OK, detailed);
			finish();
			// Also removed from the app's ActivityStack so that the stack no longer lists the
			// finished activity.
			ActivityStack.getInstance().removeActivity(this);
		}
	}
	/**
	 * 当最小消费不足阻止订餐
	 * @param takeout 外卖信息，含最低消费金额
	 * @param currency
	 * @return
	 */
	public boolean checkMinimumConsumption(OrderMenuItems.TakeoutInfo takeout,String currency){
		// Only takeout has a minimum. The compared amount is the discounted total minus the
		// coupon, floored at 0. Example: if discountPrice gives 90 for a total of 100 and the
		// coupon is 10, 80 is compared; with a minimum of 100 the dialog opens and true blocks
		// checkout.
		if (this.priceIndex == 0) {
				double discount=0;
				if(hasUsableCoupon()){
					discount = orderMenuItems.getDataContainer().getCouponInfo().price ;
				}
			double minAmount =takeout.getTakeoutMinimumConsumption(); // 最低消费的价钱
			double tempTakeoutDiscountPrice = takeout.getDiscountNew(totalPrice);
			double realDiscountPrice = totalPrice-PriceFormatter.discountPrice(totalPrice, tempTakeoutDiscountPrice)+discount;
			double fillPriceAlterMinimum = PriceFormatter.discountPrice(totalPrice, tempTakeoutDiscountPrice) - discount;
			//该价格得进行折扣，折扣后如果小于最低消费便不行
			if(fillPriceAlterMinimum<0)
				fillPriceAlterMinimum=0;
			if(fillPriceAlterMinimum<minAmount){
				// The dialog marks a discount when the takeout rate is strictly between 0 and 1,
				// or when a positive coupon is applied.
				boolean isDiscount=tempTakeoutDiscountPrice>0&&tempTakeoutDiscountPrice<1;
				isDiscount=isDiscount?true:discount>0;
				OrederdListDialog dialog=new OrederdListDialog();
				dialog.setListener(new TakeoutStateChangeCallback(this));
				Bundle args=new Bundle();
				// collectTakeoutItems runs before the next puts and resets itemCount and
				// totalPrice, so the dialog gets its recomputed totals while the comparison above
				// used the earlier totalPrice.
				args.putSerializable("OrderdList", collectTakeoutItems());
				args.putDouble("Price", totalPrice);
				args.putDouble("takeoutDiscount", tempTakeoutDiscountPrice);
				args.putDouble("couponAmount", discount);
				args.putInt("Count",itemCount);
				args.putDouble("totalPrice", fillPriceAlterMinimum);
				args.putDouble("takeoutMinimumConsumption", minAmount);
				args.putBoolean("isInnerTakeoutCarryfee", takeout.isInnerTakeoutCarryfee(fillPriceAlterMinimum));
				args.putBoolean("hasDiscount", isDiscount);
				args.putString("MoneyType",orderMenuItems.getDataContainer().getMoneyType());				
				args.putSerializable("TakeoutInfo", takeout);
				dialog.setArguments(args);
				dialog.show(getSupportFragmentManager(), "OrederdListDialog");
				return true;
			}
		} 
		return false;
	}
	/**
	 * @param cuisines 菜系列表
	 */
	void setupAdapter(ArrayList<OrderMenuItems.OrderMenuItem> cuisines) {
		// The adapter is created once and later only given new cuisines; the list gets it again
		// each time with no divider and a drawer item listener.
		if (adapter == null) {
			adapter = new CuisineListAdapter(this, cuisines);
		} else {
			adapter.setCuisines(cuisines);
		}

		drawerList.setAdapter(adapter);
		// Turn off divider.
		drawerList.setDivider(null);
		
		drawerList.setOnItemClickListener(new TakeoutDrawerItemClickListener(this));
	}
	
	@Override
	public void onBackPressed() {
		// In cart mode checkAndFinish(0) sets the result and finishes, and finish() is called
		// again after it.
		if(orderType==WhereForm.Where_Form_Cart){
			checkAndFinish(0);
			finish();
		}else{
			// Cleared so that, after the quit dialog, the activity does not finish as if an order
			// had just been submitted.
			finishAfterSubmit=false;
			handleBack();
		}
	}
	private void handleBack() {
		// With unsaved cart changes a confirmation dialog opens instead of leaving directly.
		if(isQueueMode()){
			showQuitDialog();
		} else{
			finish();
		}
	}
	
	private void showQuitDialog() {
		// Dialog 39 asks whether to quit, and TakeoutExitDialogListener handles the answer.
		CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(this, 39);
		dialog.setClickListener(new TakeoutExitDialogListener(this));
		dialog.show(getSupportFragmentManager(),"QUIT_MENU_ALTER_DIALOG");
	}
	@Override
	public boolean isQueueMode() {
		// Items are collected first because that refreshes itemCount, which the checks below use.
		ArrayList<CookbookItem> items = collectTakeoutItems();
		String remarkString=orderMenuItems!=null?orderMenuItems.getDataContainer().getOrderCartInfo().remark:null;
		// A change is found when: in queue mode the remark differs from its baseline; with no
		// snapshot, itemCount is above the service baseline; or the snapshot's quantities differ
		// from the current items. Example: baseline 3 and itemCount 5 gives true.
		boolean result = (orderType==WhereForm.Where_Form_Queue&&CommonUtils.isStringEqual(remark, remarkString)==false)||queueOrderCart==null&&itemCount-serviceOrderedCount>0||(queueOrderCart!=null&&(items!=null&&!isSameDishesQuantity(queueOrderCart, items)));
		// Service mode also counts as changed whenever items were added beyond the table's
		// baseline.
		return (orderType==WhereForm.Where_Form_Service&&(itemCount-serviceOrderedCount>0))||result;
	}
	
	@Override
	public void onOrderSubmitted() {
		// After submission the overlay menu supplied by the base class is hidden.
		getOverlayFragment().hideMenu();
	}
	
	@Override
	public void onItemsChanged() {
		// Marks that the activity should finish after a submit from the quit dialog, then shows
		// that dialog.
		finishAfterSubmit=true;
		showQuitDialog();
	}
	/**
	 * @return 返回叶子小菜项
	 */
	private ArrayList<CookbookItem> collectLeafItems() {
		// Sets itemCount and totalPrice to the service baseline and adds nothing to them; callers
		// that need totals compute them elsewhere.
		this.itemCount=serviceOrderedCount;
		this.totalPrice=serviceOrderedPrice;
		
		ArrayList<CookbookItem> result = new ArrayList<CookbookItem>();
		if(orderMenuItems!=null){
			for(OrderMenuItems.OrderMenuItem temp:orderMenuItems.getDataContainer().getCookbooks()){
				if(temp==null)
					continue;
				for(CookbookItem temp2:temp.getCookbookList()){
					ArrayList<CookbookItem> orderedList = temp2.getOrderedList();
					if(orderedList!=null&&orderedList.size()>0){
						// Multi-style dishes are walked two levels deeper, and only innermost
						// entries with a positive quantity are returned; plain dishes return their
						// ordered entries as they are.
						if (temp2.isMoreStyle()) {
							for (CookbookItem temp3 : orderedList) {
								if (temp3.getOrderedList() != null
										&& temp3.getOrderedList().size() > 0) {

									for (CookbookItem inner : temp3
											.getOrderedList()) {
										if (inner.getOrderedList() != null
												&& inner.getOrderedList().size() > 0) {
											for (CookbookItem innerQuantity : inner
													.getOrderedList()) {
												if (innerQuantity.getQuantity() > 0) {
													result.add(innerQuantity);
												}
											}
										} 
									}
								} 
							}
						}else{
							result.addAll(orderedList);
						}
					}
				}
			}
		}
		return result;
	}
	
	  /**
	   * 子页面返回时调用
	   * @param requestCode  
	   * @param resultCode
	   * @param data 返回过来的参数
	   */
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Codes 114 and 115 belong to screens opened by the fragment, so the result is forwarded
	    // to it.
	    if(requestCode==115||requestCode==114){
	    	OrderMenuList fragment = (OrderMenuList) getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_TAKEOUT");
	    	if(fragment!=null)
	    		fragment.onActivityResult(requestCode, resultCode, data);
	    }else if (resultCode == RESULT_OK && requestCode == 48) {
	    	try{
	    	// OrderCart (request 48) returns an edited container that replaces the current one;
	    	// the count and badge are refreshed, and the fragment redraws with new listeners. Any
	    	// exception in this block is caught and ignored.
	    	OrderMenuItems.DataContainer dataContainer=(OrderMenuItems.DataContainer) data.getSerializableExtra("DataContainer");
	    	orderMenuItems.setDataContainer(dataContainer);
			this.itemCount=data.getIntExtra("Count", 0);
			updateCartCount(itemCount);
			OrderMenuList fragment = (OrderMenuList) getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_TAKEOUT");
			if(fragment!=null){
				   fragment.setListener(new TakeoutCartRefreshCallbackThird(this));
				   fragment.setSectionAdapter(new TakeoutDishesCallbackThird(this));
				   fragment.refreshMenu(this,orderMenuItems,orderMenuItems.getDataContainer().getCookbooks(),orderMenuItems.getDataContainer().getCouponInfo(), orderMenuItems.getDataContainer().getMoneyType(),dishViewType,true);
			}
	    	}catch(Exception e){}
	    }
	  }
}
