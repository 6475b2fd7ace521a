/*
 * Builds a selectable list of the dishes in one package option. The constructor inflates the
 * package layout, writes the option's name and a limit line chosen by the option's mode, then adds
 * one row per dish with a checkbox, a name and an optional price. With two or more dishes the rows
 * are paired two per horizontal line; with one dish a single row is added. The constructor also
 * sets each checkbox's initial state and the matching DishItem selected flag from the mode and the
 * DataMode. getitemList returns the same DishItem list those flags were written to.
 */
package com.oblavio.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblavio.ui.R;
import com.oblavio.ui.model.DishItem;
import com.oblavio.ui.model.OptionModel;
import com.oblavio.ui.ordering.DataMode;

import java.util.ArrayList;

/**
 * The (Context, AttributeSet) constructor form that XML inflation needs is absent, so the lint
 * warning is suppressed and this view can only be created in code.
 */
@SuppressLint("ViewConstructor")
public class DishesPackageView extends LinearLayout {

    /**
     * Number of dishes pre-checked when a saved selection is not being restored, copied from the
     * model's limit.
     */
    int limit = 0;
    LayoutInflater inflater;
    Context context;
    ArrayList<DishItem> items;
    OptionModel model;
    OnCheckBoxClickListener checkBoxListener;

    private LinearLayout dishesLayout;
    private TextView mainText;
    private TextView limitText;

    /**
     * Copy of model.getMode(). Mode 0 selects every dish and hides its checkbox, 1 shows the limit
     * and the prices, and 2 shows a fixed label. Any other value leaves the limit text as
     * inflated.
     */
    private int mode = 0;

    public DishesPackageView(Context context, OptionModel model, DataMode dataMode) {
        this(context, null, model, dataMode);
    }

    public DishesPackageView(Context context, AttributeSet attrs, OptionModel model, DataMode dataMode) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        this.model = model;
        this.context = context;
        items = model.getItems();

        // Inflating with attachToRoot true makes this LinearLayout the parent, so the findViewById
        // calls below search the inflated children.
        inflater.inflate(R.layout.list_item_custom_dishes_package, this, true);
        dishesLayout = (LinearLayout) findViewById(R.id.custom_dp_layout);

        mainText = (TextView) findViewById(R.id.custom_dp_tv_main);
        limitText = (TextView) findViewById(R.id.custom_dp_tv_limit);

        mainText.setText(Html.fromHtml("<big>" + model.getName() + "</big>"));

        limit = model.getLimit();

        mode = model.getMode();
        if (0 == model.getMode()) {

            limitText.setText("");
        } else if (1 == model.getMode()) {
            limitText.setText(context.getString(R.string.str_lable_ordering_28, limit));
        } else if (2 == model.getMode()) {

            limitText.setText(context.getString(R.string.str_lable_ordering_29));
        }

        // Both branches assume at least one dish, because the else branch reads items.get(0).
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

                    // The ++i inside the initializer advances the loop variable, so with the
                    // loop's own i++ each pass starts two dishes further on and i % 2 == 0 holds
                    // on every pass. For 5 dishes the passes take {0,1}, {2,3} and {4,5}; index 5
                    // fails the bounds check, leaving the last line with one dish.
                    int[] arr = {
                            i, ++i
                    };

                    for (int j = 0; j < arr.length; j++) {
                        if (arr[j] < items.size()) {

                            DishItem item = items.get(arr[j]);

                            // Inflated with no parent; the weighted LayoutParams passed to addView
                            // below split the line evenly between the two dishes.
                            View dishesItemView = LayoutInflater.from(context).inflate(R.layout.list_item_custom_dishes_package_item_dishes, null);

                            CheckBox cb = (CheckBox) dishesItemView.findViewById(R.id.checkbox_dishes_cb);
                            TextView dishes_name = (TextView) dishesItemView.findViewById(R.id.checkbox_dishes_tv_name);
                            TextView dishes_price = (TextView) dishesItemView.findViewById(R.id.checkbox_dishes_tv_price);
                            dishes_name.setText(item.getName());
                            // A price appears only in mode 1 and only when it is positive;
                            // otherwise the price view is removed from the layout.
                            if (item.getPrice() > 0 && 1 == mode) {
                                dishes_price.setText(context.getString(R.string.str_lable_ordering_11, item.getPrice()));
                            } else {
                                dishes_price.setVisibility(View.GONE);
                            }

                            // Checkboxes are collected in dish order, so index i in this list
                            // matches index i in items, which both loops below rely on.
                            dishesCheckBox.add(cb);

                            linearLayout.addView(dishesItemView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT, 1.0f));
                        }
                    }

                    dishesLayout.addView(linearLayout);

                }
            }

            // In mode 0 every dish is forced selected and cannot be changed; returning here skips
            // attaching the check listeners.
            if (0 == mode) {

                limitText.setText("");
                for (int i = 0; i < dishesCheckBox.size(); i++) {

                    dishesCheckBox.get(i).setChecked(true);
                    dishesCheckBox.get(i).setVisibility(View.GONE);
                    dishesCheckBox.get(i).setClickable(false);

                    items.get(i).setSelected(true);
                }
                return;
            }

            for (int i = 0; i < dishesCheckBox.size(); i++) {
                // The listener is set before any setChecked call below, so it is notified of each
                // pre-check that changes a box's state.
                dishesCheckBox.get(i).setOnCheckedChangeListener(new DishesCheckListener(this, dishesCheckBox, i));

                // In scan mode every checkbox is hidden, but its checked state is still set below.
                if (dataMode == DataMode.DATA_SCAN_TYPE) {
                    for (CheckBox checkBox : dishesCheckBox) {
                        checkBox.setVisibility(View.GONE);
                    }
                }

                // DATA_SELECTED_TYPE restores each box from the dish's stored flag. Any other mode
                // checks the first limit dishes: limit 2 with 4 dishes checks dishes 0 and 1 and
                // marks them selected, and leaves the rest as they were.
                if (dataMode == DataMode.DATA_SELECTED_TYPE) {
                    if (items.get(i).isSelected()) {
                        dishesCheckBox.get(i).setChecked(true);
                    } else {
                        dishesCheckBox.get(i).setChecked(false);
                    }
                } else if (i < limit) {
                    dishesCheckBox.get(i).setChecked(true);
                    items.get(i).setSelected(true);
                }
            }

        } else {

            // Single-dish path: the same row layout with no pairing, added directly to
            // dishesLayout.
            View dishesItemView = inflater.inflate(R.layout.list_item_custom_dishes_package_item_dishes, null);
            CheckBox cb = (CheckBox) dishesItemView.findViewById(R.id.checkbox_dishes_cb);
            TextView dishes_price = (TextView) dishesItemView.findViewById(R.id.checkbox_dishes_tv_price);
            TextView dishes_name = (TextView) dishesItemView.findViewById(R.id.checkbox_dishes_tv_name);

            dishes_name.setText(items.get(0).getName());
            if (items.get(0).getPrice() > 0 && 1 == mode) {
                dishes_price.setText(context.getString(R.string.str_lable_ordering_11, items.get(0).getPrice()));
            } else {
                dishes_price.setVisibility(View.GONE);
            }

            dishesLayout.addView(dishesItemView);
            if (0 == mode) {

                limitText.setText("");
                cb.setChecked(true);
                cb.setVisibility(View.GONE);
                cb.setClickable(false);
                items.get(0).setSelected(true);

            } else {
                // For a single dish the saved flag is restored only in DATA_SELECTED_TYPE.
                // Otherwise the box keeps its inflated state and no limit pre-check happens.
                cb.setOnCheckedChangeListener(new DishesSingleCheckListener(this, cb));
                if (dataMode == DataMode.DATA_SELECTED_TYPE) {
                    cb.setChecked(items.get(0).isSelected());
                }
            }

            // This runs after the mode branch, so in scan mode the checkbox is hidden even when
            // the mode is not 0.
            if (dataMode == DataMode.DATA_SCAN_TYPE) {
                cb.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the model's own list, so callers see the selected flags this view wrote.
     */
    public ArrayList<DishItem> getitemList() {
        return items;
    }

    public void setOnCheckBoxClickListener(OnCheckBoxClickListener listener) {
        this.checkBoxListener = listener;
    }
}
