/*
 * A dialog that lists the dishes of one queue ticket, with a total line and a button that only
 * closes it. onCreate reads the dish list, count, price and currency from the arguments set by
 * QueueItemClickListener. onCreateView inflates and finds views. onActivityCreated adds an
 * optional remark footer, attaches a CookbookAdapter and fills the total. The dialog must be
 * created with those arguments, because onCreate reads them without a null check.
 */
package com.sytavel.ui.queue;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.models.CookbookItem;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.FullWidthTextUtils;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.PriceFormatter;

import java.util.ArrayList;

public class QueueOrederdListDialog extends DialogFragment implements View.OnClickListener {

    private ListView dishList;
    private Button confirmButton;
    private TextView totalText;
    private ArrayList<CookbookItem> orderedItems;
    private String moneyType;
    private CookbookAdapter adapter;
    private int count;
    private double price;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(R.style.OrderListDialog, R.style.OrderListDialog);
        Bundle bundle = getArguments();
        orderedItems = (ArrayList<CookbookItem>) bundle.getSerializable("OrderdList");
        // Count and price are shown as given by the caller, not recomputed from the dish list.
        count = bundle.getInt("Count");
        price = bundle.getDouble("Price");
        moneyType = bundle.getString("MoneyType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialog = inflater.inflate(R.layout.gomeet_dishlist_page, container, false);
        totalText = (TextView) dialog.findViewById(R.id.dialog_name_label);

        TextView title = (TextView) dialog.findViewById(R.id.dishlist_title);
        title.setText(LanguageManager.getText("kTakeAwayMenuReviewDishViewControllerTitleLabelKey"));

        confirmButton = (Button) dialog.findViewById(R.id.dishlist_how_butt);
        dishList = (ListView) dialog.findViewById(R.id.dialog_order_list);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        confirmButton.setOnClickListener(this);

        // The footer is added before setAdapter, because older platform versions accept footers
        // only when they are added before the adapter is set.
        String remark = getArguments().getString("Remark");
        if (!TextUtils.isEmpty(remark)) {
            TextView mRemakeTitle = new TextView(getActivity());
            mRemakeTitle.setPadding(CommonUtils.dpToPx(5.0F), CommonUtils.dpToPx(10.0F), 0, 0);
            mRemakeTitle.setTextSize(20);
            mRemakeTitle.setTextColor(getResources().getColor(R.color.text_sub_color));
            // The note label and full-width colon are joined with the remark, then the whole
            // string goes through FullWidthTextUtils' half-width conversion and punctuation
            // cleanup.
            mRemakeTitle.setText(FullWidthTextUtils.cleanPunctuation(FullWidthTextUtils.toHalfWidth(LanguageManager.getTexts(new String[]{"note", "："}) + getArguments().getString("Remark"))));
            dishList.addFooterView(mRemakeTitle);
        }

        adapter = new CookbookAdapter(getActivity(), orderedItems);
        // The currency must be set before the list is attached, or CookbookAdapter's rows would
        // print "null" before each price.
        adapter.setMoneyType(moneyType);
        dishList.setAdapter(adapter);

        String priceStr = PriceFormatter.format(price);
        // Builds HTML of the form: total label, the count in colored font, the unit label, three
        // spaces, then the currency and formatted price in colored font. For example, count 3
        // gives the total label, a colored "3", and the unit label; Html.fromHtml renders the
        // colors.
        String totalAmount = String.format("%1$s<font color=\"#991503\">%2$s</font>%3$s   <font color=\"#991503\">%4$s</font>",
                LanguageManager.getText("total"), count , LanguageManager.getText("kTakeAwayPartKey"), moneyType + priceStr);
        totalText.setText(Html.fromHtml(totalAmount));
        confirmButton.setText(LanguageManager.getText("settingEditAccountInfoViewControllerComfirmKey"));
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }


}
