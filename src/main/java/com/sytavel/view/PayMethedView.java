/*
 * Vertical list of payment rows. Each row is an inflated layout whose tag holds its own copy of a
 * PaymentType, and that copy carries the row's amount. The main constructor adds one row preset to
 * the full amount. Row controls get listener objects bound to this view and to the row; the picker
 * and amount-dialog listeners write their results back into the row tag. getPayMethedList and
 * getTotalPrice read only those tags, so every child must carry a PaymentType tag.
 */
package com.sytavel.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.models.OrderMenuItems.PaymentType;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.PriceFormatter;
import com.sytavel.widget.CheckAlterDialog;
import com.sytavel.widget.ShowPickDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class PayMethedView extends LinearLayout {
	private LayoutInflater inflater;
	private String title;
	/**
	 * Order total, used as the default amount of the first row.
	 */
	private double money;
	
	FragmentActivity activity;
	FragmentManager fragmentManager;
	/**
	 * Choices shown in the type picker. Element 0 is the template for every new row.
	 */
	PaymentType[] paymentTypes;

	/**
	 * Layout-inflation constructor that sets none of the fields, so addRow and the dialogs need
	 * the other constructor.
	 */
	public PayMethedView(Context context, AttributeSet attrs) {
      super(context, attrs);
	}

	public PayMethedView(FragmentActivity activity, FragmentManager fragmentManager, PaymentType[] paymentTypes, String title,
			double money) {
		super(activity, null);
		this.activity = activity;
		setOrientation(VERTICAL);
		this.fragmentManager = fragmentManager;
		inflater = LayoutInflater.from(activity);
		this.paymentTypes = paymentTypes;
		this.title = title;
		this.money = money;
		// With no payment types, no row is added. With more than one type, rows can be added and
		// removed.
		if (paymentTypes != null && paymentTypes.length != 0) {
			addRow(paymentTypes.length > 1 ? true : false, true);
		}
	}

	/**
	 * Inflates a row, tags it with a fresh clone of the first payment type and inserts it at the
	 * top. If isDefaultTotal is set, the amount starts at the order total. If allowRemove is set,
	 * the type button shows a drop-down arrow and the add and delete icons are recomputed;
	 * otherwise both icons are hidden.
	 */
	void addRow(boolean allowRemove, boolean isDefaultTotal) {
		View row = inflater.inflate(R.layout.adapter_pay, null);
		PaymentType paymentType = null;
		try {
			// Cloning keeps each row's amount apart from the shared array element. If cloning
			// fails, paymentType stays null and getValue below throws NullPointerException.
			paymentType = paymentTypes[0].clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		Button payType = (Button) row.findViewById(R.id.btn_paytype);
		Button payMoney = (Button) row.findViewById(R.id.btn_paymoney);
		TextView tvPay = (TextView) row.findViewById(R.id.tv_pay_title);
		ImageView addview = (ImageView) row.findViewById(R.id.iv_add);
		ImageView delview = (ImageView) row.findViewById(R.id.iv_del);

		tvPay.setText(title);

		payType.setText(paymentType.getValue());
		
		if (isDefaultTotal) {
			// Round-trips the total through PriceFormatter so the stored amount matches the text
			// shown. This needs the formatted string to parse as a double.
			double fixMoney = Double.valueOf(PriceFormatter.format(money));
			paymentType.money = fixMoney;
			payMoney.setText(PriceFormatter.format(fixMoney));
		}

		payType.setOnClickListener(new PayMethodClickListener(this, row, payType));
		payMoney.setOnClickListener(new SetMoneyListener(this, row, payMoney));

		addview.setOnClickListener(new PaymentCheckListener(this, row, allowRemove));
		delview.setOnClickListener(new PayMethedRemoveListener(this, row));

		// Index 0 places the new row above the existing ones, so the newest row becomes child 0.
		addView(row, 0);

		row.setTag(paymentType);
		if (allowRemove) {
			payType.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.open), null);

			// Recomputes the icons on every row because the new row has displaced the previous
			// first row.
			refreshArrows();
		} else {
			addview.setVisibility(View.GONE);
			delview.setVisibility(View.GONE);
		}

	}

	/**
	 * Opens an amount dialog for a row, prefilled with the row's current amount and limited to 8
	 * characters of decimal input. PayMethedDialogListener writes the result into the same tag
	 * object that is read here.
	 */
	public void setMoney(final View row, final Button payMoney) {
		final PaymentType paymentType = (PaymentType) row.getTag();
		final CheckAlterDialog mealDialog = CheckAlterDialog.createAlterDialog(activity, 128, null);

		final EditText tvAbout = new EditText(activity);
		tvAbout.setTextColor(getResources().getColor(android.R.color.black));
		tvAbout.setTextSize(16.0f);
		// A zero or negative amount shows as empty, so the hint text appears instead.
		tvAbout.setText(paymentType.money > 0 ? String.valueOf(paymentType.money) : "");
		tvAbout.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
		tvAbout.setBackgroundResource(R.drawable.abc_edit_text_material);
		tvAbout.setHint(LanguageManager.getText("kTakeAwaySubmitOrderCellPaymentMoneyKey"));
		tvAbout.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		tvAbout.setFocusable(true);
		tvAbout.setFocusableInTouchMode(true);
		tvAbout.requestFocus();
		CommonUtils.showKeyboard(activity, tvAbout);

		mealDialog.setCustomView(tvAbout);
		// Moves the cursor to the end of the prefilled text.
		tvAbout.setSelection(tvAbout.getText().length());
		mealDialog.setClickListener(new PayMethedDialogListener(this, tvAbout, paymentType, row, payMoney));
		mealDialog.show(fragmentManager, "ORDER_PEOPLE_ALTER_DIALOG");
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	void showTypePicker(View row, Button payMoney) {
		PaymentType paymentType = (PaymentType) row.getTag();
		ShowPickDialog<PaymentType> shopDialog = new ShowPickDialog<PaymentType>();
		shopDialog.setPickListener(new PayTypePickListener(this, payMoney, paymentType, row));
		Bundle args = new Bundle();
		args.putParcelableArray("pick", paymentTypes);
		args.putString("sortID", String.valueOf(paymentType.getId()));
		args.putString("title", LanguageManager.getText("kTakeAwaySubmitOrderViewControllerPaymentTypeKey"));
		shopDialog.setArguments(args);
		shopDialog.show(fragmentManager, "ShowShopTypeDialog");
	}

	/**
	 * Merges rows that share a payment type id. The map keeps the order in which each id was first
	 * seen. The summed amount is stored on a copy of the later row's tag object.
	 */
	public ArrayList<PaymentType> getPayMethedList() {
		HashMap<Object, PaymentType> tmp = new LinkedHashMap<Object, PaymentType>();
		ArrayList<PaymentType> list = new ArrayList<PaymentType>();
		int len = getChildCount();
		for (int i = 0; i < len; i++) {
			PaymentType paymentType = (PaymentType) getChildAt(i).getTag();
			try {
				// Works on a clone so the running sum does not change the row tags. If cloning
				// fails, the tag object itself is summed into.
				paymentType = paymentType.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			// For example, rows tagged id 1 with 10, id 2 with 5 and id 1 with 3 give [id 1: 13,
			// id 2: 5]. The id 1 entry keeps its first position because put on an existing key
			// does not reorder a LinkedHashMap.
			if (tmp.containsKey(paymentType.getId())) {
				PaymentType old = tmp.get(paymentType.getId());
				paymentType.money += old.money;

			}
			tmp.put(paymentType.getId(), paymentType);
		}
		list.clear();
		list.addAll(tmp.values());

		return list;
	}

	/**
	 * Sums the amount in every row's tag without merging by id. With no rows it returns 0.
	 */
	public double getTotalPrice() {
		double money = 0;
		int len = getChildCount();
		for (int i = 0; i < len; i++) {
			PaymentType paymentType = (PaymentType) getChildAt(i).getTag();
			money += paymentType.money;
		}
		return money;
	}

	/**
	 * Shows only the add icon on the first child and only the delete icon on every other child.
	 */
	private void refreshArrows() {
		int len = getChildCount();
		for (int i = 0; i < len; i++) {
			View child = getChildAt(i);
			ImageView add = (ImageView) child.findViewById(R.id.iv_add);
			ImageView del = (ImageView) child.findViewById(R.id.iv_del);

			if (i == 0) {
				add.setVisibility(View.VISIBLE);
				del.setVisibility(View.GONE);
			} else {
				add.setVisibility(View.GONE);
				del.setVisibility(View.VISIBLE);
			}

		}

	}

}
