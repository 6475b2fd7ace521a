/*
 * Lets the user configure a set-meal dish in a dialog, choosing a quantity, package items and
 * remarks, and saves the result as cart entries. The DishesType argument picks the mode.
 * DATA_SELECTED_TYPE edits the existing cart entry with id orderId, seeding packages, quantity and
 * remark from it. Any other mode starts a new entry at quantity 1 with packages from the dish's
 * option list. buildPackageViews keeps a running price, the base price plus selected item prices,
 * and writes it into dishesDetail, which saveOrder copies into each new entry. On confirm,
 * saveOrder removes, merges or creates cart rows, then updateQuantity writes the dish's total cart
 * quantity back to the dishes table and notifies the listener.
 */
package com.oblavio.ui.ordering;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.oblavio.Constants;
import com.oblavio.UIApplication;
import com.oblavio.ui.OrderingActivity;
import com.oblavio.ui.R;
import com.oblavio.ui.db.DatabaseHelper;
import com.oblavio.ui.model.CartRecord;
import com.oblavio.ui.model.DishInCart;
import com.oblavio.ui.model.DishRecord;
import com.oblavio.ui.model.DishSpecRecord;
import com.oblavio.ui.model.OptionRecord;
import com.oblavio.ui.model.OrderItemRecord;
import com.oblavio.ui.model.RemarkItem;
import com.oblavio.util.LogUtil;
import com.oblavio.util.PriceFormatter;
import com.oblavio.util.callback.DataListener;
import com.oblavio.view.OrderDishesPackageView;
import com.oblavio.widget.AlertDialogBuilder;
import com.oblavio.widget.OrderMenuRemarkView;
import com.oblavio.widget.RemarkViewType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

public class OrderingSetMealPicker extends RoboDialogFragment implements View.OnClickListener {

	// For Set meal
	OrderDishesPackageView[] packageViews;
	@InjectView(R.id.id_ordering_DiaologCustom_textView_content)
	TextView contentView;
	@InjectView(R.id.id_ordering_DiaologCustom_image_photo)
	ImageView photoView;
	@InjectView(R.id.id_ordering_DiaologCustom_setmeal_textView_tatal_price)
	TextView totalPriceView;
	@InjectView(R.id.id_ordering_DiaologCustom_setmeal_tv_count)
	private TextView countView;

	@InjectView(R.id.id_ordering_menu_btn_ok)
	private ImageButton okButton;
	@InjectView(R.id.id_ordering_menu_btn_cancle)
	private ImageButton cancelButton;

	@InjectView(R.id.id_ordering_DiaologCustom_setmeal_btn_minus)
	private ImageButton minusButton;
	@InjectView(R.id.id_ordering_DiaologCustom_setmeal_btn_add)
	private ImageButton addButton;

	@InjectView(R.id.id_order_menu_layout_container_remarks)
	private LinearLayout remarksContainer;
	@InjectView(R.id.id_order_menu_layout_container_Package)
	private LinearLayout packageContainer;

	@InjectView(R.id.id_empty_bar)
	ProgressBar progressBar;

	@InjectView(R.id.relativeLayout_01)
	private View rootView;
	private OrderingActivity activity;

	// Global data for all candidate UI
	private String dishesId;
	private DishRecord dishes;
	private List<DishInCart> orderList;
	private QueryBuilder<DishInCart, Integer> orderQueryBuilder;
	private QueryBuilder<DishSpecRecord, String> detailQueryBuilder;
	private QueryBuilder<DishRecord, String> dishesQueryBuilder;
	private QueryBuilder<OptionRecord, String> packageQueryBuilder;
	private QueryBuilder<OrderItemRecord, String> orderedPackageQueryBuilder;
	private UpdateBuilder<DishRecord, String> dishesUpdateBuilder;

	// You can define the interface to send data back to current activity
	private DataListener listener;

	DishSpecRecord dishesDetail;
	/**
	 * Base price plus the prices of all currently selected package items; recomputed on every
	 * package checkbox click.
	 */
	float subtotal = (float) 0.0;
	// packages info
	private List<OptionRecord> packageList;
	private List<OrderItemRecord> orderedPackages;
	int packageCount = 0;

	// remark info
	private OrderMenuRemarkView remarkView;
	private List<RemarkItem> remarkList;

	/**
	 * Sum of getCount over all package views, reset and rebuilt by buildPackageViews.
	 */
	public int count=0;
	float basePrice = (float) 0.0;
	DishRecord dishesItem;
	/**
	 * Only loaded in DATA_SELECTED_TYPE mode; the null-free uses in setupRemarks and onCreate
	 * depend on that mode check.
	 */
	private DishInCart selectedOrder;
	private DataMode dishesType;
	private int orderId;

	// Activity create fragment by calling following function
	public static OrderingSetMealPicker newInstance(DishRecord item, DataMode dishesType, int orderId) {
		OrderingSetMealPicker frag = new OrderingSetMealPicker();
		// Supply the dish, its type and the order id as arguments.
		Bundle args = new Bundle();
		args.putSerializable("DishesItem", item);
		args.putSerializable("DishesType", dishesType);
		args.putInt("keyId", orderId);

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
		dishes = (DishRecord) getArguments().getSerializable("DishesItem");
		dishesType = (DataMode) getArguments().getSerializable("DishesType");
		orderId = getArguments().getInt("keyId");
		dishesId = dishes.getDishesId();

		activity = (OrderingActivity) getActivity();

		this.dishesUpdateBuilder = activity.getDishesDao().updateBuilder();
		orderQueryBuilder = activity.getOrderDao().queryBuilder();
		dishesQueryBuilder = activity.getDishesDao().queryBuilder();
		detailQueryBuilder = activity.getDishSpecDao().queryBuilder();
		packageQueryBuilder = activity.getOptionDao().queryBuilder();
		orderedPackageQueryBuilder = activity.getOrderItemDao().queryBuilder();

		/*
		 * Collect all the data
		 */
		try {

			// 1. Get current order list
			orderQueryBuilder.where().eq("dishesId", dishesId);
			orderList = orderQueryBuilder.query();

			// 2.Get remark list
			remarkList = activity.getRemarkDao().queryForAll();

			// 3. Get dish detail from database
			detailQueryBuilder.where().eq("dishesId", dishesId);
			dishesDetail = detailQueryBuilder.queryForFirst();
			// basePrice keeps the spec's original price, because dishesDetail's price is later
			// overwritten with the running subtotal.
			basePrice = dishesDetail.getPrice();

			// 4. Get the dish from database
			orderedPackageQueryBuilder.where().eq("dishesId", dishesId);
			dishesQueryBuilder.where().eq("dishesId", dishesId);
			dishesItem = dishesQueryBuilder.queryForFirst();

			// In edit mode packageCount comes from the entry's ordered packages and packageList
			// stays null; in new mode it comes from the option list. buildPackageViews picks its
			// data source by that null check.
			if (dishesType == DataMode.DATA_SELECTED_TYPE) {

				orderQueryBuilder.where().eq("dishesId", dishesId).and().eq("id", orderId);
				selectedOrder = orderQueryBuilder.queryForFirst();

				LogUtil.debug("hero", "onCreate()-->" + selectedOrder.toString());

				dishesItem.setQuantity(selectedOrder.getQuantity());
				orderedPackages = selectedOrder.getOrderedPackages();
				packageCount = orderedPackages.size();

			} else {

				// A new dish starts at quantity 1, matching the single remark line of quantity 1
				// added in setupRemarks.
				dishesItem.setQuantity(1);
				// 5.Get package list
				packageQueryBuilder.where().eq("dishesId", dishesId);
				packageList = packageQueryBuilder.query();
				packageCount = packageList.size();

			}

		} catch (SQLException e) {
			dismiss();
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_dish_set_meal_info, null);

		return v;
	}

	/**
	 * Must run after onCreate has set packageCount and the matching list, since the array is sized
	 * by packageCount and filled by index.
	 */
	void buildPackageViews() {
		packageContainer.removeAllViews();
		count = 0;

		// In new mode with no options packageCount is 0, so the else branch only allocates an
		// empty array and never reads orderedPackages.
		if (packageList != null && packageList.size() > 0) {

			// 1.Create package views
			packageViews = new OrderDishesPackageView[packageCount];
			for (int i = 0; i < packageCount; i++) {

				// 1.Create package view
				packageViews[i] = new OrderDishesPackageView(getActivity(), packageList.get(i));
				packageContainer.addView(packageViews[i]);
				count += packageList.get(i).getCount();
			}
		} else {

			packageViews = new OrderDishesPackageView[packageCount];
			for (int i = 0; i < packageCount; i++) {

				packageViews[i] = new OrderDishesPackageView(getActivity(), orderedPackages.get(i));
				packageContainer.addView(packageViews[i]);
				count += orderedPackages.get(i).getCount();
			}
		}

		// Add Listener for checkbox changed
		for (int i = 0; i < packageCount; i++) {
			// Each package view gets a listener that recomputes the whole subtotal from scratch
			// rather than adjusting by one item, so repeated toggles cannot drift.
			packageViews[i].setOnCheckBoxClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					subtotal = basePrice;
					for (int i = 0; i < packageCount; i++) {

						for (CartRecord item : packageViews[i].getitemList()) {
							if (item.getSelected() == 1)
								subtotal += item.getPrice();
						}
					}
					dishesDetail.setPrice(subtotal);
					totalPriceView.setText(Html.fromHtml(getString(R.string.str_lable_ordering_23, PriceFormatter.format(subtotal), dishesDetail.getUnit())));

				}
			});
		}

		// Initial total for the preselected state, e.g. base price 20 with selected items of 3 and
		// 2 gives 25, which is stored in dishesDetail and shown.
		subtotal = basePrice;
		for (int i = 0; i < packageCount; i++) {

			for (CartRecord item : packageViews[i].getitemList()) {
				if (item.getSelected() == 1)
					subtotal += item.getPrice();
			}
		}
		dishesDetail.setPrice(subtotal);
		totalPriceView.setText(Html.fromHtml(getString(R.string.str_lable_ordering_23,
				PriceFormatter.format(subtotal), dishesDetail.getUnit())));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupViews();
		countView.setText(String.valueOf(dishesItem.getQuantity()));

		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});

		getDialog().setCanceledOnTouchOutside(true); // false means can't cancel
	}

	private void setupViews() {

		contentView.setText(dishesItem.getName());
		if (!TextUtils.isEmpty(dishesItem.getImageUrl())) {
			// Photo height is the scaled screen width times 470/640, e.g. width 640 with scale 1
			// gives 470.
			int height = (int) (UIApplication.getInstance().getScreenWidth() * Constants.screenScale * 470.0F / 640.0F);
			photoView.getLayoutParams().height = height;
			photoView.getViewTreeObserver().addOnGlobalLayoutListener(new SetMealPhotoLayoutListener(this));
		} else {
			photoView.setVisibility(View.GONE);
		}

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		minusButton.setOnClickListener(this);
		addButton.setOnClickListener(this);

		// build package views and total price
		buildPackageViews();

		// get remark list
		setupRemarks();
	}

	/**
	 * Edit mode seeds the remark view with the entry's own remark and quantity; new mode seeds one
	 * empty remark with quantity 1.
	 */
	private void setupRemarks() {
		remarksContainer.removeAllViews();

		remarkView = new OrderMenuRemarkView(activity, RemarkViewType.SINGLE_VIEW_TYPE, 0, remarkList);

		if (dishesType == DataMode.DATA_SELECTED_TYPE) {
			remarkView.addRemark(selectedOrder.getRemark(), selectedOrder.getQuantity(), false);
		} else {
			remarkView.addRemark("", 1, false);
		}

		// The remark view's maximum follows the dish quantity, and the add and minus buttons
		// update it so remark quantities stay bounded by the total.
		remarkView.setMaxNummber(dishesItem.getQuantity());

		remarksContainer.addView(remarkView);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.id_ordering_menu_btn_cancle: // 取消操作
			getDialog().dismiss();
			break;
		case R.id.id_ordering_menu_btn_ok: // 确认完成
			/*
			 * If current dish is not in the order list yet and its number is 0,
			 * clicking on 'ok' button is regarded as an operation of cancel
			 * and it should not be added to order list
			 */
			if (dishesType == DataMode.DATA_UNSELECTED_TYPE && dishesItem.getQuantity() == 0) {
				// A new dish confirmed at quantity 0 is closed without saving anything.
				getDialog().dismiss();
				return;
			}
			// saveOrder is reached only with a listener set, which updateQuantity relies on when
			// it calls onDataUpdate.
			if (listener != null)
				saveOrder();
			break;
		case R.id.id_ordering_DiaologCustom_setmeal_btn_minus:
			// Quantity never goes below 0; a 0 in edit mode makes saveOrder delete the entry.
			if (dishesItem.getQuantity() > 0) {
				dishesItem.setQuantity(dishesItem.getQuantity() - 1);
				remarkView.setMaxNummber(dishesItem.getQuantity());
			}
			updateCount();
			break;

		case R.id.id_ordering_DiaologCustom_setmeal_btn_add:

			dishesItem.setQuantity(dishesItem.getQuantity() + 1);
			remarkView.setMaxNummber(dishesItem.getQuantity());
			updateCount();
			break;
		default:
			break;

		}
	}

	/**
	 * Stops at the first package whose limit is not met and shows one error for it, so at most one
	 * dialog appears per confirm.
	 */
	private boolean allPackagesChecked() {

		for (int i = 0; i < packageCount; i++) {

			if (!packageViews[i].isLimitSatisfied()) {
				showPackageError(packageViews[i].getGroupName(), i, packageViews[i].getLimit());
				return false;
			}
		}
		return true;
	}

	private void saveOrder() {

		// The connection runs with auto-commit off and is committed only after the save steps
		// finish without a SQLException.
		AndroidDatabaseConnection connection = new AndroidDatabaseConnection(((DatabaseHelper) activity.getHelper()).getWritableDatabase(), true);
		connection.setAutoCommit(false);
		try {
			/*
			 * If current type is modify while it's number is side down 0 should
			 * delete this item.
			 */
			if (dishesItem.getQuantity() == 0 && dishesType == DataMode.DATA_SELECTED_TYPE) {

				// Quantity 0 in edit mode removes the edited entry, then refreshes the dish total.
				DeleteBuilder<DishInCart, Integer> deleteBuilder = activity.getOrderDao().deleteBuilder();
				deleteBuilder.where().eq("dishesId", dishesId).and().eq("id", orderId);
				deleteBuilder.delete();
				updateQuantity();
				getDialog().dismiss();
			} else if (allPackagesChecked()) {
				// Check whether all packages satisfy limit before you save order

				// If it's modify type, it should delete current item from order
				// list to avoid conflict
				if (dishesType == DataMode.DATA_SELECTED_TYPE) {
					DeleteBuilder<DishInCart, Integer> deleteBuilder = activity.getOrderDao().deleteBuilder();
					deleteBuilder.where().eq("dishesId", dishesId).and().eq("id", orderId);
					deleteBuilder.delete();
					// The edited entry is also dropped from the in-memory list, so
					// mergeExistingOrder cannot fold new lines into a deleted row; the break ends
					// iteration right after removal.
					for (DishInCart item : orderList) {
						if (item.getId() == orderId) {
							orderList.remove(item);
							break;
						}
					}
				}

				// Save chosen dish to local db

				int size = remarkView.getMergeList().size();
				// One cart entry is built per remark line, each with that line's quantity and
				// remark but the same price, spec and package choices.
				for (int i = 0; i < size; i++) {

					RemarkItem remarkItem = (RemarkItem) remarkView.getRemarkItem().get(i);
					DishInCart order = new DishInCart();

					// dishesDetail's price here is the subtotal from buildPackageViews, not the
					// base price.
					order.setPrice(dishesDetail.getPrice());
					order.setSpecId(dishesDetail.getSpecId());
					order.setUnit(dishesDetail.getUnit());
					order.setDishesId(dishesId);
					order.setDishType(dishesItem.getDishType());
					order.setName(dishesItem.getName());
					order.setSetMealFlag(1);
					order.setQuantity(remarkItem.getQuantity());
					order.setRemark(remarkItem.getRemark());

					List<OrderItemRecord> packageList = new ArrayList<OrderItemRecord>();
					for (int p = 0; p < packageCount; p++) {
						if (packageViews[p].getOrderedPackagesItem() != null) {
							packageList.add(packageViews[p].getOrderedPackagesItem());
						}
					}
					order.setOrderedPackages(packageList);
					// If an equal entry already exists, its quantity absorbs this one and nothing
					// new is inserted, including no package or item rows.
					boolean sameItemExist = mergeExistingOrder(order);
					if (!sameItemExist) {
						try {
							activity.getOrderDao().create(order);
						} catch (SQLException e) {
							e.printStackTrace();
						}

						// Very Important!! Need to save new ordered packages
						// to db
						for (int p = 0; p < packageCount; p++) {
							// Package and item rows are written only for a newly created entry,
							// after the entry itself so they can reference it.
							if (packageViews[p].getOrderedPackagesItem() != null) {
								OrderItemRecord records = packageViews[p].getOrderedPackagesItem();
								// Links the package record to its parent entry before insertion.
								records.setOrder(order);
								try {
									activity.getOrderItemDao().create(records);

									// Very Important!! Need to save selected
									// items to db
									for (CartRecord item : records.getRecordList()) {
										// Each item is stored as a new CartRecord bound to the
										// just-saved package record.
										activity.getCartRecordDao().create(new CartRecord(item.getItemId(), item.getPrice(), item.getName(), item.getSelected(), records));
									}

								} catch (SQLException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}

				updateQuantity();
				getDialog().dismiss();
			}
			// Also reached when a package check fails; in that case nothing has been changed and
			// the dialog stays open.
			connection.commit(null);

		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uses DishInCart.equals against the loaded entries; on a match the quantities add, e.g.
	 * existing 2 plus new 1 becomes 3, and the row is saved.
	 */
	private boolean mergeExistingOrder(DishInCart currentOrder) throws SQLException {
		for (DishInCart order : orderList) {
			if (currentOrder.equals(order)) {
				order.setQuantity(order.getQuantity() + currentOrder.getQuantity());
				activity.getOrderDao().createOrUpdate(order);
				return true;
			}
		}
		return false;
	}

	private void updateQuantity() {
		try { // update local order quantity list just ordered
			QueryBuilder<DishInCart, Integer> queryBuilder = activity.getOrderDao().queryBuilder();
			// Sums the quantity over all cart entries of this dish, e.g. entries of 2 and 3 give
			// 5.
			queryBuilder.selectRaw("sum(quantity)");
			queryBuilder.where().eq("dishesId", dishesId);
			GenericRawResults<String[]> rawResults = activity.getOrderDao().queryRaw(queryBuilder.prepareStatementString());

			List<String[]> results = rawResults.getResults();
			if (results != null && results.size() != 0) {
				String[] numbers = results.get(0);

				// With no entries the sum comes back empty and the quantity becomes 0.
				dishes.setQuantity(TextUtils.isEmpty(numbers[0]) ? 0 : Integer.valueOf(numbers[0]));
			}

			// The listener is told before the dishes table is updated; the new total comes from
			// dishes, the argument object, not dishesItem.
			listener.onDataUpdate(1);
			dishesUpdateBuilder.where().eq("dishesId", dishesId);
			dishesUpdateBuilder.updateColumnValue("quantity", dishes.getQuantity());
			dishesUpdateBuilder.update();

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void updateCount() {
		countView.setText(new StringBuilder().append(dishesItem.getQuantity()).toString());
	}

	/**
	 * The message names the package when it has a name; otherwise it uses its 1-based position,
	 * e.g. index 0 shows as 1, together with the limit.
	 */
	private void showPackageError(String packageName, int count, int limit) {
		System.out.println("");

		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};

		AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
		builder.setTitle(R.string.str_public_prompt);
		String message = TextUtils.isEmpty(packageName) ? getString(R.string.str_lable_ordering_09, count + 1, limit) : getString(R.string.str_lable_ordering_08, packageName, limit);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.str_public_ok, okListener);
		builder.create().show();
	}
}
