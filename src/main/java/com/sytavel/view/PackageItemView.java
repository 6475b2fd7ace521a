/*
 * Builds a read-only vertical list of the dishes ordered inside a package, one inflated row per
 * dish with a positive quantity, and totals their units and prices. Each row shows the name with
 * its style, numbered remarks, unit price and pack fee times quantity, and the checked sub-dishes
 * of each package group. The totals are reported once through OnAmountChangedListener after all
 * rows are built.
 */
package com.sytavel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.models.CookbookItem;
import com.sytavel.ui.models.OrderDisheItem;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.PriceFormatter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class PackageItemView extends LinearLayout{

	private double totalPrice=0.0;
	private String priceLabel = "";//priceMode为1时为referencePrice的语言资源
	private int totalQuantity = 0;
	private int priceMode ;//为1时价格前显示referencePrice标签，为0时优惠价显示privilegePrice
	private LayoutInflater inflater;
	private ArrayList<OrderDisheItem> dishes;
	/**
	 * Sets the orientation and the inflater, which the building constructor relies on before it
	 * inflates rows.
	 */
	public PackageItemView(Context context, AttributeSet attrs) {
		super(context,  attrs);
		this.setOrientation(LinearLayout.VERTICAL);
		inflater=LayoutInflater.from(context);
		
	}
	public PackageItemView( Context context, AttributeSet attrs,
			ArrayList<OrderDisheItem> dishes,  OnAmountChangedListener listener, String symbol, int priceMode) {
		this(context,attrs);
		this.dishes=dishes;
		this.priceMode = priceMode;
		if (this.priceMode == 1) this.priceLabel = LanguageManager.getText("referencePrice");
		NumberFormat numberInstance = NumberFormat.getNumberInstance();
		numberInstance.setMaximumFractionDigits(2);
		
		
		for (int i = 0, countDishes = dishes.size(); i < countDishes; i++) {
			OrderDisheItem cartItem = dishes.get(i);
			// Dishes with a quantity of 0 or below get no row and add nothing to the totals.
			if (cartItem.getQuantity() > 0) {
				totalQuantity += cartItem.getQuantity();
				double price = (cartItem
						.getCurrentPrice() + cartItem
						.getPackFree());
				
				// The pack fee counts per unit: a current price of 12.5, a fee of 1 and a quantity
				// of 2 add 27.0 to totalPrice and 2 to totalQuantity.
				totalPrice += price * cartItem.getQuantity();
				
				
				View view = inflater.inflate(R.layout.packageitem, null);
				
				LinearLayout sublayout = (LinearLayout) view
						.findViewById(R.id.Linearlayout_outer);
				
				LinearLayout remarklayout = (LinearLayout) view
						.findViewById(R.id.qiantao_linearlayout_item_remark);
				
				TextView text = (TextView) view
						.findViewById(R.id.order_detail_list_item_textview_dishname);
				TextView tvPrice = (TextView) view.findViewById(R.id.order_detail_list_item_textview_price);
				TextView tvReferencePrice = (TextView) view.findViewById(R.id.order_detail_list_item_textview_orginal_price);
				TextView tvPackFee = (TextView) view.findViewById(R.id.order_detail_list_item_textview_pack_fee);
				
				if (cartItem.getRemark() != null
						&& cartItem.getRemark().size() > 0) {
					// Remark labels are numbered from 1, and only non-empty remark items take a
					// number; each text reads the item, x, then its quantity.
					int i2 = 1;
					for (HashMap<String, String> map : cartItem.getRemark()) {
						String remarkItem = map
								.get("remarkItem");
						String remarkQuantity = map
								.get("remarkQuantity");
						if (!TextUtils.isEmpty(remarkItem)) {
							View remarkview = inflater
									.inflate(
											R.layout.qiantao_item_order_detail_remark,
											null);
							TextView tvRemark = (TextView) remarkview
									.findViewById(R.id.qiantao_order_detail_list_item_edittext_remark);
							TextView labTextView = (TextView) remarkview
									.findViewById(R.id.qiantao_order_detail_list_item_edittext_remark_label);

							StringBuffer sb = new StringBuffer();
							sb.append(remarkItem);
							sb.append("x");
							sb.append(remarkQuantity);

							labTextView
									.setText(LanguageManager
											.getText("note")
											+ i2
											+ "：");
							tvRemark.setText(sb);

							remarklayout.addView(remarkview);
							i2++;
						}

					}
					if (i2 > 0)
						remarklayout.setVisibility(View.VISIBLE);
				}

				tvPackFee
						.setVisibility(cartItem.getPackFree() == 0 ? View.GONE
								: View.VISIBLE);
				tvPackFee
						.setText(LanguageManager
								.getText("packageFee")
								+ symbol
								+ PriceFormatter.format(cartItem
										.getPackFree()) + "x" + PriceFormatter.format(cartItem.getQuantity()));
				// A promoted dish shows the discounted price, under the reference label in mode 1,
				// and shows its original price only when that price is positive.
				if (cartItem.hasPromote()) {
					tvPrice.setText((priceMode == 0 ? LanguageManager
							.getText("privilegePrice") : priceLabel)
							+ symbol
							+ PriceFormatter.format(cartItem
									.getCurrentPrice())
							+ "x"
							+ PriceFormatter.format(cartItem.getQuantity()));
					if (cartItem.getOriginalPrice() > 0) {
						tvReferencePrice.setText(LanguageManager
										.getText("originalPrice")
										+ symbol
										+ PriceFormatter.format(cartItem.getOriginalPrice()));
						tvReferencePrice.setVisibility(View.VISIBLE);
					}
				} else {// 原价

					// Without a promotion the line reads priceLabel, then symbol and price, x and
					// quantity, so mode 0 shows no label.
					tvPrice.setText(priceLabel
							+ String.format(
									"%1$sx%2$s",
									symbol
											+ PriceFormatter.format(cartItem
													.getCurrentPrice()),
									PriceFormatter.format(cartItem.getQuantity())
							));
					tvReferencePrice.setVisibility(View.GONE);

				}

				text.setText(cartItem.getDishesName()
						+ (cartItem.getIsMoreStyle() == 1
								&& !TextUtils.isEmpty(cartItem
										.getCurrentStyle()) ? "("
								+ cartItem.getCurrentStyle() + ")" : ""));
				
				// The divider is hidden by list index, on the row of the last dish in the list.
				if (i == countDishes - 1) {
					view.findViewById(R.id.dish_line_image_item_grid).setVisibility(View.GONE);
				}
				
				if (cartItem.getPackageItem() != null
						&& cartItem.getPackageItem().size() > 0) {
					// One container collects the checked sub-dishes of every package group for
					// this dish.
					LinearLayout l3= new LinearLayout(context);
					l3.setOrientation(LinearLayout.VERTICAL);
					l3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
	                        LayoutParams.WRAP_CONTENT));
					l3.removeAllViews();
					for (int j = 0, pckSize = cartItem.getPackageItem()
							.size(); j < pckSize; j++) {
						CookbookItem.PackageItem packageItem = cartItem
								.getPackageItem().get(j);

						boolean isHaveChecked = packageItem.getSubList() != null
								&& packageItem.getSubList().size() > 0;
						// A group title is added only when the group has at least one checked
						// sub-dish; the checked ones are then listed under it as 1., 2., and so
						// on.
						if (isHaveChecked) {//子菜单不为空时查找是否有已选中的项
							isHaveChecked = false;
							for (int k = 0, subSize = packageItem.getSubList()
									.size(); k < subSize; k++) {
								CookbookItem.SubMenuItem subMenu = packageItem
										.getSubList().get(k);
								if (subMenu.isChecked()) {
									isHaveChecked = true;
									break;
								}
							}

							TextView t=new TextView(context);
							t.setTextColor(getResources().getColor(R.color.orderdetail_list_item_color));
							t.setTextSize(18);
							t.setText( TextUtils.isEmpty(packageItem.getPname()) ? "" :packageItem.getPname() + ":");
							int m=0;
							if(isHaveChecked) {
								l3.addView(t);
							}
							for( int k = 0, subSize = packageItem.getSubList().size(); k < subSize; k++ ) {
								CookbookItem.SubMenuItem subMenu = packageItem.getSubList().get(k);
								if( subMenu.isChecked() ) {
									
									TextView t2=new TextView(context);
									t2.setTextColor(getResources().getColor(R.color.orderdetail_list_item_color));
									t2.setTextSize(18);
									t2.setText("      " + (m + 1) + "." + subMenu.getSname());
									l3.addView(t2);
									m++;

								}

							}
						}
						
						// Clearing sublayout first detaches l3 from the previous pass, so
						// re-adding the same container doesn't fail for already having a parent.
						sublayout.removeAllViews();
						sublayout.addView(l3);
					}
					
				}
				this.addView(view);
			}
			
		}
		
		// The listener may be null; otherwise it receives the totals once, after every row is
		// built.
		if( listener != null ) {
			listener.onAmountChanged(this.totalPrice, this.totalQuantity);
		}
		
	}

	
}
