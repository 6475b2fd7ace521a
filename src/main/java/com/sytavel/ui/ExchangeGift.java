/*
 * Shows one exchangeable coupon passed in the intent, lets the user choose a quantity and, after a
 * confirm dialog, spend points on it. The chosen quantity lives in couponItem.number and is
 * changed by the plus and minus buttons or by a 1 to 500 picker. If the user is not logged in, the
 * exchange button opens a login screen first. After login, a successful result sends list-refresh
 * broadcasts and reloads enough of the coupon list to refresh this coupon, finishing when it is
 * gone. Leaving through back returns the coupon id, number and list position to the caller.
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
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.ui.models.CouponShopInfos;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.NummberPickerItem;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;
import com.sytavel.widget.ShowPickDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeGift extends BaseActivity {
    TextView nameView;
    TextView timeView;
    TextView descriptionView;
    ImageView pictureView;
    TextView lastCountView;
    TextView shopNameView;
    TextView integralView;
    /**
     * Comes from the "CouponShopItem" extra and must be non-null, because initViews and onClick
     * read it directly; handleCouponList replaces it with the refreshed copy.
     */
    CouponShopInfos.CouponShopItem couponItem;
    TextView quantityView;
    private NummberPickerItem[] pickItems;
    /**
     * Selects the list order and which broadcasts are sent; the defaults match those read from the
     * intent in onCreate.
     */
    int dataType = 1;
    int sortType = 0;
    int currentPage = 1;
    int pageSize = 1;
    int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_gift);
        couponItem = (CouponShopInfos.CouponShopItem) getIntent().getSerializableExtra("CouponShopItem");
        dataType = getIntent().getIntExtra("dataType", 1);
        sortType = getIntent().getIntExtra("sortType", 0);
        currentPage = getIntent().getIntExtra("currentPage", 1);
        pageSize = getIntent().getIntExtra("pageSize", 1);
        position = getIntent().getIntExtra("position", 0);
        // Labels "1" to "500" are stored at indices 0 to 499 and are shared by every picker
        // dialog.
        pickItems = new NummberPickerItem[500];
        for (int i = 1; i <= 500; i++) {
            NummberPickerItem item = new NummberPickerItem(String.valueOf(i), 0);
            pickItems[i - 1] = item;
        }
        initViews();
    }

    /**
     * Also called again from handleCouponList to redraw with the refreshed coupon.
     */
    @Override
    public void initViews() {
        super.initViews();
        TextView title = (TextView) findViewById(R.id.title_txt);
        title.setText(localize("details"));
        nameView = (TextView) findViewById(R.id.tv_exechage_title);
        timeView = (TextView) findViewById(R.id.tv_exchange_time);
        descriptionView = (TextView) findViewById(R.id.tv_exchage_remark);
        pictureView = (ImageView) findViewById(R.id.iv_exchage);
        shopNameView = (TextView) findViewById(R.id.tv_right_text);
        integralView = (TextView) findViewById(R.id.tv_left_text);
        lastCountView = (TextView) findViewById(R.id.tv_exchange_stock);
        integralView.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_exchange_gift).setVisibility(View.GONE);
        findViewById(R.id.ll_exchange_number).setVisibility(View.VISIBLE);
        // Type 1 shows the shop name with the remaining points. Any other type hides the shop name
        // and shows the user's own points.
        if (couponItem.myIntegralType == 1) {
            shopNameView.setText(couponItem.shopName);
            // 剩余积分
            integralView.setText(localizeAll("restIntegral", "\n") + couponItem.myIntegral);
        } else {
            // 显示我的积分
            shopNameView.setVisibility(View.GONE);
            integralView.setText(localizeAll("myIntegral", "\n") + couponItem.myIntegral);
        }
        // 未登录时不能显示积分
        if (!UserPrefs.isLoggedIn()) {
            integralView.setVisibility(View.GONE);
            if (couponItem.myIntegralType == 0) {
                findViewById(R.id.ll_exchange_number).setVisibility(View.GONE);
            }
        }
        nameView.setText(couponItem.ecounpName);
        timeView.setText(couponItem.onTime + "~" + couponItem.offTime);
        descriptionView.setText(couponItem.description);
        if (TextUtils.isEmpty(couponItem.description)) {
            descriptionView.setVisibility(View.GONE);
        }
        lastCountView.setText(couponItem.lastCountInfo);
        if (TextUtils.isEmpty(couponItem.lastCountInfo)) {
            lastCountView.setVisibility(View.GONE);
        }
        Button onceBtn = (Button) findViewById(R.id.btn_exchange);
        onceBtn.setText(localize("changeInstantly"));
        ImageLoader.getInstance().displayImage(couponItem.pic, pictureView);
        pictureView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener(this));
        quantityView = (TextView) findViewById(R.id.tv_exchange_quantity);
        quantityView.setText(String.valueOf(couponItem.number));
        quantityView.setOnClickListener(new ExchangeClickListener(this));
    }

    /**
     * Preselects the current quantity when it is positive and otherwise passes an empty string;
     * NumberPickCallback gets the coupon and the view to update.
     */
    public void showQuantityPicker(final CouponShopInfos.CouponShopItem couponItem, final TextView number) {
        ShowPickDialog dialog = new ShowPickDialog<>();
        dialog.setPickListener(new NumberPickCallback(this, couponItem, number));
        Bundle bundle = new Bundle();
        bundle.putParcelableArray("pick", pickItems);
        bundle.putString("sortID", couponItem.number > 0 ? String.valueOf(couponItem.number) : "");
        bundle.putString("title", LanguageManager.getText("kTakeAwayMenuCellQuantityKey"));
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "ShowShopTypeDialog");
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // onBackPressed is called first so the result intent is set before finish.
            case R.id.leftBtn:
                onBackPressed();
                finish();
                break;
            case R.id.btn_exchange:
                // Logged-out users are sent to LoginActivity with code 152 instead of exchanging.
                if (!UserPrefs.isLoggedIn()) {
                    Intent adminIntent = new Intent();
                    adminIntent.setClass(self, LoginActivity.class);
                    startActivityForResult(adminIntent, 152);
                    break;
                }
                if (couponItem.number <= 0) {
                    CheckAlterDialog.showAlterDialog(self, getSupportFragmentManager(), localize("selectACashGiftNumber"));
                    break;
                }
                // The message ends with the total cost, e.g. 50 points each times 3 gives 150;
                // dialog type 96 routes the answer to ExchangeConfirmListener.
                CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(self, 96,
                        localizeAll("sureToExchange", "\n", "pointWillDeducted", ":")
                                + couponItem.getCostIntegral() * couponItem.number);
                dialog.setClickListener(new ExchangeConfirmListener(this));
                dialog.show(getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
                break;
            // 添加数量
            case R.id.iv_exchange_increase:
                couponItem.number += 1;
                quantityView.setText(String.valueOf(couponItem.number));
                break;
            // 减少数高数量
            case R.id.iv_exchange_decrease:
                // Floors the quantity at zero: from 0 the tap changes nothing.
                if (couponItem.number - 1 >= 0) {
                    couponItem.number -= 1;
                    quantityView.setText(String.valueOf(couponItem.number));
                }
                break;

        }
    }

    /**
     * Builds the buyEcoupons request; the top-level number is always 1, while the chosen quantity
     * travels in the single ecounpData entry. A JSON failure is thrown to the caller.
     */
    public void applyLocale() throws JSONException {
        ApiRequest request = new ApiRequest(this);
        JSONObject params = new JSONObject();
        params.put("type", "buyEcoupons");
        params.put("ecounpId", couponItem.ecounpId);
        params.put("obtainType", 2);
        params.put("number", 1);
        JSONArray jArray = new JSONArray();
        JSONObject object = new JSONObject();
        object.put("ecounpId", couponItem.ecounpId);
        object.put("number", couponItem.number);
        jArray.put(object);
        params.put("ecounpData", jArray);
        request.send(ApiUrls.ecouponUrl, params, ModelUtil.class);
        request.setCallback(new ExchangeResultCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login screen counts. Each dataType sends two
        // broadcasts: 1 sends INTEGRAL and INTEGRAL_HOT, 2 sends NEW_INTEGRAL and INTEGRAL_HOT,
        // and any other sends NEW_INTEGRAL and INTEGRAL.
        if (resultCode == RESULT_OK && requestCode == 152) {
            Intent intent = new Intent();
            if (dataType == 1) {
                sendBroadcast(new Intent("FRAGMENT_TAG_INTEGRAL"));
                intent.setAction("FRAGMENT_TAG_INTEGRAL_HOT");
            } else if (dataType == 2) {
                sendBroadcast(new Intent("FRAGMENT_TAG_NEW_INTEGRAL"));
                intent.setAction("FRAGMENT_TAG_INTEGRAL_HOT");
            } else {
                sendBroadcast(new Intent("FRAGMENT_TAG_NEW_INTEGRAL"));
                intent.setAction("FRAGMENT_TAG_INTEGRAL");
            }
            sendBroadcast(intent);

            try {
                loadCoupons();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests page 1 sized to cover every page loaded so far, e.g. pageSize 10 and currentPage 3
     * ask for 30 items. dataType 0 orders by "new", 1 by "integral" and anything else by "hot";
     * sortType 0 is DESC and anything else ASC.
     */
    public void loadCoupons() throws JSONException {
        ApiRequest request = new ApiRequest(this);
        JSONObject params = new JSONObject();
        params.put("page", 1);
        params.put("pageSize", pageSize * currentPage);
        params.put("orderType", (dataType == 0 ? "new" : (dataType == 1 ? "integral" : "hot")));
        params.put("type", "ecouponList");
        params.put("orderWay", sortType == 0 ? "DESC" : "ASC");
        // outPushType is sent only for dataType 1.
        if (dataType == 1) {
            params.put("outPushType", 1);
        }
        request.send(ApiUrls.ecouponUrl, params, CouponShopInfos.class);
        request.setCallback(new CouponShopCallback(this));
    }

    /**
     * An empty or missing list closes the screen. Otherwise it looks for the same ecounpId; the
     * refreshed item keeps the user's chosen number and replaces couponItem before the views are
     * redrawn.
     */
    void handleCouponList(CouponShopInfos.CouponShopContainer couponShopList) {
        if (couponShopList == null || couponShopList.getCouponShopInfo() == null
                || couponShopList.getCouponShopInfo().itemList == null || couponShopList.getCouponShopInfo().itemList.size() <= 0) {
            finish();
            return;
        }
        boolean isAvailable = false;
        for (CouponShopInfos.CouponShopItem item : couponShopList.getCouponShopInfo().itemList) {
            if (!couponItem.ecounpId.equals(item.ecounpId)) {
                continue;
            }
            item.number = couponItem.number;
            couponItem = item;
            isAvailable = true;
            break;
        }
        // When the coupon is no longer listed, one broadcast picked by dataType is sent and the
        // screen closes.
        if (!isAvailable) {
            Intent intent = new Intent();
            if (dataType == 1) {
                intent.setAction("FRAGMENT_TAG_NEW_INTEGRAL");
            } else if (dataType == 2) {
                intent.setAction("FRAGMENT_TAG_INTEGRAL");
            } else {
                intent.setAction("FRAGMENT_TAG_INTEGRAL_HOT");
            }
            sendBroadcast(intent);
            finish();
        } else {
            initViews();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed, which finishes the activity, so the caller
        // receives it as RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("ecounpId", couponItem.ecounpId);
        intent.putExtra("number", couponItem.number);
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

}
