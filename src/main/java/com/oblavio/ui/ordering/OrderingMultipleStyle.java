/*
 * Dialog for editing the cart entries of one dish that comes in several styles. onCreate loads the
 * dish, its style records, its current cart rows and the remark list from the activity's DAOs.
 * setupViews then builds one remark view per style, seeded with that style's summed cart quantity
 * and remarks. On OK, the dish's cart rows are deleted and rebuilt from the views, the dish's
 * quantity column is set to the new total, and the DataListener callback refreshes the caller.
 */
package com.oblavio.ui.ordering;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.oblavio.Constants;
import com.oblavio.UIApplication;
import com.oblavio.ui.OrderingActivity;
import com.oblavio.ui.R;
import com.oblavio.ui.model.DishInCart;
import com.oblavio.ui.model.DishRecord;
import com.oblavio.ui.model.DishSpecRecord;
import com.oblavio.ui.model.RemarkItem;
import com.oblavio.util.listener.DataListener;
import com.oblavio.widget.OrderMenuRemarkView;
import com.oblavio.widget.RemarkViewType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

public class OrderingMultipleStyle extends RoboDialogFragment implements
		View.OnClickListener {
	@InjectView(R.id.id_ordering_DiaologCustom_textView_content)
	TextView contentText;
	@InjectView(R.id.id_ordering_DiaologCustom_image_photo)
	ImageView photo;
	@InjectView(R.id.id_ordering_menu_btn_ok)
	private ImageButton okButton;
	@InjectView(R.id.id_ordering_menu_btn_cancle)
	private ImageButton cancelButton;
	@InjectView(R.id.id_layout_fragment_container1)
	private LinearLayout container;
	@InjectView(R.id.relativeLayout_02)
	private View relativeLayout;

	private List<RemarkItem> remarkItems;
	/**
	 * Holds one view per style record, in the same order as setMeals. The OK handler reads
	 * quantities and remarks back from these views.
	 */
	List<OrderMenuRemarkView> remarkViews;
	private QueryBuilder<DishInCart, Integer> orderItemQueryBuilder;
	private UpdateBuilder<DishRecord, String> dishesUpdateBuilder;
	private QueryBuilder<DishSpecRecord, String> setMealQueryBuilder;
	private QueryBuilder<DishRecord, String> dishesQueryBuilder;
	private List<DishSpecRecord> setMeals;
	/**
	 * dishes is the row reloaded from the database. dishesItem is the object passed in the
	 * arguments, and it receives the new total on OK.
	 */
	DishRecord dishes;
	private DishRecord dishesItem;
	private List<DishInCart> orderItems;
	String dishId;
	private OrderingActivity activity;
	private DataListener callback;
	@InjectView(R.id.id_empty_bar)
	ProgressBar progressBar;

	/**
	 * The dish is stored in the arguments as a Serializable, so it is still available after the
	 * fragment is recreated.
	 */
	public static OrderingMultipleStyle newInstance(DishRecord dishesItem) {
		OrderingMultipleStyle f = new OrderingMultipleStyle();
		Bundle data = new Bundle();
		data.putSerializable("DishesItem", dishesItem);
		f.setArguments(data);
		return f;
	}

	/**
	 * Without a callback, the OK button only closes the dialog and saves nothing.
	 */
	public void setCallback(DataListener callback) {
		this.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dishesItem = (DishRecord) getArguments().getSerializable("DishesItem");
		dishId = dishesItem.getDishesId();
		activity = (OrderingActivity) getActivity();
		dishesUpdateBuilder = activity.getDishesDao().updateBuilder();
		orderItemQueryBuilder = activity.getOrderItemDao().queryBuilder();
		dishesQueryBuilder = activity.getDishesDao().queryBuilder();
		setMealQueryBuilder = activity.getStyleDao().queryBuilder();
		remarkViews = new ArrayList<OrderMenuRemarkView>();
		// All queries filter by the dish id. A query failure dismisses the dialog.
		try {
			orderItemQueryBuilder.where().eq("dishesId", dishId);
			orderItems = orderItemQueryBuilder.query();
			remarkItems = activity.getRemarkDao().queryForAll();
			setMealQueryBuilder.where().eq("dishesId", dishId);
			setMeals = setMealQueryBuilder.query();
			dishesQueryBuilder.where().eq("dishesId", dishId);
			dishes = dishesQueryBuilder.queryForFirst();
		} catch (SQLException e) {
			dismiss();
			e.printStackTrace();
		}
		setStyle(R.style.dialog02, R.style.dialog02);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_dish_multiple_style,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		remarkViews = new ArrayList<OrderMenuRemarkView>();
		setupViews();
		relativeLayout.setOnClickListener(new OutsideClickListener(this));
		getDialog().setCanceledOnTouchOutside(true);
	}

	private void setupViews() {
		contentText.setText(dishesItem.getDishesName());
		if (!TextUtils.isEmpty(dishes.getImageUrl())) {
			// The photo height follows the screen width times Constants.scale at a 640:470 ratio.
			// For example, a 1080 px wide screen with scale 1 gives 1080 × 470 / 640 = 793 px
			// after truncation to int. Without an image URL, the photo is hidden.
			int height = (int) (UIApplication.getInstance().getScreenWidth()
					* Constants.scale * 470.0F / 640.0F);
			ViewGroup.LayoutParams params = photo.getLayoutParams();
			params.height = height;
			photo.getViewTreeObserver().addOnGlobalLayoutListener(
					new PhotoLayoutListener(this));
		} else {
			photo.setVisibility(View.GONE);
		}
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		renderRemarkViews();
	}

	private void renderRemarkViews() {
		// Clearing both the container and the list first keeps the shown views and remarkViews in
		// step if this method runs again.
		container.removeAllViews();
		remarkViews.clear();
		if (setMeals == null || setMeals.size() <= 0)
			return;
		int size = setMeals.size();
		for (int c = 0; c < size; c++) {
			// With no cart rows, every style starts at zero.
			if (orderItems == null || orderItems.size() <= 0) {
				DishSpecRecord item = setMeals.get(c);
				OrderMenuRemarkView view = new OrderMenuRemarkView(activity,
						RemarkViewType.MULTIPLE_VIEW_TYPE, item, remarkItems);
				view.setTotalQuanlity(0);
				view.updateAddButtonState();
				remarkViews.add(view);
				container.addView(view);
			} else {
				DishSpecRecord item = setMeals.get(c);
				System.out.println("item-->>" + item);
				OrderMenuRemarkView view = new OrderMenuRemarkView(activity,
						RemarkViewType.MULTIPLE_VIEW_TYPE, item, remarkItems);
				// Sums all cart rows for this style and lists only the rows that have a remark.
				// For example, a row of 2 with no remark and a row of 1 with remark "X" give a
				// total of 3, with only "X" listed.
				int totalQuity = 0;
				for (DishInCart r : orderItems) {
					if (r.getStyleId() == item.getStyleId()) {
						totalQuity += r.getQuantity();
						if (TextUtils.isEmpty(r.getRemark()))
							continue;
						view.addRemark(r.getRemark(), r.getQuantity(), false);
					}
				}
				view.setTotalQuanlity(totalQuity);
				view.updateAddButtonState();
				remarkViews.add(view);
				container.addView(view);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_ordering_menu_btn_cancle:
			getDialog().dismiss();
			break;
		case R.id.id_ordering_menu_btn_ok:
			// Saving replaces the dish's cart rows completely. All rows for dishId are deleted.
			// With a nonzero total, one row is then created for each merged entry of every style
			// view, carrying the style's prices and names plus the entry's quantity and remark.
			if (callback != null) {
				try {
					int total = getTotalQuantity();
					// A total of 0 only clears this dish from the cart.
					if (total == 0) {
						DeleteBuilder<DishInCart, Integer> deleteOrder = activity
								.getOrderItemDao().deleteBuilder();
						deleteOrder.where().eq("dishesId", dishId);
						deleteOrder.delete();
					} else {
						DeleteBuilder<DishInCart, Integer> deleteOrder = activity
								.getOrderItemDao().deleteBuilder();
						deleteOrder.where().eq("dishesId", dishId);
						deleteOrder.delete();
						for (OrderMenuRemarkView orderView : remarkViews) {
							int size = orderView.getMergeList().size();
							for (int i = 0; i < size; i++) {
								RemarkItem item = (RemarkItem) orderView.getRemarkItem()
										.get(i);
								DishSpecRecord setMeal = orderView.getStyleId();
								DishInCart mRemark = new DishInCart();
								mRemark.setCurrentPrice(setMeal.getCurrentPrice());
								mRemark.setStyleId(setMeal.getStyleId());
								mRemark.setStyleName(setMeal.getStyleName());
								mRemark.setOriginalPrice(setMeal.getOriginalPrice());
								mRemark.setDishesId(dishId);
								mRemark.setMultipleStyleFlag(dishes.getMultipleStyleFlag());
								mRemark.setDishesName(dishes.getDishesName());
								mRemark.setStatus(0);
								mRemark.setQuantity(item.getQuantity());
								mRemark.setRemark(item.getRemark());

								try {
									// A failed insert is printed, and the loop goes on to the next
									// entry.
									activity.getOrderItemDao().create(mRemark);
								} catch (SQLException e) {
									e.printStackTrace();
								}
							}
						}
					}
					// The total is set on the passed-in dish and the caller is refreshed. After
					// that, the quantity column of the dish's row is updated.
					dishesItem.setQuantity(total);
					callback.onDataChanged(1);
					dishesUpdateBuilder.where().eq("dishesId", dishId);
					dishesUpdateBuilder.updateColumnValue("quantity", total);
					dishesUpdateBuilder.update();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				getDialog().dismiss();
			}
			getDialog().dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Sums every style view's total; for example, styles at 2, 0 and 1 give 3.
	 */
	private int getTotalQuantity() {
		int total = 0;
		for (OrderMenuRemarkView view : remarkViews) {
			total += view.getTotalQuanlity();
		}
		return total;
	}
}
