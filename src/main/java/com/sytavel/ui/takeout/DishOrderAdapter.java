/*
 * Binds the dishes of an order to list rows, showing name, price, package fee and a quantity with
 * plus, minus and clear buttons. Each row takes one of three layouts. Multi-style dishes get an
 * OrderMultipleStyle panel, and dishes with remark items or a package get an OrderSingleView
 * panel. The rest use plain buttons. Per-row listener objects receive the adapter, the item, its
 * position and the holder; they change the item's quantity, may remove it from items and notify
 * the list. Every change is reported through quantityCallback with index 0, so setQuantityCallback
 * must be called before any button is pressed.
 */
package com.sytavel.ui.takeout;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.OrderCart;
import com.sytavel.ui.WhereForm;
import com.sytavel.ui.models.CookbookItem;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.PriceFormatter;
import com.sytavel.util.listener.IndexCallback;
import com.sytavel.view.OrderMultipleStyle;
import com.sytavel.view.OrderSingleView;

import java.util.ArrayList;

/**
 * Adapter for dish cell UI row
 */
public class DishOrderAdapter extends BaseAdapter {

	/**
	 * Shared with the row listeners, which remove emptied dishes from it directly.
	 */
	ArrayList<CookbookItem> items;
	private LayoutInflater inflater;
	/**
	 * The outer hook that the row listeners and panel callbacks call after each quantity change.
	 */
	IndexCallback quantityCallback;
	/**
	 * Passed through unchanged to the price getters and nested panels.
	 */
	private int priceType = 0;
	private WhereForm formType;
	private FragmentManager fragmentManager;
	private String currencySymbol;
	private OrderCart cart;

	//0:正式价, 1:参考价
	private int viewMode;

	/**
	 * Stays empty unless viewMode is 1, so in mode 0 the plain price text has no label before the
	 * currency symbol.
	 */
	private String referencePriceLabel = "";

	/**
	 * The cart doubles as the Context for inflating rows and as the owner passed to the nested
	 * panels.
	 */
	public DishOrderAdapter(OrderCart cart, FragmentManager fragmentManager,
			WhereForm formType, int priceType, int viewMode, ArrayList<CookbookItem> items) {
		this.cart = cart;
		this.items = items;
		inflater = LayoutInflater.from(cart);
		this.priceType = priceType;
		this.formType = formType;
		this.fragmentManager = fragmentManager;
		this.viewMode = viewMode;
		if (viewMode == 1)
			referencePriceLabel = LanguageManager.getText("referencePrice");
	}

	/**
	 * Prepended to every price string; before this is called the field is null, so the text shows
	 * the word "null".
	 */
	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}

	public void setQuantityCallback(IndexCallback callback) {
		quantityCallback = callback;
	}

	@Override
	public int getCount() {
        return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getCookbookItem(position);
	}

	public CookbookItem getCookbookItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderMenuViewHolder holder;
		// Without a recycled row, a new one is inflated and all its widgets are looked up once and
		// stored in the tag.
		if (convertView == null) {
			holder = new OrderMenuViewHolder(this);
			convertView = inflater.inflate(R.layout.item_order_menu, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.itemlabel);
			holder.priceView = (TextView) convertView.findViewById(R.id.priceLabel);
			holder.originalPriceView = (TextView) convertView.findViewById(R.id.originalPrice);

			holder.privilegePriceView = (TextView) convertView.findViewById(R.id.privilegePrice);

			holder.codeView = (TextView) convertView.findViewById(R.id.codeKey);
			holder.quantityView = (TextView) convertView.findViewById(R.id.totalQuantityLabel);
			holder.thumbnailView = (ImageView) convertView.findViewById(R.id.codePlus);
			holder.addButton = (ImageView) convertView.findViewById(R.id.codeMinus);
			holder.removeButton = (ImageView) convertView.findViewById(R.id.codeClear);
			holder.promoLayout = (LinearLayout) convertView.findViewById(R.id.detailPanel);
			holder.divider = convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (OrderMenuViewHolder) convertView.getTag();
		}
		// Everything below runs on every bind, because a recycled row may still show another
		// dish's state.
		final CookbookItem item = getCookbookItem(position);
		holder.quantityView.setText(LanguageManager.getText("totalQuantity"));
		holder.nameView.setText(item.getDishesName());

		// The package-fee line shows only if the fee is non-zero, the dish is not a package and
		// the form is neither queue nor service. Example: fee 2 on a plain dish in a takeout form
		// shows it; the same dish in a queue form hides it.
		holder.originalPriceView.setVisibility(item.getPackfee() != 0 && !(item.getIsPackage() == 1) && formType != WhereForm.Where_Form_Queue && formType != WhereForm.Where_Form_Service ? View.VISIBLE : View.GONE);
		if (item.getIsPackage() == 1) {
			// Package dishes show no price line; their details come from the nested panel.
			holder.priceView.setVisibility(View.GONE);
		} else {
			holder.priceView.setVisibility(View.VISIBLE);
			// With a promotion the original total goes on a second line, and the main line shows
			// the discounted total. Its label is "privilegePrice" in mode 0 and the reference
			// label in mode 1.
			if (item.getPrice().hasPromote()) {
				holder.privilegePriceView.setText(LanguageManager.getText("originalPrice") + currencySymbol + PriceFormatter.format(item.getToatlOriginPrice(priceType)));
				holder.privilegePriceView.setVisibility(View.VISIBLE);
				holder.priceView.setText((viewMode == 0?LanguageManager.getText("privilegePrice"): referencePriceLabel) + currencySymbol + PriceFormatter.format(item.getToatlPrice(priceType)));
			} else {
				holder.privilegePriceView.setVisibility(View.GONE);
				// Without a promotion the extra line is hidden and only the total shows, with the
				// reference label in mode 1 or no label in mode 0.
				holder.priceView.setText(referencePriceLabel + currencySymbol + PriceFormatter.format(item.getToatlPrice(priceType)));
			}

			// 套餐费
			holder.originalPriceView.setText(LanguageManager.getText("packageFee") + currencySymbol + PriceFormatter.format(item.getPackfee()));
		}

		// The count from the item is shown on every bind, so a recycled row never keeps an old
		// number.
		holder.codeView.setText(String.valueOf(item.getQuantity()));

		// Multi-style dishes hide all price lines; their prices live inside the nested panel.
		if (item.isMoreStyle()) {
			holder.divider.setVisibility(View.GONE);
			holder.privilegePriceView.setVisibility(View.GONE);//参考价，折扣价都隐藏
			holder.originalPriceView.setVisibility(View.GONE);
			holder.priceView.setVisibility(View.GONE);
			final OrderMultipleStyle view = new OrderMultipleStyle(cart, getCookbookItem(position),
					currencySymbol, priceType,viewMode, fragmentManager,0);
			// The panel reports its changes here so the adapter can forward them and drop the row
			// once its count reaches zero.
			view.setOnCallback(new DishQuantityCallback(this, item, position, holder));

			// Removes the panel of an earlier bind before the new view is added.
			removeNestedPanel(holder.promoLayout);
			// The panel is added only after the old one has been removed, so exactly one panel
			// sits in the layout after this bind.
			holder.promoLayout.addView(view);
			holder.removeButton.setOnClickListener(new MultiStyleClearListener(this, view, item, position, holder));
		} else if ((item.getRemakItems() != null && item.getRemakItems().size() > 0) || item.getIsPackage() == 1) {
			final OrderSingleView view = new OrderSingleView(cart, getCookbookItem(position),
					currencySymbol, priceType, viewMode,fragmentManager);

            // delegate to buttons
            holder.thumbnailView.setOnClickListener(new SingleViewIncrementListener(this, position, item, holder, view));
            // The plus, minus and clear buttons are rebound on each pass, so a recycled row acts
            // on this dish and position.
            holder.addButton.setOnClickListener(new SingleViewDecrementListener(this, view, item, position, holder));
            holder.removeButton.setOnClickListener(new SingleViewClearListener(this, view, item, position, holder));

			removeNestedPanel(holder.promoLayout);
			holder.promoLayout.addView(view);
			// The single view's own changes are only forwarded to the outer callback; it does not
			// remove rows.
			view.setOnCallback(new DishRowCallback(this));
		} else {
			// Plain dishes have no nested panel, so any panel left from an earlier bind of this
			// view is removed.
			removeNestedPanel(holder.promoLayout);

			if (item.getRemakItems() == null || item.getRemakItems().size() == 0) {
                holder.thumbnailView.setOnClickListener(new DishPlusListener(this, position, item, holder));
                holder.addButton.setOnClickListener(new DishMinusListener(this, item, position, holder));
                holder.removeButton.setOnClickListener(new DishClearListener(this, item, position, holder));
			}
		}

        // Set on every bind, so taps on the row background do nothing.
        convertView.setOnClickListener(new DishNoOpClickListener(this));

		return convertView;
	}

	/**
	 * Removes the nested panel that an earlier bind of this recycled row added, if any.
	 */
	private void removeNestedPanel(LinearLayout promoLayout) {
		// Clearing all children is what stops panels from piling up as rows are recycled.
		promoLayout.removeAllViews();
	}
}
