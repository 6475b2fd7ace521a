/*
 * Menu fragment that shows dish categories in an ExpandableListView and keeps the cart in the
 * local ORMLite database in step with it. onCreate takes reusable query builders from the
 * activity's DAOs. bindActivity then loads the categories with their dishes through
 * onDataChanged(0) and attaches the adapter. Taps lead to showOrderPicker, which opens one of
 * several dialogs depending on the dish's flags, or to addDishToOrder, which raises quantities
 * directly. Each onDataChanged call ends by recomputing the cart's total count and price and
 * passing them to the activity.
 */
package com.oblavio.ui.ordering;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.oblavio.bean.DishCategory;
import com.oblavio.ui.OrderingActivity;
import com.oblavio.ui.R;
import com.oblavio.ui.db.DatabaseHelper;
import com.oblavio.ui.model.CategoryRecord;
import com.oblavio.ui.model.DishInCart;
import com.oblavio.ui.model.DishRecord;
import com.oblavio.ui.model.DishSpecRecord;
import com.oblavio.util.ToastUtils;
import com.oblavio.util.UserSession;
import com.oblavio.util.listener.DataListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

@SuppressLint("Recycle")
public class OrderMenuList extends RoboFragment implements DataListener{

	@InjectView(R.id.id_order_menu_list)
	ExpandableListView expandableListView;

	private OrderMenuAdapter adapter;
	OrderingActivity activity;
	/**
	 * Categories with their dish lists attached. onDataChanged(0) rebuilds this list, and the
	 * adapter is given it.
	 */
	List<CategoryRecord> cuisines;
	private String shopId; 
	/**
	 * These builders are kept and reused. Each use calls where() to set the filter before the
	 * query runs.
	 */
	private QueryBuilder<DishRecord, String>dishesQueryBuilder;
	QueryBuilder<DishSpecRecord, String>setMealQueryBuilder;
	private QueryBuilder<DishInCart, Integer> orderItemQueryBuilder;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (OrderingActivity) getActivity();
		// Reads the shop id passed under the "ShopId" argument key.
		shopId =  getArguments().getString("ShopId");
		if (activity == null){
			getActivity().finish();
		}else{
			setMealQueryBuilder = activity.getStyleDao().queryBuilder();
			dishesQueryBuilder = activity.getDishesDao().queryBuilder();
			orderItemQueryBuilder = activity.getOrderItemDao().queryBuilder();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_order_menu_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void bindActivity(OrderingActivity activity, ArrayList<DishCategory> cuisines){
		this.activity = activity;
		// onDataChanged(0) runs first, so this.cuisines holds freshly loaded categories before the
		// adapter is created or refreshed.
		onDataChanged(0);
		if (adapter == null){
			adapter = new OrderMenuAdapter(this, this.cuisines);
			this.expandableListView.setAdapter(adapter);
		}else{
			adapter.setData(this.cuisines);
		}
		this.expandableListView.setGroupIndicator(null);
		this.expandableListView.setDivider(null);
		this.expandableListView.setOnGroupClickListener(new GroupClickListener(this));

		// Expands every group once after binding; for example, three categories expand positions
		// 0, 1 and 2.
		int count = adapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			this.expandableListView.expandGroup(i);
		}
		expandOnLayout();	
	}

	private void expandOnLayout() {
		// The layout listener is added only while the stored menu guide count is 0 or 1. At 2 or
		// more, nothing is registered.
		int mIsPhone2Column = UserSession.getMenuGuideCount();
		if (mIsPhone2Column < 2) {
			this.expandableListView.getViewTreeObserver().addOnGlobalLayoutListener(new ExpandOnLayoutListener(this, mIsPhone2Column));
		}
	}

	public  void expandAndSelectGroup(int groupPosition) {
		this.expandableListView.expandGroup(groupPosition);
		this.expandableListView.setSelectedGroup(groupPosition);
	}

	/**
	 * Chooses a dialog from the dish's flags. A dish with status 1 opens nothing. A dish that is
	 * not a set meal opens the multiple-style or the single-style dialog, according to its
	 * multiple-style flag. A set meal with type 0 opens an empty picker. For type 1 the choice is
	 * made again from the cart. Any other type opens the pre-filled picker with the queryIds that
	 * was passed in.
	 */
	public void showOrderPicker(DishRecord dishesItem, int type, int queryIds){
		// Ignores rapid repeated taps, as judged by ToastUtils.isFastClick.
		if (ToastUtils.isFastClick())
			return;
		if (dishesItem.getStatus() == 1){
			return;
		}
		if (dishesItem.getSetMealFlag() == 0 && dishesItem.getMultipleStyleFlag() == 1){
			if (getFragmentManager().findFragmentByTag("OrderingMultipleStyle") != null) {
				getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("OrderingMultipleStyle"));
			}
			OrderingMultipleStyle style = OrderingMultipleStyle.newInstance(dishesItem);
			style.setCallback(this);
			style.show(getFragmentManager(), "OrderingMultipleStyle");
			return;
		}
		if (dishesItem.getSetMealFlag() == 0 && dishesItem.getMultipleStyleFlag() == 0){
			if (getFragmentManager().findFragmentByTag("OrderingSingleStyle") != null) {
				getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("OrderingSingleStyle"));
			}
			OrderingSingleStyle style = OrderingSingleStyle.newInstance(dishesItem);
			style.setChangeListener(this);
			style.show(getFragmentManager(), "OrderingSingleStyle");
			return;
		}

		if (type == 0){
			if (getFragmentManager().findFragmentByTag("OrderingSetMealPicker_UNSELECTED") != null) {
				getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("OrderingSetMealPicker_UNSELECTED"));
			}
			OrderingSetMealPicker picker = OrderingSetMealPicker.newInstance(dishesItem, DataMode.DATA_UNSELECTED_TYPE, 0);
			picker.setListener(this);
			picker.show(getFragmentManager(), "OrderingSetMealPicker_UNSELECTED");
			return;
		}
		if (type == 1){
			// a single cart record opens directly, several let the user pick one first
			try {
				orderItemQueryBuilder.where().eq("dishesId", dishesItem.getDishesId());
				// For example, two cart records for this dish keep type 1 and open the list
				// picker. Exactly one record sets type 2 and sets queryIds to that record's id.
				if (orderItemQueryBuilder.query().size() == 1){
					type = 2;
				}else{
					type = 1;
				}
				if (type == 2)
					queryIds = orderItemQueryBuilder.queryForFirst().getId();
			} catch (SQLException e) {
				e.printStackTrace();
				// If the query fails, the list picker is used.
				type = 1;
			}
		}
		if (type == 1){		
			if (getFragmentManager().findFragmentByTag("OrderingSetMealPicker_LIST") != null) {
				getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("OrderingSetMealPicker_LIST"));
			}
			OrderingSetMealListPicker picker = OrderingSetMealListPicker.newInstance(dishesItem);
			picker.setListener(new SetMealPickCallback(this,dishesItem));
			picker.show(getFragmentManager(),"OrderingSetMealPicker_LIST");
		}else{
			if (getFragmentManager().findFragmentByTag("OrderingSetMealPicker_SELECTED") != null) {
				getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("OrderingSetMealPicker_SELECTED"));
			}
			OrderingSetMealPicker picker = OrderingSetMealPicker.newInstance(dishesItem, DataMode.DATA_SELECTED_TYPE, queryIds);
			picker.setListener(this);
			picker.show(getFragmentManager(), "OrderingSetMealPicker_SELECTED");
		}
	}

	/**
	 * Adds one unit of a dish that has a style record. The dish row's quantity goes up by one. The
	 * cart row for this dish with an empty remark is created with quantity 1 if it does not exist,
	 * or raised by one if it does. A connection on the writable database is opened with
	 * auto-commit off and is committed in finally, even after a caught failure.
	 */
	public void addDishToOrder(DishRecord dishesItem) {		
		if (ToastUtils.isFastClick())
			return;
		DatabaseHelper helper = (DatabaseHelper) activity.getDatabaseHelper(); 
		DishRecord item = null;
		SQLiteDatabase connection = helper.getWritableDatabase();
		AndroidDatabaseConnection connection2 = new AndroidDatabaseConnection(connection, true);
		connection2.setAutoCommit(false);
		try{
			DishInCart orderItem = null;
			try {
				item = dishesQueryBuilder.where().eq("dishesId", dishesItem.getDishesId()).queryForFirst();
				// Only a cart row with an empty remark is merged into. Rows that carry a remark
				// stay separate.
				orderItemQueryBuilder.where().eq("dishesId", dishesItem.getDishesId()).and().eq("remark", "");
				orderItem = orderItemQueryBuilder.queryForFirst();
			} catch (Exception e1) {
				// If the lookup fails, the error is printed and orderItem stays null, which takes
				// the new-row branch below.
				System.out.println("Exception-->>" + e1);
			}		
			setMealQueryBuilder.where().eq("dishesId", dishesItem.getDishesId());
			DishSpecRecord setMeal = setMealQueryBuilder.queryForFirst();
			// Dishes without a style record are not added here.
			if (setMeal != null){
				item.setQuantity(item.getQuantity() + 1);
				if (orderItem == null){
					DishInCart orderRecord = new DishInCart();
					orderRecord.setCurrentPrice(setMeal.getCurrentPrice());
					orderRecord.setStyleName(setMeal.getStyleName());
					orderRecord.setOriginalPrice(setMeal.getOriginalPrice());
					orderRecord.setDishesId(dishesItem.getDishesId());
					orderRecord.setDishesName(dishesItem.getDishesName());
					orderRecord.setStatus(0);
					orderRecord.setQuantity(1);
					activity.getDishesDao().update(item);
					// The caller's dishesItem receives the new quantity before the list is
					// refreshed.
					dishesItem.setQuantity(item.getQuantity());
					adapter.notifyDataSetChanged();
					orderRecord.setRemark("");
					try{
						activity.getOrderItemDao().create(orderRecord);
					}catch(SQLException e){
						e.printStackTrace();
					}					
				}else{
					dishesItem.setQuantity(item.getQuantity());
					orderItem.setQuantity(orderItem.getQuantity() + 1);
					adapter.notifyDataSetChanged();
					activity.getDishesDao().update(item);
					activity.getOrderItemDao().update(orderItem);
				}
				// Reapplies the cached categories to the adapter and recomputes the cart totals.
				onDataChanged(1);	
			}
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			try {
				connection2.commit(null);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDataChanged(int style) {
		switch (style) {
		case 0:
			try {
				cuisines = activity.getCuisineDao().queryForAll();
				for (CategoryRecord cuisine : cuisines){
					dishesQueryBuilder.where().eq("cuisineId", cuisine.getCuisineId());
					cuisine.setDishes(dishesQueryBuilder.query());
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (adapter != null)
				adapter.setData(cuisines);
			break;
		case 1:
			// This case needs the adapter to exist already, as it does after bindActivity.
			adapter.setData(cuisines);
			break;
		}
		try{
			QueryBuilder<DishInCart, Integer> rawSb = activity.getOrderItemDao().queryBuilder();
			rawSb.selectRaw("sum(quantity)", "sum(quantity*currentPrice)");
			GenericRawResults<String[]> rawResult = activity.getOrderItemDao().queryRaw(rawSb.prepareStatementString());
			List<String[]> result02 = rawResult.getResults();
			// An aggregate query without GROUP BY always returns one row. On an empty cart that
			// row holds nulls, so the activity gets null strings rather than the empty-string
			// branch.
			if (result02 != null && result02.size() != 0){
				activity.updateTotal(result02.get(0)[0], result02.get(0)[1]);
			}else{
				activity.updateTotal("", "");
			}
		}catch(SQLException e){
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every returned result reloads the menu from the database before the activity handles it,
		// so changes made in the other activity appear here.
		onDataChanged(0);
		activity.handleActivityResult(requestCode, resultCode, data);
	}
}
