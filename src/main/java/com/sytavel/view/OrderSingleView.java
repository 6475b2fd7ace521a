/*
 * Builds one vertical row per ordered entry of a single dish and keeps the dish's ordered list and
 * those rows in step as quantities, remarks and package choices change. Each row is tagged with
 * its CookbookItem entry, so findViewWithTag locates the row to refresh after a count changes. An
 * entry is an open slot when it carries no checked remark and, for a package, still matches the
 * base dish. New units go onto an open entry, and a fresh clone of the base dish with its own row
 * is added when none fits. Row listeners receive this view together with the row's entry.
 */
package com.sytavel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.models.CheckedModel;
import com.sytavel.ui.models.CookbookItem;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.PriceFormatter;
import com.sytavel.util.listener.IndexCallback;
import com.sytavel.widget.FlowLayout;

import java.util.ArrayList;

/**
 * OrderSingleView - 点餐单品列表视图。
 *
 * 此类负责展示用户所选的单个菜品视图，其中一些功能包括：
 * 显示菜品的基础信息，菜品点击时标识状态
 */
@SuppressLint("ViewConstructor")
public class OrderSingleView extends LinearLayout {

	private Context context;
	/**
	 * 已选的菜品列表
	 */
	ArrayList<CookbookItem> orderedItems;
	/**
	 * 点击的菜品项目
	 */
	CookbookItem cookbookItem;

	int personCount = 0;//传给价格计算方法的人数
	int priceMode = 0;//为1时价格前显示referencePrice标签，为0时优惠价显示privilegePrice
	String currencySymbol;//货币符号
	IndexCallback itemCallback;//交互动作的回调
	/***
	 * 传给套餐视图DishesPackageView使用
	 */
	private FragmentManager fragmentManager;
	/**
	 * 用于加载布局资源
	 */
	private LayoutInflater inflater;
	/***
	 * 价格标签，priceMode为1时为referencePrice的语言资源
	 */
	String priceLabel = "";

	/**
	 * OrderSingleView的构造方法
	 */
	public OrderSingleView(Context context, CookbookItem item, String symbol, int personCount,
			int priceMode, FragmentManager fragmentManager) {
		super(context, null);

		// Only mode 1 gets a label; in mode 0 priceLabel stays empty, so non-promoted package
		// prices show just the symbol and amount.
		if (priceMode == 1)
			this.priceLabel = LanguageManager.getText("referencePrice");
		this.context = context;
		this.currencySymbol = symbol;
		this.personCount = personCount;
		this.priceMode = priceMode;
		this.fragmentManager = fragmentManager;
		// The inflater must be set before initOrderedItems, because building rows there inflates
		// the row layout.
		inflater = LayoutInflater.from(context);
		initOrderedItems(item, symbol, personCount);

	}

	public void setOnCallback(IndexCallback callback) {

		this.itemCallback = callback;

	}

	/**
	 * When the dish has no ordered list, the single entry is cloned while the dish still holds its
	 * quantity, and then the dish's own quantity is zeroed, so the count lives on the entry. Rows
	 * are built only for multi-style, package or remarked dishes; a plain dish gets no rows here.
	 */
	private void initOrderedItems(CookbookItem item, String symbol, int personCount) {
		this.cookbookItem = item;
		ArrayList<CookbookItem> orderedItems;

		setId(R.id.order_container2);
		setOrientation(LinearLayout.VERTICAL);

		orderedItems = this.cookbookItem.getOrderedList();

		if (orderedItems == null) {
			orderedItems = new ArrayList<CookbookItem>();
			CookbookItem clone = this.cookbookItem.clone();
			orderedItems.add(clone);
			this.cookbookItem.setQuantity(0);
		}
		this.cookbookItem.setOrderedList(orderedItems);
		this.orderedItems = item.getOrderedList();

		// && binds tighter than ||, so the remark test reads as non-null and non-empty.
		if (this.cookbookItem.isMoreStyle() || item.getIsPackage() == 1
				|| this.cookbookItem.getRemakItems() != null
						&& this.cookbookItem.getRemakItems().size() != 0) {
			for (int i = 0, len = orderedItems.size(); i < len; i++)
				addItemView(orderedItems.get(i));
		}

	}

	/**
	 * Discards every row and restarts with one entry; here the quantity is zeroed before cloning,
	 * so unlike initOrderedItems the new entry starts at 0.
	 */
	public void rebuildOrderView() {
		this.removeAllViews();
		this.cookbookItem.setOrderedList(null);

		orderedItems = new ArrayList<CookbookItem>();
		this.cookbookItem.setQuantity(0);
		CookbookItem clone = this.cookbookItem.clone();
		orderedItems.add(clone);
		this.cookbookItem.setOrderedList(orderedItems);
		this.orderedItems = this.cookbookItem.getOrderedList();
		addItemView(orderedItems.get(0));

	}

	// 获取已点列表，为空时新建
	private ArrayList<CookbookItem> getCartItems() {

		// Setting the list back onto the dish means a newly created list is shared with the dish,
		// so later calls see the same object.
		ArrayList<CookbookItem> itemList = cookbookItem.getOrderedList();

		if (itemList == null)
			itemList = new ArrayList<CookbookItem>();
		cookbookItem.setOrderedList(itemList);
		return itemList;
	}

	/**
	 * 增加菜品数量
	 */
	public void increaseQuantity() {
		ArrayList<CookbookItem> cartItems = getCartItems();
		CookbookItem cartItem = null;
		// Plain dishes keep every unit on a single stacked entry: the first press clones the dish
		// with quantity 1 and a null nested list, and later presses add to the last entry.
		if (cookbookItem.getIsPackage() != 1 && (cookbookItem.getRemakItems() == null
				|| cookbookItem.getRemakItems().size() == 0)) {
			if (cartItems.size() == 0) {
				cartItem = cookbookItem.clone();
				cartItem.setOrderedList(null);
				cartItem.setQuantity(1);
				cartItems.add(cartItem);

			} else {

				cartItem = cartItems.get(cartItems.size() - 1);
				cartItem.setQuantity(cartItem.getQuantity() + 1);
			}

		} else {
			// Dishes with remarks or packages add to the last entry only while it is still an open
			// slot; once its choices differ, a new entry with quantity 1 is started so those
			// choices are not applied to the new unit.
			if (cartItems.size() != 0 && isSlotOpen(cartItems.get(cartItems.size() - 1))) {
				cartItem = cartItems.get(cartItems.size() - 1);
				cartItem.setQuantity(cartItem.getQuantity() + 1);
			} else {
				cartItem = cookbookItem.clone();
				cartItem.setOrderedList(null);
				cartItem.setQuantity(1);
				cartItems.add(cartItem);

			}

			cookbookItem.setOrderedList(cartItems);
		}
		// A null result means the entry is new and needs its own row.
		View child = this.findViewWithTag(cartItem);

		if (child != null) {
			TextView tv = (TextView) child.findViewById(R.id.dishes_count);
			tv.setText(String.valueOf(cartItem.getQuantity()));
			ImageView imageView = (ImageView) child.findViewById(R.id.img_order_delete);
			updateItemVisibility(cartItem, imageView);
		} else {

			addItemView(cartItem);
		}
		// Package choices stay locked while an entry's quantity is 0, and raising an existing row
		// to 1 re-enables them. A new row gets the same state from addItemView.
		if (cookbookItem.getIsPackage() == 1) {
			if (child == null)
				return;
			if (cartItem.getQuantity() == 1) {
				FrameLayout frame = (FrameLayout) child
						.findViewById(R.id.order_single_popu_linearlayout);
				DishesPackageView childView = (DishesPackageView) frame
						.findViewWithTag(DishesPackageView.packageViewTag);
				if (childView != null)
					childView.setCheckBoxeEnabled(true);
			}
		}

	}

	/**
	 * 添加一条已点菜品的视图
	 */
	private void addItemView(final CookbookItem cartItem) {
		// Inflates a row against this layout without attaching it, fills it from the entry and
		// wires its buttons, then appends it, renumbers all rows and sets its delete icon.
		View.OnClickListener listener;
		View child = inflater.inflate(R.layout.order_single_detail2, this, false);
		TextView tvOrderNumber = (TextView) child.findViewById(R.id.order_number);
		TextView count = (TextView) child.findViewById(R.id.dishes_count);
		TextView tvDishesPrice = (TextView) child.findViewById(R.id.dishes_price);// 桌菜的总价
		TextView tvReferencePrice = (TextView) child.findViewById(R.id.order_detail_list_item_textview_price);// 原价

		TextView tvPackageOriginPrice = (TextView) child.findViewById(R.id.order_detail_list_item_textview_pack_fee);
		// 打包费

		FlowLayout remarkFlowLayout = ((FlowLayout) child.findViewById(R.id.pop_flowlayout_item02));

		FrameLayout frameLayout = (FrameLayout) child
				.findViewById(R.id.order_single_popu_linearlayout);

		ImageView imgOpen = (ImageView) child.findViewById(R.id.img_devidly);

		final ImageView imgDeleteView = (ImageView) child.findViewById(R.id.img_order_delete);
		// Every later lookup of this row by findViewWithTag depends on this tag.
		child.setTag(cartItem);

		count.setText(String.valueOf(cartItem.getQuantity()));

		imgDeleteView.setOnClickListener(new SingleResetListener(this, cartItem, count, child,
				imgDeleteView));
		if (cartItem.getIsPackage() == 1) {

			tvDishesPrice.setVisibility(View.VISIBLE);

			// Package prices come from the base dish. With a promotion, the original and
			// discounted totals for personCount are shown; otherwise only getPackageOriginPrice
			// for this entry is shown.
			if (cartItem.getPrice().hasPromote()) {
				tvReferencePrice.setVisibility(View.VISIBLE);
				tvReferencePrice.setText(LanguageManager.getText("originalPrice")
						+ currencySymbol
						+ PriceFormatter.format(this.cookbookItem.getToatlOriginPrice(personCount)));
				tvDishesPrice.setText((priceMode == 0 ? LanguageManager
						.getText("privilegePrice") : priceLabel)
						+ currencySymbol
						+ PriceFormatter.format(this.cookbookItem.getToatlPrice(personCount)));

			} else {// 原价
				tvDishesPrice.setText(priceLabel
						+ currencySymbol
						+ PriceFormatter.format(this.cookbookItem.getPackageOriginPrice(cartItem,
								personCount)));
				tvReferencePrice.setVisibility(View.GONE);

			}

			// The package fee line appears only when the dish's fee is non-zero.
			tvPackageOriginPrice.setVisibility(this.cookbookItem.getPackfee() == 0 ? View.GONE
					: View.VISIBLE);
			tvPackageOriginPrice.setText(LanguageManager.getText("packageFee") + currencySymbol
					+ PriceFormatter.format(this.cookbookItem.getPackfee()));

		} else {

			tvDishesPrice.setVisibility(View.GONE);

		}
		View reduceBtn = child.findViewById(R.id.btn_order_reduce_single);
		listener = new SingleDecreaseListener(this, cartItem, count, child, imgDeleteView);
		reduceBtn.setOnClickListener(listener);

		listener = new SingleIncreaseListener(this, cartItem, count, imgDeleteView);
		child.findViewById(R.id.btn_order_plus_single).setOnClickListener(listener);

		if (cartItem.getIsPackage() == 1 && cartItem.getPackageData() != null
				&& cartItem.getPackageData().size() > 0) {

			DishesPackageView childView = new DishesPackageView(this.getContext(),
					fragmentManager, cartItem.getPackageData(), currencySymbol, cartItem);
			// Package choices can't be ticked on an entry whose quantity is 0.
			childView.setCheckBoxeEnabled(cartItem.getQuantity() == 0 ? false : true);
			childView.setOnCheckBoxClickListener(new PriceRefreshCallback(this, tvDishesPrice, cartItem,
					tvReferencePrice, tvPackageOriginPrice, imgDeleteView));
			frameLayout.addView(childView);

			// The entry's collapsed flag decides whether the package panel starts hidden and which
			// arrow icon is shown.
			if (cartItem.IsColose()) {
				frameLayout.setVisibility(View.GONE);
				imgOpen.setImageResource(R.drawable.close);
			} else {
				imgOpen.setImageResource(R.drawable.open);
				frameLayout.setVisibility(View.VISIBLE);
			}
			imgOpen.setVisibility(View.VISIBLE);
			listener = new SingleExpandToggleListener(this, cartItem, frameLayout, imgOpen);
			child.findViewById(R.id.img_devidly).setOnClickListener(listener);
		} else {

			imgOpen.setVisibility(View.GONE);
		}

		if (cartItem.getRemakItems() != null) {
			int nItemsCount = cartItem.getRemakItems().size();
			for (int i = 0; i < nItemsCount; i++) {
				CheckedModel remark = cartItem.getRemakItems().get(i);
				View labeConainter = inflater.inflate(R.layout.lable_ui_text, remarkFlowLayout,
						false);
				TextView tv = (TextView) labeConainter.findViewById(R.id.text_checkbox);
				tv.setText(remark.title);
				// Multi-line remark titles are left-aligned; single-line ones are centred.
				if (tv.getLineCount() > 1) {
					tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				} else {
					tv.setGravity(Gravity.CENTER);
				}
				labeConainter
						.setOnClickListener(new RemarkCheckListener(this, cartItem, i, tv,
								imgDeleteView));
				// setViewBackground reads this CheckedModel tag to choose the label's background
				// and text colour.
				tv.setTag(remark);
				remarkFlowLayout.addView(labeConainter);

				labeConainter.setPadding(10, 4, 10, 4);

			}
			remarkFlowLayout.setOnCallback(new RemarkBackgroundAssigner(this));

		}
		this.addView(child);

		refreshItemNumbers();
		updateItemVisibility(cartItem, imgDeleteView);
	}

	/***
	 * 设置备注菜品的背景
	 */
	void setViewBackground(TextView view) {
		// Remark types 0 to 3 each have a checked and an unchecked drawable; any other type keeps
		// its background but still gets the colour and padding below.
		CheckedModel model = (CheckedModel) view.getTag();
		if (model.type == 3) {
			if (model.isChecked == 1) {
				view.setBackgroundResource(R.drawable.btn_classifyselector2);
			} else {
				view.setBackgroundResource(R.drawable.btn_classifyselector1);
			}
		} else if (model.type == 0) {
			if (model.isChecked == 1) {
				view.setBackgroundResource(R.drawable.ch_box_selector);
			} else {
				view.setBackgroundResource(R.drawable.ch_box_noselector);
			}

		} else if (model.type == 2) {
			if (model.isChecked == 1) {
				view.setBackgroundResource(R.drawable.ch_box_selector_toomanter);
			} else {
				view.setBackgroundResource(R.drawable.ch_box_noselector_toomanter);
			}

		} else if (model.type == 1) {
			if (model.isChecked == 1) {
				view.setBackgroundResource(R.drawable.ch_box_selector_lessenter);
			} else {
				view.setBackgroundResource(R.drawable.ch_box_noselector_lessenter);
			}

		}

		this.applyTextColor(model.isChecked == 1, view);
		// Padding is set again after the background because a new background drawable can replace
		// the view's padding.
		view.setPadding(10, 4, 10, 4);
	}

	/***
	 * 应用文本颜色
	 */
	private void applyTextColor(boolean checked, TextView tv) {
		// Checked labels get red text; unchecked ones get white text.
		if (checked) {
			tv.setTextColor(getResources().getColor(R.color.red));
		} else {
			tv.setTextColor(getResources().getColor(android.R.color.white));
		}

	}

	/**
	 * Moves delta units onto the first open entry other than cartItem, searching from the start,
	 * and drops cartItem from the list when its quantity is already 0. With no such entry, a fresh
	 * clone with quantity delta is appended with its own row. Example: entries A (quantity 0,
	 * remark checked) and B (quantity 1, open), with cartItem A and delta 2: A leaves the list and
	 * B becomes 3.
	 */
	void adjustQuantity(final CookbookItem cartItem, int delta) {

		CookbookItem item = null;
		int found = 0;
		for (int i = 0, len = orderedItems.size(); i < len; i++) {
			item = orderedItems.get(i);
			if (item != cartItem && isSlotOpen(item)) {
				found = 1;
				break;
			}
		}
		if (found == 0)
			item = null;
		else {
			// 查找被改变item
			View child = this.findViewWithTag(item);
			// 从新整理orderedItems信息
			if (cartItem.getQuantity() == 0) {
				orderedItems.remove(cartItem);
			}
			item.setQuantity(item.getQuantity() + delta);
			// 重新更新视图
			if (child != null) {
				((TextView) child.findViewById(R.id.dishes_count)).setText(String.valueOf(item
						.getQuantity()));
				ImageView imageView = (ImageView) child.findViewById(R.id.img_order_delete);
				updateItemVisibility(item, imageView);

			}

		}
		if (found == 0) {
			if (cartItem.getQuantity() == 0) {
				orderedItems.remove(cartItem);
			}
			item = this.cookbookItem.clone();
			item.setOrderedList(null);
			item.setQuantity(delta);
			orderedItems.add(item);
			addItemView(item);
		}

	}

	/***
	 * 从末尾查找另一条未选备注的项，将其数量减一
	 */
	final boolean decrementItem(final CookbookItem cartItem) {
		boolean found = false;
		CookbookItem item = null;
		for (int i = orderedItems.size() - 1; i >= 0; i--) {
			item = orderedItems.get(i);
			if (cartItem != item && isSlotOpen(item)) {
				found = true;
				break;
			}
		}
		if (found) {
			View child = this.findViewWithTag(item);
			item.setQuantity(item.getQuantity() - 1);
			if (child != null && item.getQuantity() > 0) {
				((TextView) child.findViewById(R.id.dishes_count)).setText(String.valueOf(item
						.getQuantity()));
				ImageView imageView = (ImageView) child.findViewById(R.id.img_order_delete);
				updateItemVisibility(item, imageView);

			} else if (item.getQuantity() == 0) {
				orderedItems.remove(item);
				this.removeView(child);
				refreshItemNumbers();
			}

		}
		return found;

	}

	/***
	 * 更改数量
	 */
	final void changeQuantity(CookbookItem cartItem, int delta) {

		// Adds delta to the last entry when it is open and isn't cartItem; otherwise a new clone
		// with quantity delta is appended with a row. cartItem is dropped from the list first if
		// its quantity is 0, but the target was picked before that removal.
		int len = this.orderedItems.size();
		CookbookItem modifyItem = null;
		if (len > 0) {
			len = this.orderedItems.size();
		} else {
			len = 1;
		}
		modifyItem = this.orderedItems.get(len - 1);
		if (cartItem.getQuantity() == 0) {
			this.orderedItems.remove(cartItem);
		}
		if (isSlotOpen(modifyItem) && cartItem != modifyItem) {

			View child = this.findViewWithTag(modifyItem);
			modifyItem.setQuantity(modifyItem.getQuantity() + delta);
			if (child != null) {
				((TextView) child.findViewById(R.id.dishes_count)).setText(String
						.valueOf(modifyItem.getQuantity()));
				ImageView imageView = (ImageView) child.findViewById(R.id.img_order_delete);
				updateItemVisibility(modifyItem, imageView);

			}

		} else {
			modifyItem = this.cookbookItem.clone();
			modifyItem.setOrderedList(null);
			modifyItem.setQuantity(delta);
			this.orderedItems.add(modifyItem);
			addItemView(modifyItem);
		}

	}

	/***
	 * 判断该项是否未选任何备注（套餐还须与原菜品内容相同）
	 */
	final boolean isSlotOpen(CookbookItem item) {
		// An entry with neither remarks nor package data is open. Otherwise any checked remark
		// closes it. A non-package entry, or one without package data, is then open, and a package
		// entry is open only when equalsValue matches the base dish. Example: a plain entry whose
		// remarks are all unchecked is open.
		boolean isClear = item.getRemakItems() == null && item.getPackageData() == null;
		if (!isClear) {
			if (item.getRemakItems() != null) {
				for (CheckedModel model : item.getRemakItems()) {
					if (model.isChecked == 1)
						return false;
				}
			}
			if (item.getIsPackage() != 1 || (item.getPackageData() == null))
				return true;

			return item.equalsValue(this.cookbookItem);
		} else {
			return true;
		}
	}

	/***
	 * 减少数量后同步已点列表
	 */
	public void syncQuantity() {

		// For package or remarked dishes, one unit comes off the last open entry, or off the last
		// entry when none is open; an entry reaching 0 loses its row and the rest are renumbered.
		// Plain dishes instead copy the dish's own quantity onto the first entry and remove that
		// entry when the quantity is 0.
		if (orderedItems.size() > 0) {
			if (cookbookItem.getIsPackage() == 1 || cookbookItem.getRemakItems() != null
					&& cookbookItem.getRemakItems().size() != 0) {
				int i = this.orderedItems.size() - 1;
				CookbookItem cartItem = null;
				for (; i >= 0; i--) {
					cartItem = this.orderedItems.get(i);
					if (isSlotOpen(cartItem)) {
						break;
					}
				}
				// i below 0 means the loop found no open entry.
				if (i < 0)
					cartItem = null;

				if (cartItem != null) {
					View child = this.findViewWithTag(cartItem);
					cartItem.setQuantity(cartItem.getQuantity() - 1);

					if (child != null && cartItem.getQuantity() > 0) {
						((TextView) child.findViewById(R.id.dishes_count)).setText(String
								.valueOf(cartItem.getQuantity()));
						ImageView imageView = (ImageView) child.findViewById(R.id.img_order_delete);
						updateItemVisibility(cartItem, imageView);

					} else if (cartItem.getQuantity() == 0) {
						orderedItems.remove(cartItem);
						this.removeView(child);

						refreshItemNumbers();
					}
				}
				// This runs only when no open entry was found, so at most one unit is removed per
				// call.
				if (i < 0 && this.orderedItems.size() > 0) {
					cartItem = this.orderedItems.get(this.orderedItems.size() - 1);
					View child = this.findViewWithTag(cartItem);
					cartItem.setQuantity(cartItem.getQuantity() - 1);

					if (child != null && cartItem.getQuantity() > 0) {
						((TextView) child.findViewById(R.id.dishes_count)).setText(String
								.valueOf(cartItem.getQuantity()));
						ImageView imageView = (ImageView) child.findViewById(R.id.img_order_delete);
						updateItemVisibility(cartItem, imageView);

					} else if (cartItem.getQuantity() == 0) {
						orderedItems.remove(cartItem);
						this.removeView(child);
						refreshItemNumbers();

					}

				}

			} else {
				CookbookItem cartItem = this.orderedItems.get(0);
				if (this.cookbookItem.getQuantity() == 0) {
					this.orderedItems.remove(cartItem);
				} else {
					cartItem.setQuantity(this.cookbookItem.getQuantity());
				}
			}

		}

	}

	/***
	 * 更新视图可见性
	 */
	void updateItemVisibility(CookbookItem cartItem, View imageView) {
		// The delete icon is hidden only for an open entry that is the sole open one. It shows
		// when the entry carries choices, or when more than one open entry exists. Example: a
		// single open entry alone hides it; two open entries in a three-entry list show it.
		boolean visible = (orderedItems.size() > 1 && (!isSlotOpen(cartItem)))
				|| (orderedItems.size() > 1 && (getEmptyItemCount() > 1))
				|| (orderedItems.size() == 1 && (!isSlotOpen(cartItem)));
		if (visible) {
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}
		// With exactly two entries, every row is re-evaluated: with both or neither open all icons
		// show, and with one open only the other row's icon shows.
		if (orderedItems.size() == 2) {// 需要特殊处理两个元素的情况
			int count = this.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = this.getChildAt(i);

				CookbookItem item = (CookbookItem) child.getTag();
				imageView = child.findViewById(R.id.img_order_delete);
				if (getEmptyItemCount() == 2) {
					imageView.setVisibility(View.VISIBLE);

				} else if (getEmptyItemCount() == 1) {

					if (!isSlotOpen(item)) {
						imageView.setVisibility(View.VISIBLE);
					} else {
						imageView.setVisibility(View.GONE);
					}
				} else {
					imageView.setVisibility(View.VISIBLE);
				}

			}

		}

	}

	/**
	 * Counts the entries that isSlotOpen accepts; the delete-icon rules depend on this count.
	 */
	final int getEmptyItemCount() {
		int result = 0;
		for (CookbookItem item : orderedItems) {
			result = isSlotOpen(item) ? (result + 1) : result;
		}
		return result;
	}

	/***
	 * 重新更新视图序列号
	 */
	final void refreshItemNumbers() {
		TextView view;
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			view = (TextView) child.findViewById(R.id.order_number);

			// Each row gets the localized order label, two spaces and its 1-based position,
			// zero-padded below 10: the first row reads 01 and the twelfth reads 12.
			StringBuffer text = new StringBuffer(LanguageManager
					.getText("shoppingCarDetailViewControllerOrder"));
			text.append("  ");
			text.append(i + 1 < 10 ? ("0" + (i + 1)) : (i + 1));
			view.setText(text);
		}

	}

}
