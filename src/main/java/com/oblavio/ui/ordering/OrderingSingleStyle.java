/*
 * A dialog for ordering a single-spec dish. It loads the dish, its first spec, its existing cart
 * rows and every remark option from the activity's DAOs, then shows the quantity, the price and a
 * remark editor. The minus and add buttons change a working quantity held on the loaded dish
 * record. Confirming replaces every cart row for the dish with one row per remark entry, then
 * writes the new quantity back to the dish table and to the passed-in record, and notifies the
 * listener. If loading fails the dialog dismisses itself, and the later setup is skipped.
 */
package com.oblavio.ui.ordering;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblavio.Constants;
import com.oblavio.UIApplication;
import com.oblavio.ui.OrderingActivity;
import com.oblavio.ui.R;
import com.oblavio.ui.model.DishInCart;
import com.oblavio.ui.model.DishRecord;
import com.oblavio.ui.model.DishSpecRecord;
import com.oblavio.ui.model.RemarkItem;
import com.oblavio.util.LogUtil;
import com.oblavio.util.PriceFormatter;
import com.oblavio.util.listener.DataListener;
import com.oblavio.widget.OrderMenuRemarkView;
import com.oblavio.widget.RemarkViewType;

import java.sql.SQLException;
import java.util.List;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

/**
 * Every database query is keyed on the dish id taken from the argument record, so all rows read or
 * written belong to that one dish.
 */
public class OrderingSingleStyle extends RoboDialogFragment implements
		View.OnClickListener {

	@InjectView(R.id.id_ordering_DiaologCustom_setmeal_textView_tatal_price)
	private TextView totalPriceText;

	@InjectView(R.id.id_ordering_DiaologCustom_setmeal_tv_count)
	private TextView countText;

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

	@InjectView(R.id.relativeLayout_01)
	private View detailContainer;

	@InjectView(R.id.id_empty_bar)
	ProgressBar progressBar;

	@InjectView(R.id.id_ordering_DiaologCustom_textView_content)
	TextView contentText;

	@InjectView(R.id.id_ordering_DiaologCustom_image_photo)
	ImageView photoView;

	/**
	 * Every remark option in the remark table, passed to the remark view as its choices.
	 */
	private List<RemarkItem> remarkItems;
	private QueryBuilder<DishInCart, Integer> orderDishBuilder;
	private QueryBuilder<DishSpecRecord, String> setmealBuilder;
	private QueryBuilder<DishRecord, String> dishesBuilder;
	/**
	 * The first spec row found for the dish; its price, type and name are copied into each cart
	 * row on confirm.
	 */
	private DishSpecRecord setmealOrder;

	/**
	 * The dish as read from the database; its total quantity is the working count that the buttons
	 * change.
	 */
	DishRecord dishesItem;
	/**
	 * The record passed in by the caller; its quantity seeds the count and gets the confirmed
	 * value back.
	 */
	private DishRecord dishesArgument;
	/**
	 * The cart rows already stored for this dish, read once in onCreate.
	 */
	private List<DishInCart> orderDishes;
	private OrderingActivity orderingActivity;
	String dishesId;
	private UpdateBuilder<DishRecord, String> dishesUpdateBuilder;

	private DataListener changeListener;

	private OrderMenuRemarkView remarkView;

	/**
	 * The dish travels as a Serializable argument under "DishesItem", which onCreate reads back.
	 */
	public static OrderingSingleStyle newInstance(DishRecord dishesItem) {
		OrderingSingleStyle fragment = new OrderingSingleStyle();
		Bundle args = new Bundle();
		args.putSerializable("DishesItem", dishesItem);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Optional, but the OK button does nothing while it is unset.
	 */
	public void setChangeListener(DataListener changeListener) {
		this.changeListener = changeListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws if the fragment was not made through newInstance, because the arguments would
		// then be null.
		dishesArgument = (DishRecord) getArguments().getSerializable(
				"DishesItem");
		LogUtil.debug("dishesItem1===>>" + dishesArgument);
		dishesId = dishesArgument.getDishesId();
		orderingActivity = (OrderingActivity) getActivity();
		dishesUpdateBuilder = orderingActivity.getDishesDao().updateBuilder();
		orderDishBuilder = orderingActivity.getOrderDishDao().queryBuilder();
		dishesBuilder = orderingActivity.getDishesDao().queryBuilder();
		setmealBuilder = orderingActivity.getDishSpecDao().queryBuilder();

		// The reads all run in onCreate, before any view exists, so later steps can use the fields
		// directly.
		try {
			orderDishBuilder.where().eq("dishesId", dishesId);
			orderDishes = orderDishBuilder.query();

			remarkItems = orderingActivity.getRemarkDao().queryForAll();

			setmealBuilder.where().eq("dishesId", dishesId);
			setmealOrder = setmealBuilder.queryForFirst();

			dishesBuilder.where().eq("dishesId", dishesId);
			dishesItem = dishesBuilder.queryForFirst();
			LogUtil.debug("dishesBuilder-->>" + dishesItem.toString() + "   "
					+ dishesBuilder.prepareStatementString());

		} catch (SQLException e) {
			// Dismissing leaves dishesItem null when the lookup failed, and onActivityCreated
			// checks for that and stops early.
			dismiss();
			e.printStackTrace();
		}
		/**
		 * 把Dialogfragment的样式设置为dialog02
		 */
		setStyle(R.style.dialog02, R.style.dialog02);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View dialogView = inflater.inflate(R.layout.fragment_dish_single_style,
				container, false);
		return dialogView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Guards against a failed or empty dish lookup; no views are bound in that case.
		if (dishesItem == null) {
			return;
		}
		// bindViews sets the count to "1" and builds the remark view first; the lines below then
		// overwrite the count and the remark limit with the caller's quantity, so this order must
		// stay.
		bindViews();
		totalPriceText.setText(Html.fromHtml(getString(
				R.string.str_lable_ordering_23,
				PriceFormatter.format(setmealOrder.getPrice()), setmealOrder.getSpecName())));
		countText.setText(String.valueOf(dishesArgument.getTotalQuantity()));
		// Copies the caller's quantity into the working record, so a reopened dialog starts from
		// the quantity last confirmed.
		dishesItem.setTotalQuantity(dishesArgument.getTotalQuantity());
		remarkView.setMaxNummber(dishesItem.getTotalQuantity());
		detailContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 点击灰色部分即取消当前弹出的dialog
		getDialog().setCanceledOnTouchOutside(true);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void bindViews() {
		countText.setText("1");
		contentText.setText(dishesItem.getDishesName());

		if (TextUtils.isEmpty(dishesItem.getImageUrl())) {
			photoView.setVisibility(View.GONE);
		} else {
			// The photo height follows a 470:640 ratio of the scaled screen width; for example a
			// width of 1080 at scale 1 gives 1080 * 470 / 640 = 793 pixels.
			int height = (int) (UIApplication.getInstance().getScreenWidth()
					* Constants.screenScale * 470f / 640f);

			photoView.getLayoutParams().height = height;
			ViewTreeObserver vto = photoView.getViewTreeObserver();
			// load the photo once the view has been laid out
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					// The listener removes itself on the first layout pass so the image loads only
					// once; API 16 renamed the removal method, hence the two branches.
					if (android.os.Build.VERSION.SDK_INT >= 16) {
						photoView.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
					} else {
						photoView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}

					ImageLoader.getInstance().displayImage(dishesItem.getImageUrl(),
							photoView);
				}
			});
		}

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		minusButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		refreshRemarks();

	}

	/**
	 * Rebuilds the remark editor from scratch, dropping any earlier view in the container.
	 */
	private void refreshRemarks() {
		remarksContainer.removeAllViews();
		remarkView = new OrderMenuRemarkView(orderingActivity,
				RemarkViewType.SINGLE_VIEW_TYPE, 0, remarkItems);
		remarkView.setMaxNummber(dishesItem.getTotalQuantity());
		for (DishInCart item : orderDishes) {
			// A cart row adds a remark only if its remark is non-empty, or if it is the only row
			// for the dish, so that a single plain row still shows its quantity.
			if (!TextUtils.isEmpty(item.getRemark()) || orderDishes.size() == 1)
				remarkView.addRemark(item.getRemark(), item.getQuantity(), false);

		}

		remarksContainer.addView(remarkView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_ordering_menu_btn_cancle:
			getDialog().dismiss();
			break;
		case R.id.id_ordering_menu_btn_ok:
			if (changeListener != null) {
				try {
					// At zero the dish is removed from the cart entirely, and no new rows are
					// written.
					if (dishesItem.getTotalQuantity() == 0) {
						DeleteBuilder<DishInCart, Integer> deleteBuilder = orderingActivity
								.getOrderDishDao().deleteBuilder();
						deleteBuilder.where().eq("dishesId", dishesId);
						deleteBuilder.delete();
					} else {
						// Any other count wipes the old rows before writing new ones, so the cart
						// never holds both the old and the new split.
						DeleteBuilder<DishInCart, Integer> deleteBuilder = orderingActivity
								.getOrderDishDao().deleteBuilder();
						deleteBuilder.where().eq("dishesId", dishesId);
						deleteBuilder.delete();

						int size = remarkView.getMergeList().size();
						for (int i = 0; i < size; i++) {
							RemarkItem remarkItem = (RemarkItem) remarkView
									.getRemarkItem().get(i);
							DishInCart dishInCart = new DishInCart();
							dishInCart.setPrice(setmealOrder.getPrice());
							dishInCart.setSpecType(setmealOrder.getSpecType());
							dishInCart.setSpecName(setmealOrder.getSpecName());
							dishInCart.setDishesId(dishesId);
							dishInCart.setCategoryId(dishesItem.getCategoryId());
							dishInCart.setDishesName(dishesItem.getDishesName());
							dishInCart.setStatus(0);
							LogUtil.debug("hero", "-->>" + remarkItem.getRemark() + "  "
									+ remarkItem.getQuantity());
							dishInCart.setQuantity(remarkItem.getQuantity());
							dishInCart.setRemark(remarkItem.getRemark());
							// A failed insert is only logged and the loop goes on, so the other
							// remark rows are still written.
							try {
								orderingActivity.getOrderDishDao().create(dishInCart);
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
					}
					System.out.println("dishesItem.getTotalQuantity()-->>"
							+ dishesItem.getTotalQuantity());
					// These writes run after the cart rows change; an exception in the cart step
					// skips them, yet the dialog is still dismissed below.
					dishesArgument.setTotalQuantity(dishesItem.getTotalQuantity());

					changeListener.onDataChanged(1);
					dishesUpdateBuilder.where().eq("dishesId", dishesId);
					dishesUpdateBuilder.updateColumnValue("quantity",
							dishesItem.getTotalQuantity());
					dishesUpdateBuilder.update();
				} catch (SQLException e) {
					e.printStackTrace();
				}

				getDialog().dismiss();
			}
			break;
		case R.id.id_ordering_DiaologCustom_setmeal_btn_minus:
			// The count stops at zero; there is no upper limit on add.
			if (dishesItem.getTotalQuantity() > 0) {
				dishesItem.setTotalQuantity(dishesItem.getTotalQuantity() - 1);
				remarkView.setMaxNummber(dishesItem.getTotalQuantity());
			}
			refreshCount();
			break;
		case R.id.id_ordering_DiaologCustom_setmeal_btn_add:
			dishesItem.setTotalQuantity(dishesItem.getTotalQuantity() + 1);
			remarkView.setMaxNummber(dishesItem.getTotalQuantity());
			refreshCount();
			break;

		default:
			break;
		}
	}

	public void refreshCount() {
		countText.setText(new StringBuilder().append(dishesItem.getTotalQuantity())
				.toString());
	}

}
