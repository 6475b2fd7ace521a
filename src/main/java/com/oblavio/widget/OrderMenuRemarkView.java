/*
 * Lets the user split an ordered quantity of one dish style into rows, each row having its own
 * remark text and count. The total is set through a constructor or setTotalQuanlity, and the
 * header plus and minus buttons change it. Each change runs setMaxNummber, which trims the remark
 * rows while their counts add up to more than the total. The add-remark button stays enabled only
 * while the rows sum to less than the total. remarkItems and the rows in remarkContainer are kept
 * in step: decrementRemark finds a row through its view tag, which is the RemarkItem it shows.
 * getMergeList folds rows with equal text together and gives any unassigned count to a blank
 * remark.
 */
package com.oblavio.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblavio.ui.OrderingActivity;
import com.oblavio.ui.R;
import com.oblavio.ui.model.DishSpecRecord;
import com.oblavio.ui.model.RemarkItem;
import com.oblavio.util.LogUtil;
import com.oblavio.util.PriceFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 点餐选择数量和口味
 */
public class OrderMenuRemarkView extends LinearLayout implements View.OnClickListener {
    /**
     * The hosting activity; it also serves as the Context for inflating and for reading string
     * resources.
     */
    OrderingActivity activity;
    private RelativeLayout containerLayout;
    LinearLayout remarkContainer;
    private Button addRemarkButton;
    private LayoutInflater inflater;
    private List<RemarkItem> remarkOptions;
    /**
     * Holds one entry per remark row now shown, in the order the rows were added. Each entry is
     * also the tag of its row view.
     */
    List<RemarkItem> remarkItems;
    private TextView priceText;
    private TextView countText;
    private ImageButton addButton;
    private ImageButton minusButton;

    private DishSpecRecord style;
    /**
     * Not assigned anywhere in this class, so every RemarkItem created here gets the int default
     * of 0.
     */
    private int styleIndex;
    /**
     * The total number of portions. The sum of row quantities is kept at or below this value when
     * it is lowered.
     */
    int totalQuantity = 0;

    public OrderMenuRemarkView(Context context) {
        super(context);
    }

    /**
     * The layout is inflated into this view first, because every findViewById below depends on it.
     */
    public OrderMenuRemarkView(OrderingActivity activity, AttributeSet attrs, RemarkViewType viewType, DishSpecRecord style, List<RemarkItem> remarkOptions) {
        super(activity, attrs);
        this.activity = activity;
        this.remarkOptions = remarkOptions;
        this.style = style;
        remarkItems = new ArrayList<RemarkItem>();
        inflater = LayoutInflater.from(activity);
        inflater.inflate(R.layout.layout_order_menu_style_item, this, true);
        containerLayout = (RelativeLayout) findViewById(R.id.id_layout_fragment_container1);
        remarkContainer = (LinearLayout) findViewById(R.id.id_layout_fragment_container2);
        addRemarkButton = (Button) findViewById(R.id.id_order_menu_add_remark);
        priceText = (TextView) findViewById(R.id.id_order_menu_style_tv_price);
        countText = (TextView) findViewById(R.id.id_order_menu_style_tv_count);
        addRemarkButton.setOnClickListener(this);
        addButton = (ImageButton) findViewById(R.id.id_order_menu_btn_add);
        addButton.setOnClickListener(this);
        minusButton = (ImageButton) findViewById(R.id.id_order_menu_btn_minus);
        minusButton.setOnClickListener(this);

        // Without a style, the price line keeps its layout default text.
        if (style != null) {
            priceText.setText((Html.fromHtml(activity.getString(R.string.str_lable_ordering_22, style.getName(), PriceFormatter.format(style.getPrice())))));
        }
        //单项或套餐
        if (viewType == RemarkViewType.SINGLE_VIEW_TYPE || viewType == RemarkViewType.PACKAGES_VIEW_TYPE) {
            // Single dishes and set meals hide the header quantity block. Other view types keep it
            // visible.
            containerLayout.setVisibility(GONE);
        }
    }

    //设置 最大的份数
    public void setMaxNummber(int maxNumber) {
        // The new maximum is stored first, so updateAddButtonState at the end compares against it.
        this.totalQuantity = maxNumber;
        if (getQuanlity() > maxNumber && remarkItems.size() > 0) {
            boolean hasEmptyRemark = false;
            // iterate over a copy: decrementRemark may remove items from remarkItems
            for (RemarkItem remarkItem : new ArrayList<RemarkItem>(remarkItems)) {
                if (TextUtils.isEmpty(remarkItem.getRemark())) {
                    // Each blank-remark row loses one portion in a single call. For example, with
                    // a maximum of 3 and rows "" ×2 and "spicy" ×2, the sum of 4 drops to 3.
                    decrementRemark(remarkItem);
                    hasEmptyRemark = true;
                }
            }
            // This step runs only when there are no blank rows. It takes one portion from the row
            // that QuantityComparator ranks highest.
            if (!hasEmptyRemark && remarkItems.size() > 0) {
                QuantityComparator quanlityComparator = new QuantityComparator();
                RemarkItem maxQuantity = Collections.max(remarkItems, quanlityComparator);
                decrementRemark(maxQuantity);
            }
        }
        updateAddButtonState();
    }

    private void decrementRemark(RemarkItem item) {
        // Finds the row through equals against the tag set in addRemarkView. The row can be
        // missing, so both branches still update the data list.
        View child = findViewWithTag(item);
        // A count of 2 or more drops by one. A count of 1 removes the row and its item altogether,
        // so no row is ever left at zero.
        if (item.getQuantity() - 1 > 0) {
            item.setQuantity(item.getQuantity() - 1);
            if (child != null) {
                TextView ct = (TextView) child.findViewById(R.id.id_order_remark_style_tv_count);
                ct.setText(String.valueOf(item.getQuantity()));
            }
        } else {
            if (child != null) remarkContainer.removeView(child);
            remarkItems.remove(item);
        }
    }

    public OrderMenuRemarkView(OrderingActivity activity, RemarkViewType viewType, int quantity, List<RemarkItem> remarkOptions) {
        this(activity, null, viewType, null, remarkOptions);
        // setTotalQuanlity also writes the header count text. The button state is then refreshed,
        // because the constructor chain ran before the total was known.
        setTotalQuanlity(quantity);
        updateAddButtonState();
    }

    public OrderMenuRemarkView(OrderingActivity activity, RemarkViewType viewType, DishSpecRecord style, List<RemarkItem> remarkOptions) {
        this(activity, null, viewType, style, remarkOptions);
    }

    private void addRemarkView(RemarkItem remarkItem, boolean autoFocus) {
        //inflate layout
        final View v = inflater.inflate(R.layout.list_item_order_menu_remark_item, null);
        final EditText remarkEditText = (EditText) v.findViewById(R.id.id_order_et_remark);
        remarkEditText.setText(remarkItem.getRemark());
        // The tag links this row to its RemarkItem, which decrementRemark and the row listeners
        // rely on.
        v.setTag(remarkItem);

        //quantity 份数点击事件
        final TextView remarkQuantityTexView = (TextView) v.findViewById(R.id.id_order_remark_style_tv_count);
        remarkQuantityTexView.setText(String.valueOf(remarkItem.getQuantity()));
        v.findViewById(R.id.id_order_remark_style_btn_minus).setOnClickListener(new RemarkMinusListener(this, remarkItem, remarkQuantityTexView, v));

        v.findViewById(R.id.id_order_remark_style_btn_add).setOnClickListener(new RemarkAddListener(this, remarkItem, remarkQuantityTexView));

        final FlowLayout optionsContainerLayout = (FlowLayout) v.findViewById(R.id.id_layout_fragment_container2);
        optionsContainerLayout.setBreakLineLineLisener(new BreakLineListener2(this));

        // Each row gets its own set of option chips built from the shared remarkOptions list. Each
        // chip is tied to this row's EditText.
        for (int i = 0; i < remarkOptions.size(); i++) {
            final RemarkItem optionItem = remarkOptions.get(i);
            //inflate picker item layout
            final View optionItemLayout = inflater.inflate(R.layout.list_item_remark_picker, null);
            //set view ui
            TextView textview = (TextView) optionItemLayout.findViewById(R.id.textView1);
            textview.setText(optionItem.getRemark());
            //set option marker click loisener
            optionItemLayout.setOnClickListener(new RemarkPickListener(this, remarkEditText, optionItem));
            LogUtil.debug("element-->>" + optionItem.getRemark());
            optionsContainerLayout.addView(optionItemLayout);
        }

        // The chips start hidden. The focus listener is handed the chip container.
        optionsContainerLayout.setVisibility(GONE);
        optionsContainerLayout.invalidate();
        //set remark edittext listener
        remarkEditText.addTextChangedListener(new RemarkTextWatcher(this, remarkItem, remarkEditText));
        //控件获取焦点，显示或隐藏标签群组视图
        remarkEditText.setOnFocusChangeListener(new RemarkFocusListener(this, optionsContainerLayout));

        remarkContainer.addView(v);
        remarkContainer.invalidate();
        // Focus is requested only after the row is attached to remarkContainer. Otherwise
        // requestFocus would have no effect.
        if (autoFocus) remarkEditText.requestFocus();
        else
            remarkEditText.clearFocus();
        // The item is added after its view is built, and the button state is checked after the
        // add, so the new row's quantity counts. For example, with a total of 2 and one row of 1,
        // adding a row makes the sum 2 and disables the button.
        remarkItems.add(remarkItem);
        updateAddButtonState();
    }

    public void updateAddButtonState() {
        //添加口味按钮可用或者不可用
        if (getQuanlity() < totalQuantity) {
            addRemarkButton.setEnabled(true);
        } else {
            addRemarkButton.setEnabled(false);
        }
    }

    public void addRemark(String remark, int quantity, boolean autoFocus) {
        // Uses the same path as the add-remark button, but sets the text, count and focus from the
        // caller.
        addRemarkView(new RemarkItem(remark, quantity, styleIndex), autoFocus);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_order_menu_btn_minus:
                // The total never goes below 0. Each decrement runs setMaxNummber so the rows can
                // shrink to fit.
                if ((totalQuantity - 1) >= 0) {
                    totalQuantity = totalQuantity - 1;
                    countText.setText(String.valueOf(totalQuantity));
                    setMaxNummber(totalQuantity);
                }
                break;
            case R.id.id_order_menu_btn_add:
                // There is no upper limit. Raising the total only re-enables the add-remark button
                // if the rows now sum to less.
                totalQuantity = totalQuantity + 1;
                countText.setText(String.valueOf(totalQuantity));
                updateAddButtonState();
                break;
            case R.id.id_order_menu_add_remark:
                // Each new row starts with blank text and one portion, and it takes focus.
                addRemarkView(new RemarkItem("", 1, styleIndex), true);
                break;

        }
    }

    /**
     * Adds up the row quantities, giving 0 when there are no rows. This sum is what gets compared
     * with totalQuantity.
     */
    public int getQuanlity() {
        int quanlity = 0;
        for (RemarkItem remarkItem : remarkItems) {
            quanlity += remarkItem.getQuantity();
        }
        return quanlity;
    }

    public void setTotalQuanlity(int quatlity) {
        totalQuantity = quatlity;
        countText.setText(String.valueOf(totalQuantity));
    }

    public int getTotalQuanlity() {
        return totalQuantity;
    }

    public List<RemarkItem> getRemarkItem() {
        return remarkItems;
    }

    /**
     * The LinkedHashMap keeps the position of a remark's first occurrence. It stores the later
     * item, after adding the earlier item's count to it. For example, with a total of 5 and rows
     * "spicy" 1, "" 1, "spicy" 2, the result is "spicy" 3 and "" 1, which sum to 4.
     */
    public List<RemarkItem> getMergeList() {
        HashMap<String, RemarkItem> mergedRemarks = new LinkedHashMap<String, RemarkItem>();
        for (RemarkItem remarkItem : remarkItems) {
            if (mergedRemarks.containsKey(remarkItem.getRemark())) {
                RemarkItem currentItem = mergedRemarks.get(remarkItem.getRemark());
                remarkItem.setQuantity(remarkItem.getQuantity() + currentItem.getQuantity());
            }
            mergedRemarks.put(remarkItem.getRemark(), remarkItem);
        }
        int assigned = 0;
        for (RemarkItem mergedItem : mergedRemarks.values()) {
            assigned += mergedItem.getQuantity();
        }
        // Any shortfall goes to the blank remark. In the example above, the 1 missing portion
        // raises "" from 1 to 2. A new blank item is created if none exists.
        if (totalQuantity > assigned) {
            if (mergedRemarks.containsKey("")) {
                RemarkItem currentItem = mergedRemarks.get("");
                currentItem.setQuantity(currentItem.getQuantity() + totalQuantity - assigned);
            } else {
                RemarkItem emptyNoteItem = new RemarkItem("", totalQuantity - assigned, styleIndex);
                mergedRemarks.put("", emptyNoteItem);
            }
        }
        Set<String> dumpNotes = mergedRemarks.keySet();
        for (String dump : dumpNotes) {
            System.out.println("value-->>：" + mergedRemarks.get(dump));
        }
        // The merged result replaces the contents of remarkItems, and that same list is returned.
        // Later getQuanlity calls therefore see the merged counts.
        remarkItems.clear();
        remarkItems.addAll(mergedRemarks.values());
        return remarkItems;
    }

    public DishSpecRecord getStyleId() {
        return style;
    }
}
