/*
 * Backs the ordered-list dialog's ListView with the dialog's own CookbookItem list, held by
 * reference, so the quantity listeners and the dialog's recalculate act on the same items. Each
 * row shows the name and style label, prices for the order type, package fee, dish code and
 * quantity. Its plus and minus buttons are wired to listeners that change the item and call back
 * into the dialog.
 */
package com.sytavel.ui.takeout;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavel.ui.models.CookbookItem;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.PriceFormatter;

import java.util.ArrayList;

public class OrderedListAdapter extends BaseAdapter {
	/**
	 * Same list instance the dialog passed in; DecreaseQuantityClickListener removes entries from
	 * it directly.
	 */
	ArrayList<CookbookItem> items;
	private LayoutInflater inflater;
	OrederdListDialog dialog;
	/**
	 * Prefix for every price string; it is null until setMoneyType is called, and string
	 * concatenation would then print null.
	 */
	private String currency;
	private int priceType = 0;

	public OrderedListAdapter(OrederdListDialog dialog, int orderType, ArrayList<CookbookItem> items) {
		super();

		this.items = items;
		this.inflater = LayoutInflater.from(dialog.getActivity());
		this.dialog = dialog;
		this.priceType = orderType;
	}

	public ArrayList<CookbookItem> getItems() {
		return items;
	}

	public void setMoneyType(String moneyType) {
		this.currency = moneyType;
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
	public View getView(int position, View contentView, ViewGroup parent) {
		OrderedItemViewHolder itemView;
		if(contentView == null) {
			itemView = new OrderedItemViewHolder(this);
			contentView = inflater.inflate(2130903233, null);
			itemView.nameView = (TextView) contentView.findViewById(2131362419);
			itemView.privilegePriceView = (TextView) contentView.findViewById(2131362418);
			itemView.packageFeeView = (TextView) contentView.findViewById(2131362422);
			itemView.originalPriceView = (TextView) contentView.findViewById(2131362421);
			itemView.codeView = (TextView) contentView.findViewById(2131362705);
			itemView.quantityView = (TextView) contentView.findViewById(2131362002);
			itemView.addButton = (ImageView) contentView.findViewById(2131362003);
			itemView.removeButton = (ImageView) contentView.findViewById(2131362001);
			contentView.setTag(itemView);
		} else {
			itemView = (OrderedItemViewHolder)contentView.getTag();
		}

		// originDish and item are the same list element; the decrease listener receives it twice,
		// once as the entry to remove.
		CookbookItem originDish = getCookbookItem(position);
		itemView.nameView.setText(originDish.getDishesName() + getStyleLabel(originDish));

		final CookbookItem item = getCookbookItem(position);

		// When getMoreStylePriceByIndex reports a promotion, both the original and the promotional
		// price for priceType are shown; otherwise only the total price is shown and the
		// original-price view is hidden.
		if (originDish.getMoreStylePriceByIndex().hasPromote()) {
			String originText = LanguageManager.getText("originalPrice") + this.currency + PriceFormatter.format(originDish.getMoreOriginPriceById(priceType));
			itemView.originalPriceView.setText(originText);
			String promoteText = LanguageManager.getText("privilegePrice") + this.currency + PriceFormatter.format(originDish.getMorePriceById(priceType));
			itemView.privilegePriceView.setText(promoteText);
			itemView.originalPriceView.setVisibility(View.VISIBLE);
		} else {
			itemView.originalPriceView.setVisibility(View.GONE);
			String promoteText = this.currency + PriceFormatter.format(item.getToatlPrice(priceType));
			itemView.privilegePriceView.setText(promoteText);
		}
		// The package-fee text is always set but only shown when the fee is non-zero.
		itemView.packageFeeView.setVisibility(item.getPackfee() == 0 ? View.GONE : View.VISIBLE);
		itemView.packageFeeView.setText(LanguageManager.getText("packageFee") + this.currency + PriceFormatter.format(item.getPackfee()));

		if (!TextUtils.isEmpty(item.getDishesCode())) {
			itemView.codeView.setText(item.getDishesCode());
			itemView.codeView.setVisibility(View.VISIBLE);
		} else {
			itemView.codeView.setVisibility(View.GONE);
		}

		itemView.quantityView.setText(String.valueOf(item.getQuantity()));

		// New listeners are attached on every bind, so a recycled row never keeps the previous
		// item's handlers.
		itemView.addButton.setOnClickListener(new IncreaseQuantityClickListener(this, item, itemView));
	    itemView.removeButton.setOnClickListener(new DecreaseQuantityClickListener(this, originDish, item, itemView));

	    contentView.setOnClickListener(null);
		return contentView;
	}

	/**
	 * Returns the style name in parentheses when getIsMoreStyle() is 1, so a style Large yields
	 * (Large); any other value gives an empty string.
	 */
	String getStyleLabel(final CookbookItem item) {
		return (item.getIsMoreStyle() == 1) ? ("(" + item.getMoreStylePriceByIndex().getStyle() + ")") : "";
	}

}
