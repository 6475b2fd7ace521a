/*
 * Builds the same two-per-line dish checklist for order data, where each dish is a CartRecord and
 * state 1 marks it selected. One constructor shows an existing order item and restores the saved
 * states. The other turns an OptionRecord and its option items into a new OrderItemRecord with
 * CartRecords, then pre-selects dishes by the limit. Both constructors inflate the layout and
 * assign items before calling bindPackage, which builds the header and rows from that field.
 * isLimitSatisfied later counts the selected CartRecords against the limit, and the getters return
 * the bound record, its group name and its limit.
 */
package com.oblavio.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblavio.ui.R;
import com.oblavio.ui.model.CartRecord;
import com.oblavio.ui.model.OptionItemRecord;
import com.oblavio.ui.model.OptionRecord;
import com.oblavio.ui.model.OrderItemRecord;
import com.oblavio.ui.ordering.DataMode;
import com.oblavio.util.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * No (Context, AttributeSet) constructor exists, so the lint warning is suppressed and this view
 * is created only in code.
 */
@SuppressLint("ViewConstructor")
public class OrderDishesPackageView extends LinearLayout {

    int limit = 0;
    private LayoutInflater inflater;
    Context context;
    /**
     * The CartRecord list that the rows and isLimitSatisfied read and whose states are written.
     * bindPackage renders this field, not the record it is given.
     */
    List<CartRecord> items;
    OnOrderCheckBoxClickListener checkBoxListener;

    private LinearLayout dishesLayout;
    private TextView mainText;
    private TextView limitText;

    int mode = 0;
    /**
     * The record last passed to bindPackage, returned by getOrderedPackagesItem.
     */
    private OrderItemRecord orderedPackage;
    private String groupName = null;

    public OrderDishesPackageView(Context context, OrderItemRecord orderItem) {
        super(context, null);
        inflater = LayoutInflater.from(context);
        this.context = context;

        inflater.inflate(R.layout.list_item_custom_dishes_package, this, true);
        dishesLayout = (LinearLayout) findViewById(R.id.custom_dp_layout);

        mainText = (TextView) findViewById(R.id.custom_dp_tv_main);
        limitText = (TextView) findViewById(R.id.custom_dp_tv_limit);
        // items must be set before bindPackage, which returns early when it is null or empty.
        items = orderItem.getCarts();

        this.bindPackage(orderItem, DataMode.DATA_SELECTED_TYPE);

    }

    public OrderDishesPackageView(Context context, OptionRecord record) {
        super(context, null);
        // The new record copies id, group name, limit, mode and sort from the option group, and
        // each option item becomes a CartRecord that refers back to it.
        OrderItemRecord packItem = new OrderItemRecord(record.getId(), record.getGroupName(), record.getLimit(),
                record.getMode(), record.getSort());
        if ( null != record && null!=record.getOptionItems() && record.getOptionItems().size()> 0) {

            List<CartRecord> carts = new ArrayList<CartRecord>();
            for (OptionItemRecord item : record.getOptionItems()) {
                carts.add(new CartRecord(item.getId(), item.getName(), item.getPrice(), packItem));
            }
            packItem.setCarts(carts);
        }

        inflater = LayoutInflater.from(context);
        this.context = context;

        inflater.inflate(R.layout.list_item_custom_dishes_package, this, true);
        dishesLayout = (LinearLayout) findViewById(R.id.custom_dp_layout);

        mainText = (TextView) findViewById(R.id.custom_dp_tv_main);
        limitText = (TextView) findViewById(R.id.custom_dp_tv_limit);
        // The rows are built from whatever packItem.getItems() returns.
        items = packItem.getItems();

        // DATA_UNSELECTED_TYPE makes bindPackage pre-check dishes by the limit instead of
        // restoring saved states.
        this.bindPackage(packItem, DataMode.DATA_UNSELECTED_TYPE);

    }

    /**
     * Fills the header, the limit line and the dish rows. Rows are appended to dishesLayout, which
     * this method does not clear.
     */
    public void bindPackage(OrderItemRecord packItem, DataMode dataMode) {
        this.groupName = packItem.getGroupName();
        this.orderedPackage = packItem;
        Spanned sourece = Html.fromHtml("<big>" + packItem.getGroupName() + "</big>");
        mainText.setText(sourece);

        limit = packItem.getLimit();

        mode = packItem.getMode();
        if (0 == packItem.getMode()) {

            limitText.setText("");
        } else if (1 == packItem.getMode()) {
            limitText.setText(context.getString(R.string.str_lable_ordering_28, limit));
        } else if (2 == packItem.getMode()) {

            limitText.setText(context.getString(R.string.str_lable_ordering_29));
        }

        // With no dishes the header and limit line are still shown, but no rows are added.
        if (null == items || items.isEmpty()) {
            return;
        }

        if (items.size() > 1) {
            // 如果两个菜品，为一排，左右对齐
            LinearLayout linearLayout;

            ArrayList<CheckBox> dishesCheckBox = new ArrayList<CheckBox>();
            for (int i = 0; i < items.size(); i++) {
                if (i % 2 == 0) {
                    linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(HORIZONTAL);
                    linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT));

                    // The ++i here plus the loop's i++ moves two dishes per pass. For 3 dishes the
                    // passes take {0,1} and {2,3}, and index 3 fails the bounds check.
                    int[] arr = {
                            i, ++i
                    };

                    for (int j = 0; j < arr.length; j++) {
                        if (arr[j] < items.size()) {

                            CartRecord item = items.get(arr[j]);

                            View dishesItemView = LayoutInflater.from(context).inflate(
                                    R.layout.list_item_custom_dishes_package_item_dishes, null);

                            CheckBox cb = (CheckBox) dishesItemView.findViewById(R.id.checkbox_dishes_cb);
                            TextView dishes_name = (TextView) dishesItemView.findViewById(R.id.checkbox_dishes_tv_name);
                            TextView dishes_price = (TextView) dishesItemView
                                    .findViewById(R.id.checkbox_dishes_tv_price);
                            dishes_name.setText(item.getName());
                            // Prices show in modes 1 and 2 when positive, formatted through
                            // PriceFormatter before the string resource is filled.
                            if (item.getPrice() > 0 && (1 == mode || 2 == mode)) {
                                dishes_price.setText(context.getString(R.string.str_lable_ordering_11,
                                        PriceFormatter.format(item.getPrice())));
                            } else {
                                dishes_price.setVisibility(View.GONE);
                            }

                            dishesCheckBox.add(cb);

                            linearLayout.addView(dishesItemView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT, 1.0f));
                        }
                    }

                    dishesLayout.addView(linearLayout);

                }
            }

            // Mode 0 sets every dish to state 1, hides its box and returns before any listener is
            // attached. Checkbox index i matches dish index i because the boxes were collected in
            // order.
            if (0 == mode) {

                limitText.setText("");
                for (int i = 0; i < dishesCheckBox.size(); i++) {

                    dishesCheckBox.get(i).setChecked(true);
                    dishesCheckBox.get(i).setVisibility(View.GONE);
                    dishesCheckBox.get(i).setClickable(false);

                    items.get(i).setState(1);
                }
                return;
            }

            for (int i = 0; i < dishesCheckBox.size(); i++) {
                // The listener is set first, so each pre-check below that changes a box reaches
                // it.
                dishesCheckBox.get(i).setOnCheckedChangeListener(new OrderCheckListener(this, dishesCheckBox, i));

                // Saved data restores each box from state 1. Fresh data pre-checks the first limit
                // dishes only in mode 1: limit 1 with 3 dishes checks dish 0 and sets its state to
                // 1. In mode 2 nothing is pre-checked.
                if (dataMode == DataMode.DATA_SELECTED_TYPE) {
                    if (items.get(i).getState()==1) {
                        dishesCheckBox.get(i).setChecked(true);
                    } else {
                        dishesCheckBox.get(i).setChecked(false);
                    }
                } else if ((1 == mode) && (i < limit)) {
                    dishesCheckBox.get(i).setChecked(true);
                    items.get(i).setState(1);
                }
            }

        } else {

            View dishesItemView = inflater.inflate(R.layout.list_item_custom_dishes_package_item_dishes, null);
            CheckBox cb = (CheckBox) dishesItemView.findViewById(R.id.checkbox_dishes_cb);
            TextView dishes_price = (TextView) dishesItemView.findViewById(R.id.checkbox_dishes_tv_price);
            TextView dishes_name = (TextView) dishesItemView.findViewById(R.id.checkbox_dishes_tv_name);

            dishes_name.setText(items.get(0).getName());
            if (items.get(0).getPrice() > 0 && (1 == mode || 2 == mode)) {

                dishes_price.setText(context.getString(R.string.str_lable_ordering_11,
                        PriceFormatter.format(items.get(0).getPrice())));
            } else {
                dishes_price.setVisibility(View.GONE);
            }

            dishesLayout.addView(dishesItemView);
            if (0 == mode) {

                limitText.setText("");
                cb.setChecked(true);
                cb.setVisibility(View.GONE);
                cb.setClickable(false);
                items.get(0).setState(1);

            } else {
                // In mode 0 no listener is attached, so the restore below changes only the box.
                cb.setOnCheckedChangeListener(new OrderSingleCheckListener(this, cb));
            }

            // This runs after the mode branch. In mode 0 with saved data the state was just set to
            // 1, so the box ends checked. Fresh data in mode 1 checks the single dish whenever
            // limit is at least 1.
            if (dataMode == DataMode.DATA_SELECTED_TYPE) {
                if (items.get(0).getState()==1) {
                    cb.setChecked(true);
                } else {
                    cb.setChecked(false);
                }
            } else if ((1 == mode) && limit > 0) {
                cb.setChecked(true);
                items.get(0).setState(1);
            }

        }
    }

    public List<CartRecord> getitemList() {
        return items;
    }

    public void setOnCheckBoxClickListener(OnOrderCheckBoxClickListener listener) {
        this.checkBoxListener = listener;
    }

    /**
     * Modes 0 and 2 and an empty list always pass. Otherwise the number of dishes in state 1 must
     * reach limit: limit 2 with states 1, 0, 1 counts 2 and passes, and a limit of 0 or less
     * passes with nothing selected.
     */
    public boolean isLimitSatisfied() {
        if (0 == mode || 2 == mode) {
            return true;
        }

        if (null == items || items.size() == 0) {
            return true;
        }

        int satisfyCount = 0;
        for (CartRecord item : items) {
            if (1==item.getState()) {
                satisfyCount++;
            }
        }

        return satisfyCount >= limit ? true : false;
    }

    public OrderItemRecord getOrderedPackagesItem() {
        return orderedPackage;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getLimit() {
        return limit;
    }
}
