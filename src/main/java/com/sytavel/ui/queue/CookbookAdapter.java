/*
 * Binds a list of CookbookItem dishes to ListView rows. Each row shows the dish name with an
 * optional style suffix and a price-times-quantity line. Promoted dishes also get an
 * original-price line, and a remarks line is built from the checked remark options. The currency
 * prefix comes from setMoneyType and is put before every price, so it must be set before the list
 * is first drawn; otherwise string concatenation prints "null".
 */
package com.sytavel.ui.queue;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.models.CheckedModel;
import com.sytavel.ui.models.CookbookItem;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.PriceFormatter;

import java.util.ArrayList;

public class CookbookAdapter extends BaseAdapter {

    /**
     * The caller's list is stored by reference, so changes the caller makes to it appear on the
     * next redraw. getCount needs it to be non-null.
     */
    private ArrayList<CookbookItem> items;  //数据
    private LayoutInflater inflater;
    private Context context;
    private String moneyType;

    public CookbookAdapter(Context c, ArrayList<CookbookItem> orderItems) {
        this.items = orderItems;
        inflater = LayoutInflater.from(c);
        context = c;
    }

    public void setMoneyType(String moneyType){
        this.moneyType = moneyType;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getCookbookItem(position);
    }

    public CookbookItem getCookbookItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows are recycled: a holder is built only for a freshly inflated view and is kept in its
        // tag. A recycled view reuses its holder and must have every field rebound below.
        CookbookViewHolder holder = null;
        if (view == null) {
            holder = new CookbookViewHolder(this);
            view = inflater.inflate(R.layout.cookbook_item, null);
            holder.nameText = (TextView) view.findViewById(R.id.dish_name);
            holder.quantityPriceText = (TextView) view.findViewById(R.id.dish_price);
            holder.originalPriceText = (TextView) view.findViewById(R.id.discount_price);
            holder.remarkText = (TextView) view.findViewById(R.id.notice_tex);
            view.setTag(holder);
        } else {
            holder = (CookbookViewHolder) view.getTag();
        }

        CookbookItem item = getCookbookItem(position);
        holder.nameText.setText(item.getDishesName() + getStyleSuffix(item));
        // A promoted row shows two lines. One holds the original-price label, the currency and the
        // formatted original price. The other holds the privilege label, the currency, the
        // formatted current price, "x" and the quantity.
        if(item.hasPromote()) {  //特价
            String originText = LanguageManager.getText("originalPrice") + moneyType + PriceFormatter.format(item.getOriginalPrice());
            holder.originalPriceText.setText(originText);

            String privilegeText = LanguageManager.getText("privilegePrice") + moneyType + PriceFormatter.format(item.currentPrice) + "x" + item.getQuantity();
            holder.quantityPriceText.setText(privilegeText);
            holder.originalPriceText.setVisibility(View.VISIBLE);
        }else{  //正常订单显示
            // The original-price line must be hidden explicitly, because a recycled view may come
            // from a promoted row where it was visible.
            holder.originalPriceText.setVisibility(View.GONE);
            String priceText = moneyType + PriceFormatter.format(item.currentPrice) + "x" + item.getQuantity();
            holder.quantityPriceText.setText(priceText);
        }

        String remark = buildRemarks(item);
        // The text is set even when the remark is empty; the check below then hides the line, so a
        // row without checked remarks shows no bare label.
        holder.remarkText.setText(LanguageManager.getText("lineUpMainViewControllerRemarks") + "：" + remark);
        if(TextUtils.isEmpty(remark)){
            holder.remarkText.setVisibility(View.GONE);
        }else{
            holder.remarkText.setVisibility(View.VISIBLE);
        }
        // Removes any click listener a recycled row may still carry.
        view.setOnClickListener(null);
        return view;
    }

    /**
     * Joins the titles of the remark entries whose isChecked is 1, separating them with full-width
     * semicolons and dropping the trailing one. For example, checked "A" and "B" give "A；B". A
     * null list, an empty list or no checked entries all give "".
     */
    private String buildRemarks(CookbookItem item){
        String remarkStr = "";
        if(item.getRemakItems() != null && item.getRemakItems().size() > 0){
            StringBuffer stringBud = new StringBuffer();
            int rmarkCount = item.getRemakItems().size();
            for (int rm = 0; rm < rmarkCount; rm++) {
                // Each entry is cast to CheckedModel, so any other element type in the list throws
                // ClassCastException here.
                if(((CheckedModel) item.getRemakItems().get(rm)).isChecked == 1){
                    stringBud.append(((CheckedModel) item.getRemakItems().get(rm)).title);
                    stringBud.append("；");
                }
            }

            if(stringBud.length() == 0)
            {
                remarkStr = "";
            }
            else if (stringBud.lastIndexOf("；") == stringBud.length()-1){
                remarkStr = stringBud.substring(0, stringBud.length()-1).toString();
            }
            else
                remarkStr = stringBud.toString();
        }
        return remarkStr;
    }

    /**
     * Returns the style in parentheses only when getIsMoreStyle() is 1 and currentStyle is
     * non-empty; otherwise it returns "". For example, style "Large" gives "(Large)", which
     * getView appends to the dish name.
     */
    String getStyleSuffix(CookbookItem item) {
        String suffix = "";
        if (item.getIsMoreStyle() == 1 && !TextUtils.isEmpty(item.currentStyle)){
            return "(" + item.currentStyle + ")";
        }
        return suffix;
    }
}
