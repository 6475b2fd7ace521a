/*
 * Shows one e-coupon taken from the "EcounpItem" intent extra: name, optional shop name, valid
 * period, description and picture. The use button opens the takeout screen for the coupon's shop,
 * along with the coupon id. Depending on the coupon's flags, the button is swapped for a disabled
 * one or hidden.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.R;
import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.util.LanguageManager;

public class MyECouponDetail extends BaseActivity implements View.OnClickListener {

    TextView nameView;
    TextView shopNameView;
    TextView validTimeView;
    ImageView pictureView;
    TextView descriptionView;
    TextView periodLabel;
    OrderMenuItems.EcounpItem coupon;
    /**
     * Read from the "type" extra, with 0 as the default.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecoupon_detail);
        coupon = (OrderMenuItems.EcounpItem)getIntent().getSerializableExtra("EcounpItem");
        type = getIntent().getIntExtra("type", 0);
        initViews();
    }

    @Override
    public void initViews() {
        super.initViews();

        TextView titleView = (TextView)findViewById(R.id.store_cart_title_view);
        titleView.setText(localize("details"));

        Button button = (Button)findViewById(R.id.order_submit_button);
        button.setText(localize("immediateUse"));

        nameView = (TextView)findViewById(R.id.title_view);
        shopNameView = (TextView)findViewById(R.id.sub_title_view);
        // An empty or null shop name hides that row rather than showing blank text.
        if (!TextUtils.isEmpty(coupon.shopName)) {
            shopNameView.setVisibility(View.VISIBLE);
            shopNameView.setText(coupon.shopName);
        } else {
            shopNameView.setVisibility(View.GONE);
        }
        periodLabel = (TextView)findViewById(R.id.period_label);
        validTimeView = (TextView)findViewById(R.id.valid_view);
        descriptionView = (TextView)findViewById(R.id.description_view);

        pictureView = (ImageView)findViewById(R.id.picture_view);
            
        View advSearchButton = findViewById(R.id.adv_search_button);
        advSearchButton.setVisibility(View.GONE);

        nameView.setText(coupon.ecounpName);
        periodLabel.setText(LanguageManager.getTexts(new String[] {
                "usePeriod", "："
        }));
        // onTime and offTime are shown as given, joined by " ~ ".
        validTimeView.setText(coupon.onTime + " ~ " + coupon.offTime);
        descriptionView.setText(coupon.description);
        ImageLoader.getInstance().displayImage(coupon.pic, pictureView);

        // An expired coupon (isExpiry 1), or one with status 1 or 2, has its active button swapped
        // for the disabled one.
        if ((coupon.isExpiry == 1) || (coupon.ecounpStatus == 1) || (coupon.ecounpStatus == 2)) {
            View orderSubmeitButton = findViewById(R.id.order_submit_button);
            orderSubmeitButton.setVisibility(View.GONE);
            findViewById(R.id.order_submit_button_disable).setVisibility(View.VISIBLE);
        }

        // This check runs after the one above, so allowUseButton 0 hides the active button even on
        // a valid coupon. In that case the disabled button is only made visible if the check above
        // also matched.
        if (coupon.allowUseButton == 0) {
            findViewById(R.id.order_submit_button).setVisibility(View.GONE);
        }
        
        // The listener is added after the image load has started, and it runs on layout passes of
        // the picture view.
        pictureView.getViewTreeObserver().addOnGlobalLayoutListener(new AspectRatioLayoutListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_submit_button:// 立即使用 去外卖界面
                Intent intent = new Intent();
                intent.setClass(self, Takeout.class);

                // Takeout gets the shop name, shop id and coupon id under these keys.
                intent.putExtra("shopName", coupon.shopName);
                intent.putExtra("shopId", coupon.shopId);
                intent.putExtra("ECouponId", coupon.ecounpId);
                startActivity(intent);
                break;

            case R.id.back_btn:
                this.finish();
                break;
        }
    }
}
