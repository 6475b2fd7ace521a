/*
 * Lets the user filter their e-coupons by shop type, shop and points range, then opens
 * MyEcouponShop with the chosen filters. The choices arrive as PickerItem arrays in the "Types"
 * bundle extra. Each filter row opens a ShowPickDialog filled with its list and the currently
 * chosen id, and its listener receives this activity. Search only starts when at least one id is
 * set; reset clears all three.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.models.PickerItem;
import com.sytavel.widget.CheckAlterDialog;
import com.sytavel.widget.ShowPickDialog;

public class MyEcouponAdvanceSearch extends BaseActivity implements
        View.OnClickListener {

    /**
     * Ids of the current choices, where null means no filter for that field. These are what the
     * search button sends.
     */
    String shopId = null;
    String shopTypeId = null;
    String costIntegralTypeId = null;

    TextView shopTypeValue;
    TextView restTypeLabel;
    TextView restNameLabel;
    TextView shopValue;
    TextView integralValue;
    TextView integralLabel;
    PickerItem[] shopTypes;
    PickerItem[] shops;
    PickerItem[] integralTypes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecoupon_advance_search);
        initViews();
    }
    
    @Override
    public void initViews() {
        super.initViews();

        TextView titleView = (TextView)findViewById(R.id.store_cart_title_view);
        titleView.setText(localize("advSearchViewControllerAdvSearch"));

        shopTypeValue = (TextView)findViewById(R.id.ec_Type);
        restTypeLabel = (TextView)findViewById(R.id.rest_Type);
        restNameLabel = (TextView)findViewById(R.id.rest_Name);
        shopValue = (TextView)findViewById(R.id.ec_Name);
        integralValue = (TextView)findViewById(R.id.intergral_Name);
        integralLabel = (TextView)findViewById(R.id.intergral_Range);
        
        restTypeLabel.setText(localize("restType"));
        restNameLabel.setText(localize("restName"));
        integralLabel.setText(localize("integralRange"));
        
        TextView searchButton = (TextView)findViewById(R.id.search_button);
        searchButton.setText(localize("advSearchViewControllerSearch"));
        TextView resetButton = (TextView)findViewById(R.id.reset_button);
        resetButton.setText(localize("advSearchViewControllerReset"));
        
        // Without the "Types" bundle, all three arrays stay null. The filter rows then open
        // nothing, except the shop row, which shows an alert.
        Bundle typesBundle = getIntent().getBundleExtra("Types");
        
        if (typesBundle != null) {
            shopTypes = toPickerItems(typesBundle.getParcelableArray("shopType"));
            shops = toPickerItems(typesBundle.getParcelableArray("shopList"));
            integralTypes = toPickerItems(typesBundle.getParcelableArray("costIntegralType"));
        }
    }
    
    /**
     * getParcelableArray returns Parcelable[], which cannot be cast as a whole to PickerItem[], so
     * each element is cast on its own. A null array gives null, and an element that is not a
     * PickerItem throws ClassCastException.
     */
    private PickerItem[] toPickerItems(Parcelable[] arrayToConvert) {
        PickerItem[] converted = null;

        if (arrayToConvert == null) {
            converted = null;
        } else {
            int size = arrayToConvert.length;
            converted = new PickerItem[arrayToConvert.length];
            for (int i = 0; i < size; ++i)
                converted[i] = (PickerItem)arrayToConvert[i];
        }

        return converted;
    }
    
    /**
     * Clears the three shown values and the ids behind them, so no filter is left set; the reset
     * button calls this.
     */
    private void applyLocale() {
        shopTypeValue.setText(null);
        shopValue.setText(null);
        integralValue.setText(null);
        
        shopId = null;
        shopTypeId = null;
        costIntegralTypeId = null;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rest_Type_button_layout:
                // If the list is empty or missing, tapping this row does nothing.
                if (shopTypes != null && shopTypes.length > 0) {
                    ShowPickDialog dialog = new ShowPickDialog();
                    dialog.setPickListener(new SearchSortPickerListener(this));
                    Bundle args = new Bundle();
                    args.putParcelableArray("pick", shopTypes);
                    // The current id is passed as "sortID" so the dialog gets the choice already
                    // made; it is null on the first open.
                    args.putString("sortID", shopTypeId);
                    args.putString("title", localize("restType"));
                    dialog.setArguments(args);
                    // All three dialogs use the same "cuisinesDialog" tag.
                    dialog.show(getSupportFragmentManager(), "cuisinesDialog");
                }
                break;

            case R.id.rest_Name_button_layout:
                // shopList can be null
                if (shops != null && shops.length > 0) {
                    ShowPickDialog dialog = new ShowPickDialog();
                    dialog.setPickListener(new SearchTypePickerListener(this));
                    Bundle args = new Bundle();
                    args.putParcelableArray("pick", shops);
                    args.putString("sortID", shopId);
                    args.putString("title", localize("restName"));
                    dialog.setArguments(args);
                    dialog.show(getSupportFragmentManager(), "cuisinesDialog");
                } else {
                    // Unlike the other two rows, an empty shop list is reported to the user with
                    // an alert.
                    CheckAlterDialog.showAlterDialog(self,
                            getSupportFragmentManager(),
                            localize("noSelectedRest"));
                }
                break;

            case R.id.integral_button_layout:
                if (integralTypes != null && integralTypes.length > 0) {
                    ShowPickDialog dialog = new ShowPickDialog();
                    dialog.setPickListener(new SearchStatusPickerListener(this));
                    Bundle args = new Bundle();
                    args.putParcelableArray("pick", integralTypes);
                    args.putString("sortID", costIntegralTypeId);
                    args.putString("title", localize("integralRange"));
                    dialog.setArguments(args);
                    dialog.show(getSupportFragmentManager(), "cuisinesDialog");
                }
                break;

            case R.id.back_btn:
                this.finish();
                break;
            case R.id.reset_button:
                applyLocale();
                break;
                
            case R.id.search_button:
                // Example: with only costIntegralTypeId set, the search still runs and sends null
                // for the other two ids. With none set, the tap does nothing.
                if (!TextUtils.isEmpty(shopTypeId) || !TextUtils.isEmpty(shopId)
                        || !TextUtils.isEmpty(costIntegralTypeId)) {
                    Intent regetList = new Intent();
                    Bundle shopMap=new Bundle();
                    // The key is spelled "shoptypeId" here, which is not the same as the field
                    // name.
                    shopMap.putString("shoptypeId", shopTypeId);
                    shopMap.putString("shopId", shopId);
                    shopMap.putString("costIntegralTypeId", costIntegralTypeId);
                    shopMap.putInt("searchType", 1);
                    regetList.putExtra("searchParm", shopMap);
                    // searchType 1 is sent twice: inside the "searchParm" bundle and as its own
                    // extra.
                    regetList.putExtra("searchType", 1);
                    
                    regetList.setClass(this, MyEcouponShop.class);
                    startActivity(regetList);
                }
                break;
        }
    }
}
