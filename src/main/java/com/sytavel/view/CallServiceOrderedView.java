/*
 * Builds a vertical list of ordered dishes. Each category gets a title line, then one inflated row
 * per dish with its name, price and quantity, and a 1-pixel divider closes the list. Every text
 * goes through getStatusText, which wraps it in a string resource picked by the dish status, and
 * is rendered with Html.fromHtml. Status 1 in the constructor puts the reference-price label
 * before prices.
 */
package com.sytavel.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.ui.models.OrderMenuItems.OrderCarDishesItem;
import com.sytavel.ui.models.OrderMenuItems.OrderCartDishesInfo;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.PriceFormatter;

/**
 * 已经点的菜界面
 */
public class CallServiceOrderedView extends LinearLayout {

	/**
	 * Nothing in this class assigns it, so unless it is set within the package it is 0, and
	 * promoted dishes show the privilege-price label.
	 */
	int orderStatus;
	private LayoutInflater inflater;
	private Context context;
	private String currency;
	private String priceLabel = "";

	/**
	 * Builds no rows; context and inflater stay unset on this path.
	 */
	public CallServiceOrderedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/***
	 * 
	 * @param contextIn
	 *            上下文
	 * @param ordereds
	 *            菜品
	 * @param currency
	 *            前缀币种
	 * @param status
	 *            为1时价格前显示参考价
	 * @param isStableStatus
	 *            未使用
	 */
	public CallServiceOrderedView(Context contextIn,
			OrderMenuItems.OrderCartDishesInfo[] ordereds, String currency,
			int status, boolean isStableStatus) {
		super(contextIn, null);
		this.context = contextIn;
		if (status == 1) {
			priceLabel = LanguageManager.getText("referencePrice");
		}
		setOrientation(1);
		setId(R.id.cart_addedList);
		inflater = LayoutInflater.from(contextIn);
		this.currency = currency;
		// An empty or null list returns here, so no divider is added either.
		if (ordereds == null || ordereds.length == 0) {
			return;
		}
		for (OrderMenuItems.OrderCartDishesInfo catDishesItems : ordereds) {
			TextView Catetext = new TextView(contextIn);
			Catetext.setText(Html.fromHtml(getStatusText(catDishesItems.title,
					catDishesItems.dishesStatus)));
			Catetext.setPadding(CommonUtils.dpToPx(20.0F), 0, 0, 0);
			Catetext.setTextSize(18f);
			addView(Catetext);
			for (OrderMenuItems.OrderCarDishesItem dishes : catDishesItems.dishes) {
				addDishView(dishes, catDishesItems.dishesStatus);
			}
		}
		View lineView = new View(contextIn);
		lineView.setBackgroundColor(getResources().getColor(
				R.color.dotted_line_parent));
		lineView.setPadding(0, CommonUtils.dpToPx(5.0F), 0, 0);
		addView(lineView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	/**
	 * 动态菜品信息
	 * 
	 * @param item
	 *            菜品
	 * @param dishesStatus
	 *            菜品状态
	 */
	@SuppressWarnings("deprecation")
	private void addDishView(OrderMenuItems.OrderCarDishesItem item,
			int dishesStatus) {
		View m = inflater.inflate(R.layout.shopping_car_created_line_item, null);
		TextView name, price, prstd;
		name = (TextView) m.findViewById(R.id.createdName);
		price = (TextView) m.findViewById(R.id.createdPrice);
		prstd = (TextView) m.findViewById(R.id.promoteStd);
		name.setText(Html.fromHtml(getStatusText(
				item.dishesName
						+ formatSuffix(item.isMoreStyle, item.currentStyle),
				dishesStatus)));
		// Promoted dishes show the original price on its own line, then the current price with a
		// label in front; other dishes hide that line.
		if (item.hasPromote()) {
			prstd.setText(Html.fromHtml(getStatusText(
					LanguageManager.getText("originalPrice") + currency
							+ PriceFormatter.format(item.originalPrice),
					dishesStatus)));
			price.setText(Html.fromHtml(getStatusText(
					(orderStatus == 0 ? LanguageManager
							.getText("privilegePrice") : priceLabel)
							+ currency
							+ PriceFormatter.format(item.currentPrice) + "x"
							+ item.quantity, dishesStatus)));
			prstd.setVisibility(View.VISIBLE);
		} else {
			prstd.setVisibility(View.GONE);
			// For example, currency ¥, a current price the formatter shows as 12 and quantity 2
			// give priceLabel followed by ¥12x2.
			price.setText(Html.fromHtml(getStatusText(
					priceLabel
							+ String.format(
									"%1$sx%2$s",
									currency
											+ PriceFormatter
													.format(item.currentPrice),
									item.quantity), dishesStatus)));

		}
		addView(m);
	}

	/**
	 * 获取显示字符串
	 * 
	 * @param string
	 * @param dishesStatus
	 * @return
	 */
	private String getStatusText(String string, int dishesStatus) {
		String subCode = "";
		// Statuses 1 and 2 pick their own resources; 0 and any other value share
		// string_white_font_small.
		switch (dishesStatus) {
		case 0:
			subCode = context.getString(R.string.string_white_font_small,
					string);
			break;
		case 1:
			subCode = context.getString(R.string.string_sure_font_small, string);
			break;
		case 2:
			subCode = context.getString(R.string.string_gray_font_small, string);
			break;
		default:
			subCode = context.getString(R.string.string_white_font_small,
					string);
			break;
		}
		return subCode;
	}

	/** 选择后缀信息 **/
	private String formatSuffix(int isMoreStyle, String currentStyle) {
		// For example, a style of Large appends (Large); any isMoreStyle other than 1 adds
		// nothing.
		return isMoreStyle == 1 ? ("(" + currentStyle + ")") : "";
	}
}
