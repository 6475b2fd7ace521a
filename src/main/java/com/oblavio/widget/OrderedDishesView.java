/*
 * Builds one vertical row for each dish in the cart. Each row has a name, price, count buttons, a
 * remark field and a hidden chip picker of preset remarks. Rows are built once, in the
 * constructor, from the list passed in. That list is kept and read by getQuanlity, getTotalPrice
 * and getMergeList, so changes to its items show up in the totals. The count, picker, text and
 * remark-button handlers are separate listener classes, each given this view and the row's
 * widgets.
 */
package com.oblavio.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblavio.ui.R;
import com.oblavio.ui.ShoppingCart;
import com.oblavio.ui.model.DishInCart;
import com.oblavio.ui.model.DishSpecRecord;
import com.oblavio.ui.model.RemarkItem;
import com.oblavio.util.PriceFormatter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 点餐
 */
public class OrderedDishesView extends LinearLayout {
    private ShoppingCart shoppingCart;
    private List<RemarkItem> dishRemarks;
    /**
     * This is the list passed to the constructor, not a copy, so getMergeList rewrites the
     * caller's list.
     */
    private List<DishInCart> orderedDishes;

    private DishSpecRecord style;
    private LayoutInflater inflater;
    /**
     * Only its initial value of 0 is set in this class.
     */
    private int totalQuantity = 0;

    public OrderedDishesView(Context context) {
        super(context);
    }

    /**
     * 构造方法
     *
     * @param shoppingCart 点菜behavior
     * @param dishRemarks  菜品口味
     */
    public OrderedDishesView(ShoppingCart shoppingCart, List<DishInCart> items, List<RemarkItem> dishRemarks) {
        // The cart object is used as the Context here and for LayoutInflater, so it must be a
        // Context.
        super(shoppingCart, null);
        this.shoppingCart = shoppingCart;
        this.dishRemarks = dishRemarks;
        this.orderedDishes = items;
        setOrientation(LinearLayout.VERTICAL);//布局置为垂直
        inflater = LayoutInflater.from(shoppingCart);
        // Rows are added in list order, so row positions match the order of orderedDishes.
        for (DishInCart menuItem : items) {
            addDishView(menuItem);
        }
    }

    ChangeListener changeListener;

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    private void addDishView(DishInCart menuItem) {
        final View menuItemView = inflater.inflate(R.layout.list_item_ordered_item, null);

        TextView nameTextView = (TextView) menuItemView.findViewById(R.id.id_order_tv_name);//菜品名称

        final TextView countTextView = (TextView) menuItemView.findViewById(R.id.id_order_remark_style_tv_count);//菜品数量
        final TextView priceTextView = (TextView) menuItemView.findViewById(R.id.id_order_tv_price);//菜品价格
        final TextView remarkTextView = (TextView) menuItemView.findViewById(R.id.id_order_tv_remark);// 未选中备注

        final EditText remarnEditText = (EditText) menuItemView.findViewById(R.id.id_order_et_remark);// 备注

        //设置数据
        nameTextView.setText(menuItem.getName() + (menuItem.getStyleFlag() == 1 ? "(" + menuItem.getStyleName() + ")" : ""));
        priceTextView.setText(shoppingCart.getString(R.string.str_lable_takeOut_20, PriceFormatter.format(menuItem.getPrice())));
        remarkTextView.setText(menuItem.getRemark());

        // Inserts at the cursor position of a freshly inflated, normally empty field. The remark
        // text is set without replacing anything.
        remarnEditText.getText().insert(remarnEditText.getSelectionStart(), menuItem.getRemark());

        // The tag links the row to its cart item.
        menuItemView.setTag(menuItem);

        final Button remarkPickerButton = (Button) menuItemView.findViewById(R.id.id_order_btn_remark);// 备注btn
        countTextView.setText(String.valueOf(menuItem.getQuantity()));

        menuItemView.findViewById(R.id.id_order_remark_style_btn_minus).setOnClickListener(new DishMinusListener(this, menuItem, countTextView, menuItemView));
        menuItemView.findViewById(R.id.id_order_remark_style_btn_add).setOnClickListener(new DishAddListener(this, menuItem, countTextView));

        //备注
        final FlowLayout optionsContainerLayout = (FlowLayout) menuItemView.findViewById(R.id.id_layout_fragment_container2);
        // Every row gets its own copy of the chips from dishRemarks. Each chip is bound to that
        // row's remark field.
        for (RemarkItem elementItem : dishRemarks) {
            //inflate picker item layout
            final View optionItemLayout = inflater.inflate(R.layout.list_item_remark_picker, null);
            //set view ui
            TextView textview = (TextView) optionItemLayout.findViewById(R.id.textView1);
            textview.setText(elementItem.getRemark());
            //set option marker click loisener
            optionItemLayout.setOnClickListener(new DishPickListener(this, remarnEditText, elementItem));
            optionsContainerLayout.addView(optionItemLayout);

        }
        // The picker starts hidden. The remark button listener receives the container.
        optionsContainerLayout.setVisibility(GONE);
        //add listener
        //set remark edittext listener
        remarnEditText.addTextChangedListener(new DishTextWatcher(this, menuItem, remarnEditText, remarkTextView));

        //set button click listener
        remarkPickerButton.setOnClickListener(new DishRemarkButtonListener(this, remarnEditText, optionsContainerLayout));
        //add menu item view
        addView(menuItemView);
    }

    /**
     * Adds up the current quantities of all cart items, giving 0 for an empty list.
     */
    public int getQuanlity() {
        int quanlity = 0;
        for (DishInCart orderedItem : orderedDishes) {
            quanlity += orderedItem.getQuantity();
        }
        return quanlity;
    }

    public float getTotalPrice() {
        float totalPrice = 0.0f;
        for (DishInCart orderedItem : orderedDishes) {
            // Each line total comes from PriceFormatter.multiply. Only the sum of those line
            // totals is kept as a float.
            totalPrice += PriceFormatter.multiply(orderedItem.getQuantity(), orderedItem.getPrice());
        }
        return totalPrice;
    }

    public int getTotalQuanlity() {
        return getQuanlity();
    }

    /**
     * Items are grouped by remark text alone, in order of first appearance. The later item holds
     * the summed count. For example, items with remarks "", "less salt", "" and counts 1, 2, 3
     * become "" 4 and "less salt" 2.
     */
    public List<DishInCart> getMergeList() {
        HashMap<String, DishInCart> mergedItems = new LinkedHashMap<String, DishInCart>();
        for (DishInCart menuItem : orderedDishes) {
            if (mergedItems.containsKey(menuItem.getRemark())) {
                DishInCart currentItem = mergedItems.get(menuItem.getRemark());
                menuItem.setQuantity(menuItem.getQuantity() + currentItem.getQuantity());
            }
            mergedItems.put(menuItem.getRemark(), menuItem);
        }
        // Runs only when totalQuantity is above the merged sum and a blank-remark item exists. The
        // gap is then added to that item.
        if (totalQuantity > getQuanlity() && mergedItems.containsKey("")) {
            DishInCart currentItem = mergedItems.get("");
            currentItem.setQuantity(currentItem.getQuantity() + totalQuantity - getQuanlity());
        }
        Set<String> dumpNotes = mergedItems.keySet();
        for (String dump : dumpNotes) {
            System.out.println("value-->>：" + mergedItems.get(dump));
        }
        // Clears and refills the caller's list, so the returned list is the same object as
        // orderedDishes.
        orderedDishes.clear();
        orderedDishes.addAll(mergedItems.values());
        return orderedDishes;
    }

    public DishSpecRecord getStyleId() {
        return style;
    }

}
