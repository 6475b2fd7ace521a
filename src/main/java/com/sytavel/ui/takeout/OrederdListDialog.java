/*
 * Dialog listing ordered CookbookItems with a summary of count, prices, discount and minimum
 * consumption. onCreate reads every value from the arguments, onCreateView sets the carry-fee
 * view's first visibility, and onActivityCreated builds the summary and attaches an
 * OrderedListAdapter over the same list. The adapter's quantity listeners call recalculate, which
 * rebuilds the totals, reports to listener and may dismiss. Each dismissal also reports through
 * onDismiss, so listener must be set before the dialog is shown.
 */
package com.sytavel.ui.takeout;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavel.ui.models.CookbookItem;
import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

public class OrederdListDialog extends DialogFragment implements View.OnClickListener {
	/**
	 * Gets 0 or 3 from recalculate, 2 from one button in onClick, and 1 from onDismiss; any call
	 * that dismisses is therefore followed by 1.
	 */
	public OrderedCountListener listener;
	ListView listView;
	private TextView titleText, summaryText;
	private ArrayList<CookbookItem> orderedList;
	private OrderedListAdapter adapter;
	private double price;
	private String moneyType;
	private int count, orderType;
	private View carryFeeView, bottomBar;
	private OrderMenuItems.TakeoutInfo takeoutInfo;
	private boolean hasDiscount;
	private double totalPrice, minimumConsumption;
	private double discount, couponAmount;

	public void setListener(OrderedCountListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStyle(2131558445, 2131558445);

		Bundle args = getArguments();
		// getArguments must be non-null, and TakeoutInfo must be present because onCreateView
		// calls it without a check.
		orderedList = (ArrayList<CookbookItem>) args.getSerializable("OrderdList");
		takeoutInfo = (OrderMenuItems.TakeoutInfo) args.getSerializable("TakeoutInfo");
		count = args.getInt("Count");
		price = args.getDouble("Price");
		moneyType = args.getString("MoneyType");
		orderType = args.getInt("orderType");
		hasDiscount = args.getBoolean("hasDiscount");
		totalPrice = args.getDouble("totalPrice");
		minimumConsumption = args.getDouble("takeoutMinimumConsumption");
		couponAmount = args.getDouble("couponAmount");
		discount = args.getDouble("takeoutDiscount");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(2130903145, container, false);

		titleText = (TextView) root.findViewById(2131362437);

		summaryText = (TextView) root.findViewById(2131362343);
		root.findViewById(2131362347).setOnClickListener(this);

		bottomBar = root.findViewById(2131361824);
		Button placeBtn = (Button) root.findViewById(2131362346);

		placeBtn.setOnClickListener(this);

		carryFeeView = root.findViewById(2131361819);
		// The carry-fee view starts visible only if TakeoutInfo accepts the payable amount after
		// discount and coupon; recalculate re-evaluates this as items change.
		final double discountPrice = PriceFormatter.discountPrice(price, discount);
		final double actualPrice = discountPrice - couponAmount;
		if(!takeoutInfo.isInnerTakeoutCarryfee(actualPrice)) {
			carryFeeView.setVisibility(View.GONE);
		}

		listView = (ListView) root.findViewById(2131362436);

		return root;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Here discount is the total saving: the gap between price and its discounted value, plus
		// the coupon. If discountPrice(100, discount) returned 90 and couponAmount were 5, the
		// saving would be 15 and the payable amount 85.
		double discount = price - PriceFormatter.discountPrice(price, this.discount) + couponAmount;
		double actualPrice = PriceFormatter.discountPrice(price, this.discount) - couponAmount;

		String summaryStr = "";
		// The two format strings take different arguments, five values with a discount and three
		// without, so the order here must match the text resources.
		if (hasDiscount) {
			summaryStr = String.format(LanguageManager.getText("underAFeeAndDiscount"), count, moneyType + PriceFormatter.format(price),
					moneyType + PriceFormatter.format(discount), moneyType + PriceFormatter.format(actualPrice), moneyType + PriceFormatter.format(minimumConsumption));
		} else {
			summaryStr = String.format(LanguageManager.getText("underAFeeWithoutDiscount"), count, moneyType + PriceFormatter.format(actualPrice),
					moneyType + PriceFormatter.format(minimumConsumption));
		}

		summaryText.setText(summaryStr);

		adapter = new OrderedListAdapter(this, orderType, orderedList);
		adapter.setMoneyType(moneyType);
		listView.setAdapter(adapter);

		listView.getViewTreeObserver().addOnGlobalLayoutListener(new OrderedListLayoutListener(this));
	}

	// Recounts quantity and price from the adapter's items and reports the result to the listener.
	public void recalculate() {
		count = 0;
		price = 0;
		// Items whose ordered list is null or empty are skipped, which is how a row decremented to
		// zero drops out of the totals.
		List<CookbookItem> orderDishs = adapter.getItems();
		for (CookbookItem dish : orderDishs) {
			if (dish.getOrderedList() == null || dish.getOrderedList().size() <= 0)
				continue;

			count += dish.getQuantity();

			// Multi-style dishes are priced per entry in their ordered list: each entry's quantity
			// times its style price for orderType plus package fee. Entries of 2 at 10 and 1 at
			// 12, each with a fee of 1, give 2*11 + 1*13 = 35. Other dishes use quantity times
			// total price including package fee.
			if (dish.isMoreStyle()) {
				for (CookbookItem detail : dish.getOrderedList()) {
					int num = detail.getQuantity();
					price += num * (detail.getMoreStylePriceByIndex().getPrice(orderType) + detail.getPackfee());
				}
			} else {
				price += (dish.getQuantity() * dish.getToatlPriceAddPackFree(orderType));
			}

		}

		double discount = price - PriceFormatter.discountPrice(price, this.discount) + couponAmount;
		double actualPrice = PriceFormatter.discountPrice(price, this.discount) - couponAmount;

		String summaryStr = "";
		if (hasDiscount) {
			summaryStr = String.format(LanguageManager.getText("underAFeeAndDiscount"), count, moneyType + PriceFormatter.format(price),
					moneyType + PriceFormatter.format(discount), moneyType + PriceFormatter.format(actualPrice), moneyType + PriceFormatter.format(minimumConsumption));
		} else {
			summaryStr = String.format(LanguageManager.getText("underAFeeWithoutDiscount"), count, moneyType + PriceFormatter.format(actualPrice),
					moneyType + PriceFormatter.format(minimumConsumption));
		}
		summaryText.setText(summaryStr);

		// With a discount, the payable amount must reach the minimum. Without one, the
		// undiscounted price only has to equal it.
		boolean canOrder = false;
		if (hasDiscount) {
			canOrder = actualPrice >= minimumConsumption;
		} else {
			canOrder = price >= minimumConsumption;
		}
		// The carry-fee view is hidden only when TakeoutInfo rejects the payable amount and the
		// minimum is not met.
		if (!takeoutInfo.isInnerTakeoutCarryfee(actualPrice) && !canOrder) {
			carryFeeView.setVisibility(View.GONE);
		} else {
			carryFeeView.setVisibility(View.VISIBLE);
		}
		bottomBar.invalidate();
		// Meeting the minimum reports 3 and closes the dialog; otherwise 0 is reported, and the
		// dialog closes only once the adapter is empty.
		if (canOrder) {
			listener.onCountChanged(3, count, price);
			this.dismiss();
		} else {
			listener.onCountChanged(0, count, price);
			if (adapter != null && adapter.getCount() == 0) {
				this.dismiss();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the view with this id reports 2; every click, the place button included, dismisses
		// the dialog.
		if (v.getId() == 2131362347) {
			listener.onCountChanged(2, count, price);
		}

		this.dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Runs on every dismissal path, so listener always ends with the final count and price as
		// code 1.
		listener.onCountChanged(1, count, price);
	}

}
