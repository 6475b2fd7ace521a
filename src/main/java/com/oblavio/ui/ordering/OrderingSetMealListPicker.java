/*
 * Shows, in a dialog, every cart entry stored for one set-meal dish, one row per entry, and lets a
 * row be tapped for further handling. onCreate reads the dish id from the arguments and loads the
 * matching DishInCart rows through the activity's order DAO into orderList. onActivityCreated then
 * runs initViews, which titles the dialog from the first entry and fills packageContainer. Each
 * row shows the package item names joined by "、", the entry's remark and its quantity. Tapping
 * outside the dialog or on the root layout closes it.
 */
package com.oblavio.ui.ordering;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.stmt.QueryBuilder;
import com.markupartist.android.widget.ScrollingTextView;
import com.oblavio.ui.OrderingActivity;
import com.oblavio.ui.R;
import com.oblavio.ui.model.CartRecord;
import com.oblavio.ui.model.DishInCart;
import com.oblavio.ui.model.DishRecord;
import com.oblavio.ui.model.OrderItemRecord;
import com.oblavio.util.callback.DataListener;

import java.sql.SQLException;
import java.util.List;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

public class OrderingSetMealListPicker extends RoboDialogFragment {

	@InjectView(R.id.relativeLayout_01)
	private RelativeLayout rootLayout;
	@InjectView(R.id.id_order_menu_layout_container_Package)
	private LinearLayout packageContainer;
	@InjectView(R.id.id_ordering_setMeatList_tv_title)
	ScrollingTextView title;

	/**
	 * Filtered on dishesId in onCreate and run once, so orderList holds every cart entry of this
	 * dish, not of the whole cart.
	 */
	private QueryBuilder<DishInCart, Integer> orderQueryBuilder;
	private List<DishInCart> orderList;
	private String dishesId;
	private LayoutInflater inflater;
	private OrderingActivity activity;

	// You can define the interface to send data back to current activity
	DataListener listener;

	// Activity create fragment by calling following function
	public static OrderingSetMealListPicker newInstance(DishRecord item) {
		OrderingSetMealListPicker frag = new OrderingSetMealListPicker();
		// Supply the dish as an argument.
		Bundle args = new Bundle();

		// The key "DishesItem" is what onCreate reads back, so the two must match.
		args.putSerializable("DishesItem", item);
		frag.setArguments(args);
		return frag;
	}

	// Use the interface to response to the current activity
	public void setListener(DataListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int style = R.style.dialog02;
		setStyle(style, R.style.dialog02);
		DishRecord dishes = (DishRecord) getArguments().getSerializable("DishesItem");
		dishesId = dishes.getDishesId();

		activity = (OrderingActivity) getActivity();
		orderQueryBuilder = activity.getOrderDao().queryBuilder();

		inflater = LayoutInflater.from(activity);

		try {
			// A SQLException here dismisses the dialog and leaves orderList null.
			orderQueryBuilder.where().eq("dishesId", dishesId);
			orderList = orderQueryBuilder.query();
		} catch (SQLException e) {
			dismiss();
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_dish_set_meal_list, null);
		return v;
	}

	private void initViews() {

		// The title is taken from the first entry only, since every loaded entry shares the same
		// dishesId; with no entries the title is left as inflated.
		if (orderList != null && orderList.size() > 0)
			title.setText(orderList.get(0).getName());

		populatePackages();
		rootLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});

		getDialog().setCanceledOnTouchOutside(true); // false means can't cancel
	}

	/**
	 * Clears the container first so a repeated call does not stack duplicate rows, then inflates
	 * one row per cart entry in orderList order.
	 */
	void populatePackages() {
		packageContainer.removeAllViews();
		StringBuffer buffer = new StringBuffer();
		for (final DishInCart order : orderList) {
			final View view = inflater.inflate(R.layout.list_item_order_setmeat_list, null);
			TextView tvDishes = (TextView) view.findViewById(R.id.id_setMeat_list_item_tv_dishes);
			TextView tvRemark = (TextView) view.findViewById(R.id.id_setMeat_list_item_tv_remark);
			TextView tvCount = (TextView) view.findViewById(R.id.id_setMeat_list_item_tv_count);

			// List the selected items, or all items of a package without a limit
			for (OrderItemRecord item : order.getOrderedPackages()) {
				for (CartRecord record : item.getRecords()) {
					// An item is listed when it is marked selected, or when its package has a
					// limit of 0, in which case every item of that package is shown regardless of
					// selection.
					if (record.getSelected() == 1 || item.getLimit() == 0) {
						buffer.append(record.getName());
						buffer.append("、");
					}
				}
			}
			// Drops the trailing separator added after the last name, e.g. names A and B build
			// "A、B、" and display "A、B"; an empty buffer stays empty.
			tvDishes.setText(buffer.toString().endsWith("、") ? buffer.toString().substring(0, buffer.length() - 1) : buffer.toString());

			// When the entry has no remark, a fallback string resource is substituted before
			// formatting into the HTML remark label.
			tvRemark.setText(Html.fromHtml(getString(R.string.str_lable_takeOut_34, TextUtils.isEmpty(order.getRemark()) ? getString(R.string.str_lable_OrderDetail_01) : order.getRemark())));
			tvCount.setText(getString(R.string.str_lable_takeOut_33, order.getQuantity()));
			// The buffer is shared across rows, so it is emptied here; without this each row would
			// repeat the names of all earlier rows.
			buffer.delete(0, buffer.length());

			// Each row gets its own listener holding this fragment and that row's entry.
			view.setOnClickListener(new SetMealListItemClickListener(this, order));
			packageContainer.addView(view);
		}
	}
}
