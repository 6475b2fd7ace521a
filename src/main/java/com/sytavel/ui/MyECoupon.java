/*
 * Shows the user's e-coupons in two tabs, valid and invalid, and each tab is a MyECouponFragment.
 * It reads an EcounpContainer from the intent that started it. The active list goes to the first
 * tab with type 0 and the not-active list to the second with type 1. The intent must therefore
 * carry the "EcounpContainer" extra.
 */
package com.sytavel.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.member.MyECouponFragment;
import com.sytavel.ui.models.OrderMenuItems;

public class MyECoupon extends BaseActivity implements View.OnClickListener {

    private FragmentTabHost tabHost;
    private String[] tabTitles;
    OrderMenuItems.EcounpContainer coupons;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advance_search_or_favorite_restaurant);
        coupons = (OrderMenuItems.EcounpContainer)getIntent().getSerializableExtra("EcounpContainer");
        initViews();
    }

    @Override
    public void initViews() {
        super.initViews();

        TextView titleView = (TextView)findViewById(R.id.store_cart_title_view);
        titleView.setText(localize("myCouponList"));
        
        View advSearchButton = findViewById(R.id.adv_search_button);
        advSearchButton.setVisibility(View.GONE);

        // The resource array must hold at least two entries, because its first two titles are
        // replaced here by localized text.
        tabTitles = getResources().getStringArray(R.array.coupon_TabTitles);
        tabTitles[0] = localize("valid");
        tabTitles[1] = localize("invalid");
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // The tab fragments are placed in the advanced_search_content container of the shared
        // layout.
        tabHost.setup(self, getSupportFragmentManager(),
                R.id.advanced_search_content);
        
        Bundle coupon_valid = new Bundle();
        // The valid tab gets getIsActiveList under the key "ActiveList"; the invalid tab gets its
        // list under the same key, and only "type" tells the two apart.
        coupon_valid.putSerializable("ActiveList", coupons.getIsActiveList());
        coupon_valid.putInt("type", 0);
        tabHost.addTab(
                createTabSpec("COLLECT_RESTAURANT", tabTitles[0]),
                MyECouponFragment.class, coupon_valid);

        Bundle coupon_Invalid = new Bundle();
        coupon_Invalid.putSerializable("ActiveList", coupons.getNotActiveList());
        coupon_Invalid.putInt("type", 1);
        tabHost.addTab(
                createTabSpec("COLLECT_DISH", tabTitles[1]),
                MyECouponFragment.class, coupon_Invalid);

        tabHost.setCurrentTab(0);
    }

    /**
     * Builds a tab whose indicator is a custom inflated view showing value. Inflating with
     * attachToRoot false leaves the view unattached; setIndicator hands it to the tab host.
     */
    private TabHost.TabSpec createTabSpec(String sign, String value) {
        TabHost.TabSpec tab = tabHost.newTabSpec(sign);
        View view = LayoutInflater.from(self).inflate(
                R.layout.tab_indicator_layout, tabHost.getTabWidget(),
                false);
        TextView text = (TextView) view.findViewById(R.id.tab_title);
        text.setText(value);
        tab.setIndicator(view);

        return tab;
    }

    @Override
    public void onClick(View v) {
        this.finish();
    }
}
