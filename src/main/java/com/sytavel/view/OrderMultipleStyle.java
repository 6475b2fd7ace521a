/*
 * Builds a vertical stack of rows, one per price style of a multi-style dish, each showing style
 * name, quantity, prices and packaging fee with plus, minus, remove and expand controls. The
 * constructor stores the settings and calls setItems. setItems reuses the dish's orderedList, or
 * fills a null list with one clone per style and writes it back. addStyleRow wires each row to
 * listener classes that receive this view, the row's item and its widgets. clearOrderedList drops
 * the stored list so the next view built for the dish recreates it.
 */
package com.sytavel.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.models.CookbookItem;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.PriceFormatter;
import com.sytavel.util.listener.IndexCallback;

import java.util.ArrayList;

public class OrderMultipleStyle extends LinearLayout {

	private Context context;

	CookbookItem cookbookItem;

	private LayoutInflater inflater;

	/**
	 * Passed to getPrice and getOriginPrice to pick which price of a style is shown.
	 */
	private int priceType = 0;

	private String currencySymbol;

	IndexCallback callback;

	/**
	 * 0 labels a promoted price as privilege price; 1 labels prices with referencePriceLabel.
	 */
	private int privilegeMode;

	/**
	 * Filled only when privilegeMode is 1; otherwise it stays empty and prices carry no prefix
	 * from it.
	 */
	private String referencePriceLabel = "";

	// 显示模式 0不显示多规格为空的菜品，1是需要显示多规格为空的菜品
	int displayMode = 1;
	
	private FragmentManager fragmentManager;

	public void setOnCallback(IndexCallback callback) {
		this.callback = callback;
	}

	/**
	 * @param context
	 *            : activity
	 * @param cookbookItem
	 *            : 菜谱单项（一个多样式菜）
	 * @param currencySymbol
	 *            : 货币单位
	 * @param priceType
	 *            : 价格类型
	 */
	public OrderMultipleStyle(Context context, CookbookItem cookbookItem,
			String currencySymbol, int priceType, int privilegeMode,
			FragmentManager fragmentManager) {
		// Defaults displayMode to 1, so every style row is shown.
		this(context, cookbookItem, currencySymbol, priceType, privilegeMode,
				fragmentManager, 1);
	}

	/**
	 * @param context
	 *            : activity
	 * @param cookbookItem
	 *            : 菜谱单项（一个多样式菜）
	 * @param currencySymbol
	 *            : 货币单位
	 * @param priceType
	 *            : 价格类型
	 * @param displayMode
	 *            : 显示模式 0不显示多规格为空的菜品，1是需要显示多规格为空的菜品
	 */
	public OrderMultipleStyle(Context context, CookbookItem cookbookItem,
			String currencySymbol, int priceType, int privilegeMode,
			FragmentManager fragmentManager, int displayMode) {
		super(context,null);
		this.privilegeMode = privilegeMode;
		if (privilegeMode == 1) {
			referencePriceLabel = LanguageManager
					.getText("referencePrice");
		}
		this.context = context;
		this.displayMode = displayMode;
		this.currencySymbol = currencySymbol;
		this.priceType = priceType;
		this.fragmentManager = fragmentManager;
		// Every field must be set before setItems, because addStyleRow reads them.
		inflater = LayoutInflater.from(context);
		setItems(cookbookItem);
	}

	/**
	 * @param cookbookItem
	 *            : 菜谱单项（一个多样式菜）
	 */
	private void setItems(CookbookItem cookbookItem) {

		this.cookbookItem = cookbookItem;

		this.setId(R.id.order_more_style_root_view_id);
		this.setOrientation(VERTICAL);

		ArrayList<CookbookItem> orderedList = this.cookbookItem.getOrderedList();
		// On first display the list is null, so each style gets a clone tagged with its index; for
		// example, 3 styles give clones with currentStyleIndex 0, 1 and 2.
		if (orderedList == null) {
			orderedList = new ArrayList<CookbookItem>();
			int len = cookbookItem.getMoreStylePrice().length;
			for (int i = 0; i < len; i++) {
				CookbookItem copy = cookbookItem.clone();
				copy.currentStyleIndex = i;
				orderedList.add(copy);
			}
		}
		// Written back so later rebuilds reuse the same clones and their quantities.
		this.cookbookItem.setOrderedList(orderedList);

		int len = orderedList.size();
		// The loop index i is passed as the style index, so position i in orderedList must match
		// style i, as it does when the list is built above.
		for (int i = 0; i < len; i++) {
			// 如果为不显示模式，只显示购买数量不为空的多规格
			if (this.displayMode == 0) {
				// In mode 0 a row is added only for a non-null entry with a non-empty nested
				// orderedList and a positive quantity; in other modes every row is added,
				// including zero-quantity ones.
				if (orderedList.get(i) != null && orderedList.get(i).getOrderedList() != null && orderedList.get(i).getOrderedList().size() > 0 && orderedList.get(i).getQuantity() > 0) {
					addStyleRow(orderedList.get(i), i);
				}
			}
			else {
				addStyleRow(orderedList.get(i), i);
			}
		}

	}

	/**
	 * 添加多样式语结布局
	 * 
	 * @param orderedItem
	 *            : 此条菜谱，和所选规格数量
	 * @param currentNum
	 *            : 此条菜谱所属规格在菜谱规格数组中脚标
	 */
	private void addStyleRow(final CookbookItem orderedItem, int currentNum) {
		View moreStyleView = inflater.inflate(
				R.layout.activity_more_style_item, this, false);
		final TextView tvMoreStyleName = (TextView) moreStyleView
				.findViewById(R.id.tvMoreStyleName);
		final TextView tvCount = (TextView) moreStyleView
				.findViewById(R.id.tvCount);
		final TextView tvPrice = (TextView) moreStyleView
				.findViewById(R.id.tvPrice);
		TextView tvOriginPrice = (TextView) moreStyleView
				.findViewById(R.id.tvOriginPrice);
		TextView tvPackageFee = (TextView) moreStyleView
				.findViewById(R.id.tvPackageFee);
		TextView tvTotalCount = (TextView) moreStyleView
				.findViewById(R.id.tvTotalCount);
		final FrameLayout llDetailedStyles = (FrameLayout) moreStyleView
				.findViewById(R.id.llDetailedStyles);
		final ImageView ivDisplay = (ImageView) moreStyleView
				.findViewById(R.id.ivDisplay);
		// 移除
		ImageView ivRemoveDish = (ImageView) moreStyleView.findViewById(R.id.ivRemoveDish);

		tvCount.setText(String.valueOf(orderedItem.getQuantity()));
		tvTotalCount.setText(LanguageManager
				.getText("totalQuantity"));

		// At quantity 0 there is nothing to expand or remove, so both icons are hidden.
		if (orderedItem.getQuantity() == 0) {// 当所购买数量为0时，隐藏展开图标
			ivDisplay.setVisibility(View.GONE);
			ivRemoveDish.setVisibility(View.GONE);
		} else {
			ivDisplay.setVisibility(View.VISIBLE);
			ivRemoveDish.setVisibility(View.VISIBLE);
		}

		tvMoreStyleName.setText(LanguageManager.getTexts(new String[] {
				"moreStyle", "：" })
				+ orderedItem.getMoreStylePrice()[currentNum].getStyle());// 设置规格名称
		tvPrice.setVisibility(View.VISIBLE);
		// With a promotion, the original price gets its own line and the current price is labeled
		// privilegePrice in mode 0, or with referencePriceLabel otherwise. Without a promotion,
		// only the original price is shown. In mode 2, for example, both cases show the price with
		// an empty label.
		if (orderedItem.getMoreStylePrice()[currentNum].hasPromote()) {
			tvOriginPrice.setVisibility(View.VISIBLE);
			tvOriginPrice.setText(LanguageManager
					.getText("originalPrice")
					+ currencySymbol
					+ PriceFormatter.format(orderedItem
							.getMoreStylePrice()[currentNum]
							.getOriginPrice(priceType)));
			tvPrice.setText((privilegeMode == 0 ? LanguageManager
					.getText("privilegePrice") : referencePriceLabel)
					+ currencySymbol
					+ PriceFormatter.format(orderedItem.getMoreStylePrice()[currentNum].getPrice(priceType)));
		} else {
			tvPrice.setText(referencePriceLabel
					+ currencySymbol
					+ PriceFormatter.format(orderedItem
							.getMoreStylePrice()[currentNum]
							.getOriginPrice(priceType)));
			tvOriginPrice.setVisibility(View.GONE);
		}

		// 设置打包费
		tvPackageFee.setVisibility(cookbookItem.getPackfee() == 0 ? View.GONE : View.VISIBLE);
		// The fee comes from the outer dish rather than the row item, so every row shows the same
		// amount.
		tvPackageFee.setText(LanguageManager
				.getText("packageFee")
				+ currencySymbol
				+ PriceFormatter.format(cookbookItem.getPackfee()));

		// The tag ties the row view to its item, so anyone holding the view can get the item back.
		moreStyleView.setTag(orderedItem);

		// Items with remark items embed an OrderSingleView and pass it to the plus, minus, remove
		// and expand listeners; other rows use listeners without a nested view.
		if (orderedItem.getRemakItems() != null
				&& orderedItem.getRemakItems().size() > 0) {
			// 设置内部的备注布局
			final OrderSingleView singleView = new OrderSingleView(context,
					orderedItem, currencySymbol, priceType, privilegeMode,
					fragmentManager);

			moreStyleView.findViewById(R.id.ivReduce).setOnClickListener(
					new QuantityMinusListener(this, orderedItem, tvCount,
							singleView, moreStyleView, ivDisplay, ivRemoveDish));
			moreStyleView.findViewById(R.id.ivAdd).setOnClickListener(
					new QuantityPlusListener(this, orderedItem, ivDisplay,
							ivRemoveDish, tvCount, singleView));

			llDetailedStyles.addView(singleView);
			// The collapse state is read from the item, so it carries over when the row is
			// rebuilt.
			if (orderedItem.IsColose()) {
				llDetailedStyles.setVisibility(View.GONE);
				ivDisplay.setImageResource(R.drawable.icon_takeaway_dispaly_down);
			} else {
				llDetailedStyles.setVisibility(View.VISIBLE);
				ivDisplay.setImageResource(R.drawable.icon_takeaway_dispaly);
			}
			ivDisplay.setOnClickListener(new ExpandToggleListener(this,
					orderedItem, llDetailedStyles, ivDisplay));

			// 移除整款
			ivRemoveDish.setOnClickListener(new ResetItemListener(this,
					orderedItem, tvCount, moreStyleView, ivDisplay,
					ivRemoveDish, singleView));
		} else {

			// With no nested content, the detail frame and expand icon stay hidden regardless of
			// quantity.
			llDetailedStyles.setVisibility(View.GONE);
			ivDisplay.setVisibility(View.GONE);

			moreStyleView.findViewById(R.id.ivReduce).setOnClickListener(
					new DecreaseQuantityListener(this, orderedItem, tvCount,
							moreStyleView, ivRemoveDish));
			moreStyleView.findViewById(R.id.ivAdd).setOnClickListener(
					new IncreaseQuantityListener(this, orderedItem, tvCount,
							ivRemoveDish));
			// 移除整款
			ivRemoveDish.setOnClickListener(new RemoveItemListener(this,
					orderedItem, tvCount, moreStyleView, ivDisplay,
					ivRemoveDish));

		}
		this.addView(moreStyleView);
	}

	/**
	 * Returns a non-null list that is also stored on the given dish, so additions to it are seen
	 * through the dish; a null list is replaced by a new empty one.
	 */
	final ArrayList<CookbookItem> ensureOrderedList(CookbookItem cookbookItem) {
		// 保证orderedList不为null
		ArrayList<CookbookItem> orderedList = cookbookItem.getOrderedList();
		if (orderedList == null) {
			orderedList = new ArrayList<CookbookItem>();
		}
		cookbookItem.setOrderedList(orderedList); // 保证已设置到原始dish里
		return orderedList;
	}
	
	
	/**
	 * 清空已选订购信息（适用于多规格菜）
	 */
	public void clearOrderedList() {
		// Only the stored list is cleared; rows already on screen stay, and setItems rebuilds the
		// list for the next view constructed with this dish.
		cookbookItem.setOrderedList(null);
	}
	
	
}
