/*
 * Renders a read-only summary of the dishes ordered in a package. The constructor walks the dish
 * list, skips dishes whose count is not positive, and inflates one row for each of the rest with
 * its name, a count line, an optional remark and the chosen option items. Along the way it sums
 * the counts and the price-times-count subtotals. It passes both totals to the listener once,
 * after every row is added. The option section lists each option group by name, followed by
 * numbered dishes whose quantity is 1.
 */
package com.oblavio.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblavio.entity.OrderPackageItem;
import com.oblavio.ui.R;
import com.oblavio.ui.model.DishItem;
import com.oblavio.ui.model.OptionModel;
import com.oblavio.util.PriceFormatter;

import java.text.NumberFormat;
import java.util.ArrayList;

public class PackageItemView extends LinearLayout {

    ArrayList<OrderPackageItem> dishes;
    LayoutInflater inflater;
    /**
     * Running totals summed over dishes with a positive count and passed to the listener at the
     * end of the constructor.
     */
    float totalPrice = 0;
    int totalCount = 0;

    public PackageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        inflater = LayoutInflater.from(context);
    }

    public PackageItemView(Context context, AttributeSet attrs, ArrayList<OrderPackageItem> dishes, OnPackageTotalListener listener) {

        this(context, attrs);
        this.dishes = dishes;

        // Counts are shown with at most two fraction digits, so 2.5 stays "2.5" and 3 shows as
        // "3".
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);

        int size = this.dishes.size();
        for (int i = 0; i < size; i++) {

            OrderPackageItem item = this.dishes.get(i);
            // A dish with a zero or negative count gets no row and adds nothing to the totals.
            if (item.getCount() > 0) {
                totalCount += item.getCount();

                // Example: price 12.5 and count 2 add 25 to totalPrice and 2 to totalCount.
                float subTotalPrice = item.getPrice() * item.getCount();
                totalPrice += subTotalPrice;

                View view = inflater.inflate(R.layout.list_item_view_dishes_package, null);
                LinearLayout layout = (LinearLayout) view.findViewById(R.id.custom_dp_layout);

                TextView mainText = (TextView) view.findViewById(R.id.custom_dp_tv_main);
                TextView limitText = (TextView) view.findViewById(R.id.custom_dp_tv_limit);
                TextView remark = (TextView) view.findViewById(R.id.custom_dp_tv_remark);

                // The remark view keeps its inflated visibility unless the dish has a remark,
                // which is shown after the string resource prefix.
                if (!TextUtils.isEmpty(item.getRemark())) {
                    remark.setVisibility(View.VISIBLE);
                    remark.setText(context.getString(R.string.str_wantToOrder_remark).concat(item.getRemark()));
                }

                // A non-zero pricing mode shows the unit in the name and the count with the unit.
                // Mode 0 shows the spec and the formatted subtotal. In mode 0 the cast to int drops
                // any fraction of the count.
                if (item.getPricingMode() != 0) {
                    mainText.setText(item.getName() + (TextUtils.isEmpty(item.getUnit()) ? "" : "(".concat(item.getUnit()).concat(")")));// 商品名称

                    limitText.setText(context.getString(R.string.str_order_detail_total_02, nf.format(item.getCount()), item.getUnit()));
                } else {

                    mainText.setText(item.getName() + (TextUtils.isEmpty(item.getSpec()) ? "" : "(".concat(item.getSpec()).concat(")")));// 商品名称

                    limitText.setText(context.getString(R.string.str_order_detail_total_02, (int) item.getCount(), PriceFormatter.format(subTotalPrice)));
                }
                // Index i counts the whole list, skipped dishes included, so the divider is hidden
                // only when the dish at the last index has a row.
                if (i == size - 1) {
                    view.findViewById(R.id.id_View_divide01).setVisibility(GONE);
                }

                if (null != item.getOptions() && item.getOptions().size() > 0) {

                    LinearLayout rootView = new LinearLayout(context);
                    rootView.setOrientation(VERTICAL);
                    rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    rootView.removeAllViews();

                    int optionSize = item.getOptions().size();
                    for (int j = 0; j < optionSize; j++) {

                        // Options are cast to OptionModel and their dishes to DishItem; any other
                        // element type throws ClassCastException.
                        OptionModel model = (OptionModel) item.getOptions().get(j);

                        TextView tv_window_group_name = new TextView(context);
                        tv_window_group_name.setTextColor(this.getResources().getColor(R.color.color_all_text01));
                        tv_window_group_name.setTextSize(18);
                        tv_window_group_name.setText(TextUtils.isEmpty(model.getName()) ? "" : model.getName() + ":");

                        rootView.addView(tv_window_group_name);

                        if (null != model.getDishes() && model.getDishes().size() > 0) {

                            // count numbers only the dishes that are shown, so quantities 1, 0, 1
                            // are listed as "1." and "2.".
                            int count = 0;
                            int optionItemSize = model.getDishes().size();
                            for (int k = 0; k < optionItemSize; k++) {

                                DishItem optionItem = (DishItem) model.getDishes().get(k);
                                if (optionItem.getQuantity() == 1) {
                                    TextView tv_window_item_name = new TextView(context);
                                    tv_window_item_name.setTextColor(this.getResources().getColor(R.color.color_all_text01));
                                    tv_window_item_name.setTextSize(18);
                                    tv_window_item_name.setText("      " + (count + 1) + "." + optionItem.getName());

                                    rootView.addView(tv_window_item_name);
                                    count++;
                                }

                            }
                        }

                        // The same rootView is detached and re-added on each option pass, so
                        // layout ends up holding one container with every group. Without
                        // removeAllViews, the second addView would fail because rootView would
                        // already have a parent.
                        layout.removeAllViews();
                        layout.addView(rootView);
                    }
                }

                this.addView(view);
            }

        }

        // The listener is optional and is called once. If no dish had a positive count, it
        // receives two zero totals.
        if (null != listener) {

            listener.onPackageTotal(totalPrice, totalCount);
        }
    }
}
