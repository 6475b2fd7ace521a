/*
 * Drives the order-cart screen. The cart comes either from intent extras (order, service, queue
 * and collected-dishes flows) or from a server request keyed by cartId. It is shown in a ListView
 * with a header of shop and delivery details and a footer of prices, coupon, invoice and remark
 * inputs. refreshViews binds the views and ends in refreshPrices, either directly or through
 * setDeliveryType, which must first pick takeoutInfo for delivery (priceIndex 0) or pickup.
 * recalculateTotals supplies itemCount and totalPrice, and refreshPrices turns them into
 * discountRate, carryFee and the payable totalPrice2. Submission runs validatePackages, login,
 * proceedToCheckout, checkMinimumConsumption, checkTakeoutAvailability and openProcessOrder in
 * that order, and onActivityResult resumes that chain by request code.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.CookbookItem;
import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.ui.ordercart.UseCouponDialog;
import com.sytavel.ui.takeout.CouponPickerAdapter;
import com.sytavel.ui.takeout.DishOrderAdapter;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.FileStorage;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.Logger;
import com.sytavel.util.PriceFormatter;
import com.sytavel.util.UserPrefs;
import com.sytavel.view.CallServiceOrderedView;
import com.sytavel.widget.CheckAlterDialog;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCart extends TakeoutBaseActivity implements View.OnClickListener {

    /**
     * Cart state shared with the screens this one starts. It is sent out as the "DataContainer"
     * extra and replaced from the results of request codes 48 and 70.
     */
    OrderMenuItems.DataContainer dataContainer;
    /**
     * Delivery and pickup settings taken from dataContainer. setDeliveryType reads its delivery
     * and pickup info and flags which mode is selected.
     */
    OrderMenuItems.TakeOutData takeoutData;
    private LinearLayout businessHoursLayout, minimumLayout, carryFeeLayout,
            instructionLayout, discountLayout,extraLayout;

    private TextView discountNewView, modeLabel, shopNameView, carryFeeInfoView,
            deliveryFeeView, instructionView, businessHoursView,
            dishCountView, fullDiscountView, favorableView, carryFeeView,
            totalPriceView;

    private Button  submitButton, continueButton;
    private Button  promoteButton;

    ViewPager couponPager;
    Button useCouponButton;
    IconPageIndicator couponIndicator;

    CouponPickerAdapter couponAdapter;
    View loadingView;

    private DishOrderAdapter cartAdapter;
    private ListView listView;
    private CheckBox invoiceCheckBox;
    private EditText remarkEdit;
    OrderCart cartContext;

    /**
     * orderedItems backs the list adapter and the totals. orderedItemsSnapshot is the state
     * isQueueMode compares against to decide whether the dishes were changed.
     */
    ArrayList<CookbookItem> orderedItems,orderedItemsSnapshot;

    private View couponSectionTop,couponSection;
    private TextView titleView;

    /**
     * Either the delivery or the pickup info, as chosen by setDeliveryType. refreshPrices and
     * updateInstructionViews read it, so in takeout modes it must be set before they run.
     */
    private OrderMenuItems.TakeoutInfo takeoutInfo;
    /**
     * Currency prefix put before every formatted amount. It is read from dataContainer at the
     * start of refreshViews.
     */
    private String moneyType;

    /**
     * Payable amount last computed by refreshPrices for takeout modes. It stays 0 until then and
     * is not updated for queue or service carts.
     */
    private double totalPrice2;
    /**
     * Initial remark, invoice and delivery choices that isQueueMode compares against. For invoice
     * and delivery, -1 is also what a queue or service cart reports, so those match by default.
     */
    public int originalInvoicing = -1;
    public int originalDeliveryWay = -1;
    public String originalRemark;
    /**
     * Both values are derived in refreshPrices. discountRate is 0 until the first refresh, and
     * that is the value computeDiscountedPrice sees when setDeliveryType runs before any refresh.
     */
    private double carryFee = 0;
    private double discountRate = 0;
    /**
     * Passed to UseCouponDialog as its "couponCode" argument.
     */
    String couponCode = "";
    /**
     * Limits the coupon prompt for a list-origin cart to one showing per activity instance, even
     * when refreshViews runs with init true again.
     */
    private boolean showCouponOnce = true;

    View couponHintView;

    /**
     * Receives a what=1 message carrying the chosen CouponInfo after a coupon result in
     * onActivityResult.
     */
    Handler handler = new CartMessageHandler(this);

    /**
     * Reads the origin from the "WhereForm" extra. The four in-app origins carry the cart in
     * extras and load it through CartCookbookLoadTask. Any other origin fetches the cart by cartId
     * through loadCart. The loading view shown here stays up until refreshViews hides it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_cart);
        cartContext = this;
        orderType = (WhereForm) getIntent().getSerializableExtra("WhereForm");
        shopId = getIntent().getStringExtra("shopId");
        if (orderType == WhereForm.Where_Form_Order ||
                orderType == WhereForm.Where_Form_Service ||
                orderType == WhereForm.Where_Form_Queue ||
                orderType == WhereForm.Where_Form_Collected_Dishes) {
            dataContainer = (OrderMenuItems.DataContainer) getIntent()
                    .getSerializableExtra("DataContainer");
            // The shop id from the extra overrides the one in the container, so later extras and
            // requests use it.
            dataContainer.setShopId(shopId);
            takeoutData = dataContainer.getTakeoutStatus();
            itemCount = getIntent().getIntExtra("Count", 0);
            totalPrice = getIntent().getDoubleExtra("Price", 0);
            // priceIndex comes from the "orderType" extra. setDeliveryType treats 0 as delivery
            // and any other value as pickup.
            priceIndex = getIntent().getIntExtra("orderType", 0);
            if (orderType == WhereForm.Where_Form_Queue) {
                queueId = getIntent().getStringExtra("queueId");
            } else if (orderType == WhereForm.Where_Form_Service) {
                tableId = getIntent().getStringExtra("tableID");
                // Dishes already ordered at the table. recalculateTotals starts from these values,
                // and submit subtracts the count to see whether anything new was added.
                serviceOrderedCount = getIntent().getIntExtra("ServiceOrderdcount", 0);
                serviceOrderedPrice = getIntent().getDoubleExtra("serviceOrderdprice", 0);
            }
            new CartCookbookLoadTask(this, true).execute();
        } else {
            shopId = getIntent().getStringExtra("shopId");
            cartId = getIntent().getStringExtra("cartId");
            loadCart();
        }

        titleView = (TextView) findViewById(R.id.title);
        loadingView = findViewById(R.id.loading);
        titleView.setText(localize("kTakeAwayMenuCellOrderSequenceLabelKey"));
        loadingView.setVisibility(View.VISIBLE);
        findViewById(R.id.title_right).setVisibility(View.GONE);


        promoteButton = (Button) findViewById(R.id.order_favorable);

        promoteButton.setText(localize("favorable"));
        promoteButton.setTextColor(getResources().getColorStateList(R.color.button_red));
    }

    /**
     * Posts cartId, shopId and type 1 as JSON to the cart order URL, with CartMenuCallback as the
     * result listener and CartMenuLoadCallback as the parse callback. A JSONException can only
     * come from building the parameters; it is printed and no request is queued.
     */
    public void loadCart() {
        try {
            JSONObject params = new JSONObject();
            params.put("cartId", cartId);
            params.put("shopId", shopId);
            params.put("type", 1);
            GsonRequest<OrderMenuItems> request = new GsonRequest<OrderMenuItems>(ApiUrls.cartOrderUrl, params, OrderMenuItems.class, new CartMenuCallback(this));
            request.setParseCallback(new CartMenuLoadCallback(this));
            UIApplication.getInstance().addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the buttons and adds the price footer once, guarded by the footer count. For takeout
     * carts it adds the info header once, guarded by the header count. When init is true it
     * restores the saved choices. It then builds a new DishOrderAdapter over orderedItems and
     * finishes by repricing. dataContainer must already be set, since moneyType and the cart info
     * are read from it.
     */
    public void refreshViews(boolean init) {
        listView = (ListView) findViewById(R.id.order_cart);
        useCouponButton = (Button) findViewById(R.id.use_coupon);
        continueButton = (Button) findViewById(R.id.continue_order);
        submitButton = (Button) findViewById(R.id.submit_order);
        couponHintView = findViewById(R.id.bind_phone_hint);
        couponHintView.setVisibility(View.GONE);
        // Each button label gets a line break after its first two characters, so every localized
        // text must be at least two characters long. For example "ABCD" becomes "AB\nCD". The same
        // buffer is cleared and reused for the three labels.
        StringBuffer sb = new StringBuffer(localize("kTakeAwayShoppingCarViewControllerUseCouponKey"));
        sb.insert(2, "\n");
        useCouponButton.setText(sb);
        sb.delete(0, sb.length());
        sb.append(localize("kTakeAwayShoppingCarViewControllerTrueOrderKey"));
        sb.insert(2, "\n");
        submitButton.setText(sb);
        sb.delete(0, sb.length());
        sb.append(localize("kTakeAwayShoppingCarViewControllerContinueDishKey"));
        sb.insert(2, "\n");
        continueButton.setText(sb);

        moneyType = dataContainer.getMoneyType();

        if (listView.getFooterViewsCount() == 0) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View footerView = inflater.inflate(R.layout.order_prices, null);
            listView.addFooterView(footerView);

            couponPager = (ViewPager) footerView.findViewById(R.id.coupon_pager);
            couponIndicator = (IconPageIndicator) footerView.findViewById(
                    R.id.coupon_indicator);

            dishCountView = (TextView) footerView
                    .findViewById(R.id.dish_count);
            fullDiscountView = (TextView) footerView
                    .findViewById(R.id.full_discount);
            favorableView = (TextView) footerView
                    .findViewById(R.id.favorable);
            carryFeeView = (TextView) footerView.findViewById(R.id.carry_fee);
            totalPriceView = (TextView) footerView
                    .findViewById(R.id.total_price);

            invoiceCheckBox = (CheckBox) footerView
                    .findViewById(R.id.invoicing_checkbox);
            remarkEdit = (EditText) footerView.findViewById(R.id.remark_input);
            couponSectionTop = footerView.findViewById(
                    R.id.divider_coupon_section);
            couponSection = footerView.findViewById(R.id.coupon_section);

            // Sizes the coupon pager to a third of the usable screen width at a 640:470 aspect,
            // using integer steps. Example: a 720 px screen with dpToPx(20) returning 40 gives
            // (720 - 40) / 3 = 226, then 226 * 470 / 640 = 165 px.
            ViewGroup.LayoutParams lp = couponPager.getLayoutParams();
            lp.height = (UIApplication.getInstance().getScreenWidth() - CommonUtils
                    .dpToPx(20)) / 3 * 470 / 640;
            couponPager.setLayoutParams(lp);

            invoiceCheckBox.setText(localize("kTakeAwayShoppingCarCellInvoiceKey"));
            remarkEdit.setHint(localize("kTakeAwayShoppingCarCellAddRemarkKey"));
        }

        // Queue and service carts hide the discount, coupon, fee and invoice rows. Instead of the
        // takeout info header they show the shop name as a plain text header.
        if (orderType == WhereForm.Where_Form_Queue
                || orderType == WhereForm.Where_Form_Service) {
            remarkEdit.setText(dataContainer.getOrderCartInfo().remark);
            fullDiscountView.setVisibility(View.GONE);
            favorableView.setVisibility(View.GONE);
            carryFeeView.setVisibility(View.GONE);

            invoiceCheckBox.setVisibility(View.GONE);
            sb.delete(0, sb.length());
            sb.append(localize("kTakeAwayShoppingCarViewControllerTrueOrderKey"));
            sb.insert(2, "\n");
            submitButton.setText(sb);
            couponHintView.setVisibility(View.GONE);

            TextView shopName = new TextView(cartContext);
            shopName.setPadding(CommonUtils.dpToPx(5), 0, 0, CommonUtils.dpToPx(5));
            shopName.setTextSize(20);
            shopName.setTextColor(getResources().getColor(R.color.gray));
            shopName.setText(dataContainer.getShopName());
            listView.addHeaderView(shopName);
        } else {
            if (listView.getHeaderViewsCount() == 0) {
                LayoutInflater inflater = LayoutInflater.from(this);
                View headerView = inflater.inflate(R.layout.order_info, null);
                listView.addHeaderView(headerView);
                modeLabel = (TextView) headerView.findViewById(R.id.order_mode);
                deliveryFeeView = (TextView) headerView.findViewById(R.id.delivery_fee);
                instructionView = (TextView) headerView.findViewById(R.id.instruction_info);
                discountNewView = (TextView) headerView.findViewById(R.id.discount_new);
                businessHoursView = (TextView) headerView.findViewById(R.id.business_hours);
                carryFeeInfoView = (TextView) headerView.findViewById(R.id.carry_fee_info);
                shopNameView = (TextView) headerView.findViewById(R.id.shop_name_takeout);
                businessHoursLayout = (LinearLayout) headerView.findViewById(R.id.business_hours_layout);
                minimumLayout = (LinearLayout) headerView.findViewById(R.id.delivery_fee_layout);
                carryFeeLayout = (LinearLayout) headerView.findViewById(R.id.carry_fee_layout);
                instructionLayout = (LinearLayout) headerView.findViewById(R.id.instruction_layout);
                discountLayout = (LinearLayout) headerView.findViewById(R.id.discount_repeater_layout);
                extraLayout = (LinearLayout) headerView.findViewById(R.id.extra_layout);
            }

            if (init) {
                // A stored deliveryWay other than -1 means the choices were written earlier, by
                // the continue or back handlers or by isQueueMode. In that case the delivery mode,
                // invoice and remark are restored; otherwise the mode from the intent is used.
                if (dataContainer.getOrderCartInfo() != null && dataContainer.getOrderCartInfo().deliveryWay != -1) {
                    Logger.debug("deliveryWay--->>" + dataContainer.getOrderCartInfo().isInvoicing + "    "
                            + dataContainer.getOrderCartInfo().remark + "   " + dataContainer.getOrderCartInfo().deliveryWay);
                    setDeliveryType(dataContainer.getOrderCartInfo().deliveryWay);
                    invoiceCheckBox.setChecked(dataContainer.getOrderCartInfo().isInvoicing == 1 ? true : false);
                    remarkEdit.setText(dataContainer.getOrderCartInfo().remark);

                } else {
                    setDeliveryType(priceIndex);
                }

                // Once a coupon has been applied successfully the button is disabled, so the user
                // cannot pick another on top of it.
                if (hasUsableCoupon()) {
                    useCouponButton.setEnabled(false);
                } else {
                    useCouponButton.setEnabled(true);
                }

                if (dataContainer.getCouponInfo() != null
                        && !TextUtils.isEmpty(dataContainer.getCouponInfo().couponMessage)) {
                    if (orderType == WhereForm.WHERE_FORM_LIST && showCouponOnce) {
                        showCouponOnce = false;
                        confirmCouponBeforeSubmit(dataContainer.getCouponInfo(), 0, dataContainer.getCouponInfoIdList());
                    }
                    // The favorable row shows only for a positive coupon price. The coupon hint
                    // stays hidden only when the coupon info reports a logged-in user (isLogin 1)
                    // with a non-empty mobile number.
                    favorableView.setVisibility(dataContainer.getCouponInfo().price > 0 ? View.VISIBLE : View.GONE);
                    couponHintView.setVisibility(dataContainer.getCouponInfo().isLogin == 1
                            && !TextUtils.isEmpty(dataContainer.getCouponInfo().mobile) ? View.GONE : View.VISIBLE);
                }
            }


        }

        // For a service cart, the already-ordered dishes go in as an extra header at the same
        // time. It is added as non-selectable, with 1 as its data object.
        if (orderType == WhereForm.Where_Form_Service && dataContainer.getOrderCartDishesInfo() != null) {
            CallServiceOrderedView serviceView = new CallServiceOrderedView(this, dataContainer.getOrderCartDishesInfo(), moneyType, dataContainer.isSpyTakeout, false);
            listView.addHeaderView(serviceView, 1, false);
        }
        if (init) {
            // This assumes getOrderCartInfo is non-null whenever init is true. Queue and service
            // carts also get their remark here, as well as in the branch above.
            remarkEdit.setText(dataContainer.getOrderCartInfo().remark);
        }

        // A fresh adapter is built on every call. CartRefreshListener receives its quantity
        // changes.
        cartAdapter = new DishOrderAdapter(this, getSupportFragmentManager(), orderType, priceIndex,
                dataContainer.isSpyTakeout, orderedItems);
        listView.setDivider(getResources().getDrawable(R.color.gray));
        listView.setDividerHeight(1);

        cartAdapter.setCurrencySymbol(moneyType);
        listView.setAdapter(cartAdapter);
        cartAdapter.setQuantityCallback(new CartRefreshListener(this));
        loadingView.setVisibility(View.GONE);
        // Both branches end in refreshPrices. Takeout modes go through setDeliveryType, which
        // first selects takeoutInfo because refreshPrices reads it. Queue and service carts call
        // refreshPrices directly, since their price path does not use takeoutInfo.
        if (orderType != WhereForm.Where_Form_Queue
                && orderType != WhereForm.Where_Form_Service) {
            setDeliveryType(priceIndex);
        } else {
            refreshPrices();
        }

    }

    /**
     * Redraws the footer amounts. In takeout modes it redraws the coupon section and derives
     * discountRate from takeoutInfo for the current totalPrice. It subtracts a usable positive
     * coupon from the discounted price and asks for the carry fee on that figure. It then stores
     * the payable amount in totalPrice2. Queue and service carts show only the count and the raw
     * totalPrice.
     */
    final void refreshPrices() {
        double total = 0;
        if (orderType != WhereForm.Where_Form_Queue
                && orderType != WhereForm.Where_Form_Service) {
            refreshCouponSection();

            if (hasUsableCoupon()) {
                favorableView.setVisibility(View.VISIBLE);
                String str = localize("kTakeAwayShoppingCarViewControllerFavorableKey")
                        + "<font color=\"#991503\">%1$s</font>";
                favorableView.setText(Html.fromHtml(String.format(str, moneyType + PriceFormatter.format(dataContainer.getCouponInfo().price))));
            } else {
                favorableView.setVisibility(View.GONE);

            }

            shopNameView.setText(dataContainer.getShopName());
            // discountRate depends on totalPrice, so recalculateTotals must have run first for the
            // rate to match the cart.
            discountRate = takeoutInfo.getDiscountNew(totalPrice);
            String str = localize("kTakeAwayCommonKey") + "<font color=\"#991503\">%1$s</font>"
                    + localize("kTakeAwayPartKey") + "   <font color=\"#991503\">%2$s</font>";
            dishCountView.setText(Html.fromHtml(String.format(str, itemCount, moneyType + PriceFormatter.format(totalPrice))));
            if (hasUsableCoupon() && dataContainer.getCouponInfo().type != 0) {
                couponHintView.setVisibility(View.GONE);
            } else {
                couponHintView.setVisibility(View.VISIBLE);
            }

            String str1 = localize("kTakeAwayShoppingCarViewControllerFullOrderKey")
                    + "<font color=\"#991503\">%1$s</font>"
                    + localize("kTakeAwayShoppingCarViewControllerDiscountKey");
            // The rate is shown scaled by ten. For example, a rate of 0.85 passes 8.5 to the
            // formatter.
            fullDiscountView.setText(Html.fromHtml(String.format(str1,
                    PriceFormatter.format(discountRate * 10))));

            // Same formula as computeDiscountedPrice, using the discountRate just computed. A
            // coupon whose price is 0 or less is ignored.
            total = PriceFormatter.discountPrice(totalPrice, discountRate)
                    - (hasUsableCoupon() && dataContainer.getCouponInfo().price > 0 ? dataContainer.getCouponInfo().price : 0);
            // The fee is taken from the delivery info even in pickup mode. This carryFee is what
            // ProcessOrder and OrderCouponDetail receive as "takeoutCarryfeeMoney".
            carryFee = takeoutData.getTakeout().getTakeoutCarryfee(total);
            String str2 = localize("kTakeAwayShoppingCarCellCarryFeeKey") + "<font color=\"#991503\">%1$s</font>";
            carryFeeView.setText(Html.fromHtml(String.format(str2, moneyType + PriceFormatter.format(carryFee))));

            // Negative subtotals are clamped to 0 before the carry fee is added, and the fee is
            // added only in delivery mode (priceIndex 0). Example: a subtotal of 18 with a
            // coupon of 20 gives -2, so the payable amount is 0 plus the fee. This value is what
            // ProcessOrder receives as "Price".
            totalPrice2 = (total > 0 ? total : 0) + (priceIndex == 0 ? carryFee : 0);
            String str3 = localize("kTakeAwayShoppingCarViewControllerTotalKey")
                    + "<font color=\"#991503\">%1$s</font>";
            // A zero payable prints the integer 0 after the currency instead of a formatted
            // amount.
            totalPriceView
                    .setText(Html.fromHtml(String.format(str3, moneyType + (totalPrice2 > 0 ? PriceFormatter.format(totalPrice2) : 0))));
            updateInstructionViews();
            couponHintView.setVisibility(View.GONE);
        } else {
            String str = localize("kTakeAwayCommonKey") + "<font color=\"#991503\">%1$s</font>"
                    + localize("kTakeAwayPartKey") + "   <font color=\"#991503\">%2$s</font>";
            dishCountView.setText(Html.fromHtml(String.format(str, itemCount, moneyType + PriceFormatter.format(totalPrice))));
            String str3 = localize("kTakeAwayShoppingCarViewControllerTotalKey")
                    + "<font color=\"#991503\">%1$s</font>";
            totalPriceView.setText(Html.fromHtml(String.format(str3, moneyType + PriceFormatter.format(totalPrice))));
            promoteButton.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新优惠区域显示
     */
    void refreshCouponSection() {
        // Builds a new coupon adapter on each call from the guest's active e-coupon list. The page
        // indicator appears only when the adapter has more than one page. The promotions button is
        // shown only when isPromote is 1. A null dataContainer hides both the coupon section and
        // the button.
        if (dataContainer != null && dataContainer.isEcounponActive()) {
            couponAdapter = new CouponPickerAdapter(
                    getSupportFragmentManager(), cartContext,
                    dataContainer.getTakeoutStatus().getGuestInfo().getEcounps().getIsActiveList());
            couponPager.setAdapter(couponAdapter);
            couponIndicator.setViewPager(couponPager);

            couponSection.setVisibility(View.VISIBLE);

            couponPager.setVisibility(View.VISIBLE);
            couponIndicator.setVisibility(couponAdapter.getCount() > 1 ? View.VISIBLE
                    : View.GONE);
        } else {
            couponPager.setVisibility(View.GONE);
            couponIndicator.setVisibility(View.GONE);
            couponSection.setVisibility(View.GONE);
        }
        if (dataContainer != null && dataContainer.isPromote == 1) {
            promoteButton.setVisibility(View.VISIBLE);
        } else {
            promoteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the discounted subtotal minus a successfully applied positive coupon, using
     * discountRate as last set by refreshPrices. Example: if discountPrice gives 45 and the coupon
     * is 10, it returns 35. The result can be negative.
     */
    private double computeDiscountedPrice() {
        boolean usable = dataContainer.getCouponInfo() != null
                && dataContainer.getCouponInfo().isUsesuccessful();
        return PriceFormatter.discountPrice(totalPrice, discountRate)
                - (usable && dataContainer.getCouponInfo().price > 0 ? dataContainer.getCouponInfo().price
                : 0);
    }

    /**
     * True only when coupon info exists and reports a successful use. This gates the favorable
     * row, the coupon button and the coupon amount in the totals.
     */
    private boolean hasUsableCoupon() {
        return dataContainer.getCouponInfo() != null &&
                dataContainer.getCouponInfo().isUsesuccessful();
    }

    /**
     * Fills the header from takeoutInfo. Instruction, business-hour, carry-fee and discount texts
     * are each joined with newlines, and an empty result hides the row. The minimum-consumption,
     * carry-fee and full-discount rows are then decided from the current prices.
     */
    private void updateInstructionViews() {
        if (takeoutInfo.getTakeoutInstruction() == null
                || takeoutInfo.getTakeoutInstruction().size() == 0) {
            instructionLayout.setVisibility(View.GONE);
        } else {
            instructionLayout.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            int count = takeoutInfo.getTakeoutInstruction().size();
            for (int i = 0; i < count; i++) {
                sb.append(takeoutInfo.getTakeoutInstruction().get(i));
                if (i != count - 1) {
                    sb.append("\n");
                }
            }
            instructionView.setText(sb.toString());
        }
        StringBuffer sb = new StringBuffer();
        // A null business-hours list leaves that row's visibility as it was, while an empty list
        // hides it.
        if (takeoutInfo.getBusinessHours() != null) {
            int size = takeoutInfo.getBusinessHours().size();
            if (size == 0) {
                businessHoursLayout.setVisibility(View.GONE);
            } else if (size == 1) {
                sb.append(takeoutInfo.getBusinessHours().get(0));
            } else {
                size = takeoutInfo.getBusinessHours().size();
                for (int i = 0; i < size; i++) {
                    sb.append(takeoutInfo.getBusinessHours().get(i));
                    if (i != size - 1) {
                        sb.append("\n");
                    }
                }
            }
            if (TextUtils.isEmpty(sb)) {
                businessHoursLayout.setVisibility(View.GONE);
            } else {
                businessHoursLayout.setVisibility(View.VISIBLE);
                businessHoursView.setText(sb.toString());
                businessHoursLayout.setVisibility(View.VISIBLE);
            }
        }

        if (takeoutInfo.takeoutCarryfeeInfo != null) {
            int size;
            sb.delete(0, sb.length());
            size = takeoutInfo.takeoutCarryfeeInfo.length;
            if (size == 0) {
                carryFeeLayout.setVisibility(View.GONE);
            } else if (size == 1) {
                sb.append(takeoutInfo.takeoutCarryfeeInfo[0]);
            } else {
                for (int i = 0; i < size; i++) {
                    sb.append(takeoutInfo.takeoutCarryfeeInfo[i]);
                    if (i != size - 1) {
                        sb.append("\n");
                    }
                }
            }
            if (TextUtils.isEmpty(sb)) {
                carryFeeLayout.setVisibility(View.GONE);
            } else {
                carryFeeLayout.setVisibility(View.VISIBLE);
                carryFeeInfoView.setText(sb.toString());
            }
        } else {
            carryFeeLayout.setVisibility(View.GONE);
        }

        if (takeoutInfo.discountNewInfo != null && takeoutInfo.discountNewInfo.length > 0) {
            sb.delete(0, sb.length());
            int size = takeoutInfo.discountNewInfo.length;
            if (size == 0) {
                discountLayout.setVisibility(View.GONE);
            } else if (size == 1) {
                sb.append(takeoutInfo.discountNewInfo[0]);
            } else {
                for (int i = 0; i < size; i++) {
                    sb.append(takeoutInfo.discountNewInfo[i]);
                    if (i != size - 1) {
                        sb.append("\n");
                    }
                }
            }
            if (TextUtils.isEmpty(sb)) {
                discountLayout.setVisibility(View.GONE);
            } else {
                discountLayout.setVisibility(View.VISIBLE);
                discountNewView.setText(sb.toString());
            }
            discountLayout.setVisibility(View.VISIBLE);
        } else {
            discountLayout.setVisibility(View.GONE);
        }

        // A minimum of exactly 0 hides the row. Any other value is shown with the currency prefix.
        if (takeoutInfo.getTakeoutMinimumConsumption() == 0) {
            minimumLayout.setVisibility(View.GONE);
        } else {
            minimumLayout.setVisibility(View.VISIBLE);
            deliveryFeeView.setText(localize("kTakeAwayShoppingCarCellDeliveryFeeKey") + " " + moneyType
                    + PriceFormatter.format(takeoutInfo
                    .getTakeoutMinimumConsumption()));
        }
        // This check runs last, so it decides the final visibility of the carry-fee rows, whatever
        // the info text above produced. They show only when the fee for the discounted subtotal is
        // positive and the cart holds at least one item.
        if (takeoutInfo.getTakeoutCarryfee(computeDiscountedPrice()) > 0 && itemCount > 0) {
            carryFeeLayout.setVisibility(View.VISIBLE);
            carryFeeView.setVisibility(View.VISIBLE);
        } else {
            carryFeeLayout.setVisibility(View.GONE);
            carryFeeView.setVisibility(View.GONE);
        }

        // The full-discount line shows for any positive rate other than 1. For example, 0.9 shows
        // it, while 1 and 0 hide it.
        if (takeoutInfo.getDiscountNew(totalPrice) > 0 && takeoutInfo.getDiscountNew(totalPrice) != 1) {
            fullDiscountView.setVisibility(View.VISIBLE);
        } else {
            fullDiscountView.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds itemCount and totalPrice from scratch, seeded with the service dishes already
     * ordered, so repeated calls do not double count. The ordered list is also written to the
     * "orderedList.java" store. Example: 3 service dishes worth 60, plus one plain item of
     * quantity 2 whose sub-list holds one entry of quantity 2 at 15, gives a count of 5 and a
     * price of 90.
     */
    final void recalculateTotals() {
        itemCount = serviceOrderedCount;
        totalPrice = serviceOrderedPrice;
        if (orderedItems != null) {
            FileStorage.writeObject("", "orderedList.java", 0);
            FileStorage.writeObject(orderedItems, "orderedList.java", 0);
            // Every top-level item adds its quantity to the count. A multi-style item adds its own
            // total to the price. Any other item adds quantity times per-unit total for each entry
            // of its sub-list. An item that is neither adds nothing to the price. Both price paths
            // take priceIndex, so the pack fee follows the mode.
            for (CookbookItem menu : orderedItems) {
                itemCount += menu.getQuantity();

                if (menu.isMoreStyle()) {
                    totalPrice += menu.getToatlPriceAddPackFree(priceIndex);
                } else if (menu.getOrderedList() != null
                        && menu.getOrderedList().size() > 0) {
                    for (CookbookItem subMenu : menu.getOrderedList()) {
                        totalPrice += subMenu.getQuantity()
                                * subMenu.getToatlPriceAddPackFree(priceIndex);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back button clears finishAfterSubmit and leaves through the same exit as the
            // system back key.
            case R.id.back: {
                finishAfterSubmit = false;
                finishWithResult();
            }
            break;
            case R.id.continue_order: {// 继续点菜
                // The remark is saved for every origin. Invoice and delivery are saved only for
                // takeout modes, because those controls are hidden for queue and service carts.
                dataContainer.getOrderCartInfo().remark = remarkEdit
                        .getText().toString();
                if (orderType != WhereForm.Where_Form_Queue
                        && orderType != WhereForm.Where_Form_Service) {
                    dataContainer.getOrderCartInfo().isInvoicing = invoiceCheckBox
                            .isChecked() ? 1 : 0;
                    // Any nonzero priceIndex is stored as 1, meaning pickup.
                    dataContainer.getOrderCartInfo().deliveryWay = priceIndex != 0 ? 1
                            : 0;
                }
                // From the list, the cart opens the menu with request code 48, and
                // onActivityResult reloads the cart from its result. Other origins return the cart
                // state through finishWithResult.
                if (orderType == WhereForm.WHERE_FORM_LIST) {
                    Intent continueIntent = new Intent();
                    continueIntent.putExtra("DataContainer", dataContainer);
                    continueIntent.putExtra("shopName",dataContainer.getShopName());
                    continueIntent.putExtra("shopId",dataContainer.getShopId());
                    continueIntent.putExtra("WhereForm", WhereForm.Where_Form_Cart);
                    continueIntent.putExtra("orderType",priceIndex);
                    continueIntent.putExtra("isShowPrompt",true);
                    continueIntent.putExtra("Price", totalPrice);
                    continueIntent.putExtra("Count", itemCount);
                    continueIntent.setClass(cartContext, Takeout.class);
                    startActivityForResult(continueIntent, 48);
                } else {
                    finishWithResult();
                }

            }
            break;
            case R.id.submit_order: {// 立即下单
                // Only dishes added beyond the already-ordered service dishes count. With 3
                // ordered and a total of 5, 2 remain and the order proceeds; with 3 and 3, the
                // empty-cart alert is shown.
                if (itemCount - serviceOrderedCount > 0) {// 如果菜单不为空
                    if (orderType == WhereForm.Where_Form_Queue
                            || orderType == WhereForm.Where_Form_Service) {
                        // Queue and service carts submit directly, with no package, login or
                        // minimum checks.
                        submitOrderRequest();
                    } else {

                        // Takeout carts must pass package validation and then login. A logged-in
                        // user goes to checkout without the phone-binding check, because isCheck
                        // is false.
                        if (validatePackages()) {
                            if (!UserPrefs.isLoggedIn()) {// 未登录,走登录流程
                                showLoginDialog(0);
                            } else {
                                proceedToCheckout(0, false);
                            }
                        }
                    }

                } else {// 菜单为空
                    CheckAlterDialog.showAlterDialog(cartContext, getSupportFragmentManager(),
                            localize("kTakeAwayPleaseDishKey"));
                }
            }
            break;
            case R.id.use_coupon: {
                if (UserPrefs.isLoggedIn()) {
                    // Choosing a coupon needs a login. The login dialog gets tag 1 here, while the
                    // submit path uses 0.
                    showUseCouponDialog();
                } else {
                    showLoginDialog(1);
                }
            }
            break;
            case R.id.order_favorable: {//优惠
                // Opens the promotions detail with the flattened dishes and the current carry fee,
                // delivery, invoice and remark. Computing isDishChanged through isQueueMode also
                // writes those choices into the cart info.
                Intent intent = new Intent();
                intent.putExtra("TakeOutData", takeoutData);
                intent.putExtra("OrderedList", flattenOrderedList(orderedItems));
                intent.putExtra("shopId", dataContainer.getShopId());
                intent.putExtra("shopName", dataContainer.getShopName());
                intent.putExtra("takeoutCarryfeeMoney", carryFee); // 外卖费用
                intent.putExtra("dataType", 1);
                intent.putExtra("isDishChanged", isQueueMode());//菜品是否改变
                int deliveryWay = priceIndex == 0 ? 0 : 1;
                int isInvoicing = invoiceCheckBox.isChecked() ? 1 : 0;
                String remark = remarkEdit.getText().toString();
                intent.putExtra("isInvoicing", isInvoicing);//是否发票0默认1要发票
                intent.putExtra("deliveryWay", deliveryWay);
                intent.putExtra("remark", remark);

                intent.setClass(cartContext, OrderCouponDetail.class);
                startActivity(intent);
            }
            break;
            default:
                break;
        }

    }

    /**
     * Shows UseCouponDialog with the shop id and the current couponCode. The selection comes back
     * through CartCouponSelectListener.
     */
    private void showUseCouponDialog() {
        UseCouponDialog useCouponDialog = new UseCouponDialog();
        Bundle bundle = new Bundle();
        bundle.putString("shopId", dataContainer.getShopId());
        bundle.putString("couponCode", couponCode);
        useCouponDialog.setArguments(bundle);
        useCouponDialog.setCallback(new CartCouponSelectListener(this));
        useCouponDialog.show(getSupportFragmentManager(), "USECOUPON_DIALOG");
    }

    /**
     * Returns a new list, which is empty for null input. Its entries are the same objects as in
     * the cart, so changes made through them reach the cart.
     */
    private ArrayList<CookbookItem> flattenOrderedList(ArrayList<CookbookItem> orderedItems) {
        ArrayList<CookbookItem> flattenedlist = new ArrayList<CookbookItem>();
        if (orderedItems != null) {
            // A non-multi-style item contributes its whole ordered list, zero quantities included.
            // A multi-style item adds its own third-level entries with positive quantity.
            for (CookbookItem menu : orderedItems) {
                if (menu.getOrderedList() != null
                        && menu.getOrderedList().size() > 0) {
                    if (menu.isMoreStyle()) {
                        for (CookbookItem packageItem : menu.getOrderedList()) {
                            if (packageItem.getOrderedList() != null
                                    && packageItem.getOrderedList().size() > 0) {
                                for (CookbookItem subItem : packageItem.getOrderedList()) {
                                    if (subItem.getQuantity() > 0) {
                                        flattenedlist.add(subItem);
                                    }
                                }
                            }
                        }
                    } else {
                        flattenedlist.addAll(menu.getOrderedList());
                    }
                }
            }
        }
        return flattenedlist;
    }

    /**
     * Walks every second-level entry that is a package (getIsPackage 1) and stops at the first one
     * whose required choices are incomplete, after an alert has been shown for it. The index
     * passed on is the entry's position within its parent's list, not across the whole cart.
     */
    private boolean validatePackages() {
        if (orderedItems != null) {
            for (CookbookItem item : orderedItems) {
                if (item.getOrderedList() != null
                        && item.getOrderedList().size() > 0) {
                    int le = item.getOrderedList().size();
                    for (int j = 0; j < le; j++) {
                        CookbookItem cbItem = item.getOrderedList().get(j);
                        if (cbItem.getIsPackage() == 1) { // check packages
                            final ArrayList<CookbookItem.PackageItem> packages = cbItem
                                    .getPackageData();
                            if (!checkPackageChoices(packages, j,
                                    cbItem.getDishesName())) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Groups whose choose flag is 0 or 2 are skipped, and so are groups with a null or empty
     * sub-list. Any other group needs at least getChooseNum checked sub-items. Example: a group
     * needing 2 with only one checked shows the alert and returns false without checking later
     * groups.
     */
    private boolean checkPackageChoices(
            ArrayList<CookbookItem.PackageItem> packages, int orderIndex,
            String orderName) {
        int packageCount = packages.size();
        for (int i = 0; i < packageCount; i++) {
            CookbookItem.PackageItem packageItem = packages.get(i);
            Logger.dump(packageItem);
            int choose = packageItem.isChoose();
            int num = packageItem.getChooseNum();
            ArrayList<CookbookItem.SubMenuItem> subMenuItems = packageItem
                    .getSubList();
            if (choose != 0 && choose != 2) {
                if (subMenuItems != null && subMenuItems.size() != 0) {
                    int chooseNums = 0;
                    for (CookbookItem.SubMenuItem subMenuItem : subMenuItems) {
                        if (subMenuItem.isChecked()) {
                            chooseNums++;
                        }
                    }
                    if (chooseNums < num) {
                        showPackageRequiredDialog(orderName,
                                packageItem.getPname(), orderIndex, i, num);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * The order index is shown 1-based, with a leading 0 added when the index is below ten: index
     * 2 prints 03 and index 12 prints 13. The package index is also shown 1-based. The format key
     * is chosen by whether pkgName is empty.
     */
    private void showPackageRequiredDialog(String orderName, String pkgName,
                                           int orderIndex, int packageIndex, int num) {
        String message;
        if (TextUtils.isEmpty(pkgName)) {// 如果没有套餐名 只有套餐数
            message = String.format(localize("required"), orderName, orderIndex < 10 ? "0"
                    + (orderIndex + 1) : (orderIndex + 1), (packageIndex + 1), num);
        } else {
            message = String.format(localize("requiredWithoutTitle"), orderName, orderIndex < 10 ? "0"
                    + (orderIndex + 1) : (orderIndex + 1), pkgName, num);
        }
        final CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(
                cartContext, 67, message);
        dialog.setClickListener(new CartDismissOnlyListener(this));
        dialog.show(getSupportFragmentManager(), "ORDER_CHECK_ALTER_DIALOG");
    }

    /**
     * Builds the login prompt and passes tag to CartLoginDialogListener: 0 from submit, 1 from the
     * coupon button.
     */
    private void showLoginDialog(int tag) {
        CheckAlterDialog loginDialog = CheckAlterDialog
                .createAlterDialog(this, 49, null);
        loginDialog.setClickListener(new CartLoginDialogListener(this, tag));
        loginDialog.show(getSupportFragmentManager(), "LOGIN_ORDER_CART_TAG");
    }

    /**
     * Only RESULT_OK results are handled, and the request code picks which flow to resume.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // After login, the returned guest and address info replace those in takeoutData. With
            // active e-coupons the coupon section is redrawn and checkout is not continued here;
            // otherwise checkout continues.
            if (requestCode == 49 && UserPrefs.isLoggedIn()) {//下单登录
                OrderMenuItems.GuestInfo guestInfo = (OrderMenuItems.GuestInfo) data.getSerializableExtra("GuestInfo");
                ArrayList addressItem = (ArrayList) data.getSerializableExtra("AddressItem");
                takeoutData.setOrderAddress(addressItem);
                takeoutData.setGuestInfo(guestInfo);

                if (guestInfo.isEcounponActive()) {
                    refreshCouponSection();
                } else {
                    proceedToCheckout(0, false);
                }
            } else if (requestCode == 48) {
                // Returning from the menu (request 48) replaces the whole container, count and
                // price, then reloads the cart. priceIndex is not read back from this result.
                dataContainer = (OrderMenuItems.DataContainer) data.getSerializableExtra("DataContainer");
                Logger.debug("deliveryWay--->>" + dataContainer.getOrderCartInfo().deliveryWay);
                takeoutData = dataContainer.getTakeoutStatus();
                itemCount = data.getIntExtra("Count", 0);
                totalPrice = data.getDoubleExtra("Price", 0);
                new CartCookbookLoadTask(this, true).execute();
            } else if (requestCode == 0) { //Check telephone bindding status after submitting
                // Request 0 resumes checkout with the phone-binding check switched on.
                proceedToCheckout(0, true);
            } else if (requestCode == 70) {
                // For request 70, the TakeOutData extra is read first. It is replaced by the
                // container's own data when a container is returned, and that container triggers a
                // reload without init. The clear-coupon flag then drops the coupon, re-enables its
                // button and reprices.
                OrderMenuItems.DataContainer detailData = (OrderMenuItems.DataContainer) data.getSerializableExtra("DataContainer");
                takeoutData = (OrderMenuItems.TakeOutData) data.getSerializableExtra("TakeOutData");
                boolean isClean = data.getBooleanExtra("isClearCoupon", false);
                if (data.hasExtra("DataContainer") && detailData != null) {
                    dataContainer = detailData;
                    dataContainer.setShopId(shopId);
                    takeoutData = dataContainer.getTakeoutStatus();
                    new CartCookbookLoadTask(this, false).execute();
                }
                if (isClean) {
                    dataContainer.setCouponInfo(null);
                    couponHintView.setVisibility(View.VISIBLE);
                    useCouponButton.setEnabled(true);
                    refreshPrices();
                }
            } else if (requestCode == 115 || requestCode == 114) {
                // Request 114 also carries fresh guest and address info. Request 115 applies the
                // returned coupon unconditionally, while 114 does so only when the phone is bound;
                // otherwise the coupon hint is shown.
                if (requestCode == 114) {
                    OrderMenuItems.GuestInfo guestInfo = (OrderMenuItems.GuestInfo) data.getSerializableExtra("GuestInfo");
                    ArrayList addressItem = (ArrayList) data.getSerializableExtra("AddressItem");
                    takeoutData.setOrderAddress(addressItem);
                    takeoutData.setGuestInfo(guestInfo);

                    dataContainer.setTakeOutData(takeoutData);
                    refreshCouponSection();
                }
                if (requestCode == 115 || (requestCode == 114 && UserPrefs.isPhoneBound())) {
                    OrderMenuItems.CouponInfo entity = (OrderMenuItems.CouponInfo) data.getSerializableExtra("CouponInfo");
                    if (entity != null && dataContainer != null) {
                        dataContainer.setCouponInfo(entity);
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = entity;
                        handler.sendMessage(message);
                    }
                    couponHintView.setVisibility(View.GONE);
                    refreshPrices();
                } else {
                    couponHintView.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == 72 || requestCode == 71) {
                // Request 71 also carries guest and address info. Either code reopens the coupon
                // dialog only when the phone is bound.
                if (requestCode == 71) {
                    OrderMenuItems.GuestInfo guestInfo = (OrderMenuItems.GuestInfo) data.getSerializableExtra("GuestInfo");
                    ArrayList addressItem = (ArrayList) data.getSerializableExtra("AddressItem");
                    takeoutData.setOrderAddress(addressItem);
                    takeoutData.setGuestInfo(guestInfo);
                    dataContainer.setTakeOutData(takeoutData);
                }
                if (UserPrefs.isPhoneBound()) {
                    showUseCouponDialog();
                }
            }

        }
    }

    /**
     * With isCheck true and no bound phone, the binding dialog is shown and nothing else runs.
     * Otherwise only tag 0 continues. Delivery mode first checks minimum consumption, which may
     * show its own dialog and stop the flow, and then takeout availability is checked.
     */
    void proceedToCheckout(int tag, boolean isCheck) {
        //Check bindding
        if (!UserPrefs.isPhoneBound() && isCheck) {
            CheckAlterDialog couponDialog = CheckAlterDialog.createAlterDialog(cartContext, 1, null);
            couponDialog.setClickListener(new CartUpdateTelListener(this, tag));
            couponDialog.show(getSupportFragmentManager(), "BINDING_PHONE_ALTER_DIALOG");
        } else {
            if (tag == 0) {
                if (priceIndex == 0) {//checkMinimumConsumption
                    // A usable coupon's price counts against the minimum, so applying a coupon can
                    // push the cart below it.
                    double couponTotal = hasUsableCoupon() ? dataContainer.getCouponInfo().price : 0;
                    if (checkMinimumConsumption(takeoutInfo, couponTotal, moneyType)) {
                        return;
                    }
                }
                checkTakeoutAvailability(true);
            }
        }
    }

    /**
     * Picks a blocking message. If both modes are off, the shop-offline message is used; otherwise
     * it is the message for the selected mode when that mode is off. A priceIndex other than 0 or
     * 1 is not blocked while either mode is on. With no message the order form opens at once;
     * otherwise the dialog's listener receives isDeclined.
     */
    void checkTakeoutAvailability(boolean isDeclined) {
        String message = "";
        if (!takeoutData.isTakeoutAble() && !takeoutData.isTakeoutSelfAble()) {
            if (!takeoutData.isTakeoutAble() && !takeoutData.isTakeoutSelfAble())
                message = dataContainer.getNotOnlineMsg();
        } else {
            if (priceIndex == 0 && !takeoutData.isTakeoutAble()) {
                message = dataContainer.getNotOnLineTakeoutMsg();
            } else if (priceIndex == 1 && !takeoutData.isTakeoutSelfAble()) {
                message = dataContainer.getNotOnLineTakeoutSelftMsg();
            }
        }
        if (!TextUtils.isEmpty(message)) {
            final CheckAlterDialog checkAlterDialog = CheckAlterDialog.createAlterDialog(cartContext, 96, message, false);
            checkAlterDialog.setClickListener(new CartCheckDialogListener(this, isDeclined));
            checkAlterDialog.show(getSupportFragmentManager(), "ORDER_SUCCESS_TAG");
        } else {
            openProcessOrder(isDeclined);
        }
    }

    /**
     * Opens ProcessOrder with request code 70, passing the cart, dishes, choices and the amounts
     * from the last refreshPrices. flag is 0 when isDeclined is true and 1 otherwise. Price,
     * discount and carry fee are current only if refreshPrices ran after the last change.
     */
    void openProcessOrder(boolean isDeclined) {
        Intent intent = new Intent();
        intent.putExtra("TakeOutData", takeoutData);
        intent.putExtra("DataContainer", dataContainer);
        intent.putExtra("OrderedList", flattenOrderedList(orderedItems));
        intent.putExtra("flag", isDeclined ? 0 : 1);
        intent.putExtra("remark", remarkEdit.getText().toString());
        intent.putExtra("shopName", dataContainer.getShopName());
        intent.putExtra("shopId", dataContainer.getShopId());
        intent.putExtra("isInvoicing", invoiceCheckBox.isChecked() ? 1 : 0);
        intent.putExtra("cartId", cartId);
        intent.putExtra("CouponInfo", dataContainer.getCouponInfo());//优惠券
        intent.putExtra("moneyType", moneyType);
        intent.putExtra("Price", totalPrice2);
        intent.putExtra("discount", discountRate);
        intent.putExtra("takeoutCarryfeeMoney", carryFee);
        intent.putExtra("orderType", priceIndex);
        intent.setClass(cartContext, ProcessOrder.class);
        startActivityForResult(intent, 70);
    }

    /**
     * In delivery mode, returns true and shows an alert when the discounted price minus the
     * coupon, floored at 0, is below the minimum; otherwise it returns false. Example: a total of
     * 30, discountPrice 27 and a coupon of 5 give savings of 30 - 27 + 5 = 8 and a payable of 22,
     * so a minimum of 25 brings up the alert. The discount wording is used when the rate is
     * strictly between 0 and 1 or a coupon applies.
     */
    public boolean checkMinimumConsumption(
            OrderMenuItems.TakeoutInfo takeOut, double couponTotal, String moneyType) {
        if (priceIndex == 0) {
            double minimumPrice = takeOut
                    .getTakeoutMinimumConsumption();
            double discount = takeOut.getDiscountNew(totalPrice);
            double savings = totalPrice - PriceFormatter.discountPrice(totalPrice, discount) + couponTotal;
            double discountedPrice = PriceFormatter.discountPrice(totalPrice, discount) - couponTotal;
            if (discountedPrice < 0) discountedPrice = 0;
            if (discountedPrice < minimumPrice) {
                String message;
                if ((discount > 0 && discount < 1.0) || couponTotal > 0) {
                    message = String.format(localize("underAFeeAndDiscount"), itemCount, moneyType + PriceFormatter.format(totalPrice), moneyType +
                            PriceFormatter.format(savings), moneyType + PriceFormatter.format(discountedPrice), moneyType + PriceFormatter.format(minimumPrice));
                } else {
                    message = String.format(localize("underAFeeWithoutDiscount"), itemCount, moneyType + PriceFormatter.format(totalPrice),
                            moneyType + PriceFormatter.format(minimumPrice));
                }
                // The dialog variant depends on takeOut.isInnerTakeoutCarryfee for the discounted
                // price. CartDeclineListener handles the reply.
                CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(cartContext, takeOut.isInnerTakeoutCarryfee(discountedPrice) ? 147 : 148, message);
                dialog.setClickListener(new CartDeclineListener(this));
                dialog.show(getSupportFragmentManager(), "ORDER_SUCCESS_TAG");
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the mode in priceIndex, points takeoutInfo at the delivery or pickup info and flags
     * pickup on takeoutData, then reprices. It writes to modeLabel, which exists only in the
     * takeout info header. The delivery label shows the minimum consumption in brackets.
     */
    private void setDeliveryType(int type) {
        priceIndex = type;
        if (type == 0) {// takeout mode
            StringBuffer sb = new StringBuffer(localize("kTakeAwayShoppingCarCellRoomKey"))
                    .append("(").append(moneyType + PriceFormatter.format(takeoutData
                    .getTakeout().getTakeoutMinimumConsumption())).append(")")
                    .append(localize("kTakeAwayShoppingCarCellStartKey"));
            modeLabel.setText(sb);
            takeoutData.setTakeoutSelf(false);
            takeoutInfo = takeoutData.getTakeout();
            carryFeeView.setVisibility(View.VISIBLE);
            // This uses discountRate from the previous refresh. The refreshPrices call below
            // decides the fee rows again through updateInstructionViews.
            if (takeoutInfo.getTakeoutCarryfee(computeDiscountedPrice()) > 0) {
                carryFeeLayout.setVisibility(View.VISIBLE);
                carryFeeView.setVisibility(View.VISIBLE);
            } else {
                carryFeeLayout.setVisibility(View.GONE);
                carryFeeView.setVisibility(View.GONE);
            }
        } else {// takeout self mode
            carryFeeLayout.setVisibility(View.GONE);
            carryFeeView.setVisibility(View.GONE);
            takeoutData.setTakeoutSelf(true);
            takeoutInfo = takeoutData.getTakeoutSelf();
            modeLabel.setText(localize("kTakeAwayShoppingCarCellPickupKey"));
        }
        refreshPrices();
    }

    /**
     * Takeout carts save delivery, invoice and remark into the cart info before leaving, so the
     * container handed back carries them.
     */
    @Override
    public void onBackPressed() {
        if (orderType != WhereForm.Where_Form_Service
                && orderType != WhereForm.Where_Form_Queue) {
            if (dataContainer != null && dataContainer.getOrderCartInfo() != null) {
                dataContainer.getOrderCartInfo().deliveryWay = priceIndex == 0 ? 0 : 1;
                dataContainer.getOrderCartInfo().isInvoicing = invoiceCheckBox.isChecked() ? 1 : 0;
                dataContainer.getOrderCartInfo().remark = remarkEdit.getText().toString();
            }
        }
        finishAfterSubmit = false;
        finishWithResult();
    }

    /**
     * Asks whether to leave. CartDialogClickListener handles the choice.
     */
    private void showQuitDialog() {
        final CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(this, 85);
        dialog.setClickListener(new CartDialogClickListener(this));
        dialog.show(getSupportFragmentManager(), "QUIT_Order_Cart_ALTER_DIALOG");
    }

    /**
     * Sends the queue or service order with delivery 0 or 1, the invoice flag, the remark, the
     * takeout status and the flattened dishes. A JSONException is printed and the method returns.
     */
    final void submitOrderRequest() {
        try {
            submitOrder(
                    priceIndex == 0 ? 0 : 1,
                    invoiceCheckBox.isChecked() ? 1 : 0,
                    remarkEdit.getText().toString(),
                    dataContainer.getTakeoutStatus(),
                    flattenOrderedList(orderedItems));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * From the list, leaving asks for confirmation only when isQueueMode reports changes. Other
     * origins hand back the container and count with RESULT_OK when cart info exists. Without cart
     * info, no result is set and the activity finishes with Android's default canceled result.
     */
    private void finishWithResult() {
        if (orderType == WhereForm.WHERE_FORM_LIST) {
            if (isQueueMode()) {
                showQuitDialog();
            } else {
                finish();
            }
        } else {
            if (dataContainer != null && dataContainer.getOrderCartInfo() != null) {
                Intent data = new Intent();
                data.putExtra("DataContainer", dataContainer);
                data.putExtra("Count", itemCount);
                setResult(RESULT_OK, data);
            }
            finish();
        }
    }

    /**
     * True only for a cart opened from the list.
     */
    @Override
    public boolean isCartPage() {
        return orderType == WhereForm.WHERE_FORM_LIST;
    }

    // Stores the current remark, invoice and delivery choices, then reports whether they or the dishes differ from the originals
    @Override
    public boolean isQueueMode() {
        // For queue and service carts, invoicing and deliveryWay stay -1, so they match only while
        // the originals still hold their initial -1.
        String remark = null;
        int invoicing = -1;
        int deliveryWay = -1;
        boolean isModified = true;
        if (dataContainer != null && dataContainer.getOrderCartInfo() != null) {
            OrderMenuItems.OrderCartInfo cartInfo = dataContainer
                    .getOrderCartInfo();
            remark = remarkEdit.getText().toString();
            cartInfo.remark = remark;
            if (orderType != WhereForm.Where_Form_Queue
                    && orderType != WhereForm.Where_Form_Service) {
                cartInfo.isInvoicing = invoiceCheckBox
                        .isChecked() ? 1 : 0;
                invoicing = cartInfo.isInvoicing;
                cartInfo.deliveryWay = priceIndex == 0 ? 0 : 1;
                deliveryWay = cartInfo.deliveryWay;
            }
        }
        if (CommonUtils.isStringEqual(originalRemark, remark)
                && invoicing == originalInvoicing
                && deliveryWay == originalDeliveryWay) {
            ArrayList<CookbookItem> orderedListCopy = flattenOrderedList(orderedItems);
            ArrayList<CookbookItem> originalOrderedList = flattenOrderedList(orderedItemsSnapshot);
            // If either the current or the snapshot list is null, the dishes count as unchanged.
            // Otherwise isSameDishesQuantity compares the two flattened lists.
            if (orderedItems == null
                    || orderedItemsSnapshot == null
                    || isSameDishesQuantity(orderedListCopy,
                    originalOrderedList)) {
                isModified = false;
            }
        }
        return isModified;
    }

    /**
     * Hides the menu of the fragment returned by getOverlayFragment.
     */
    @Override
    public void onOrderSubmitted() {
        getOverlayFragment().hideMenu();
    }

    /**
     * Sets finishAfterSubmit, where both back paths clear it, and shows the quit dialog.
     */
    @Override
    public void onItemsChanged() {
        finishAfterSubmit = true;
        showQuitDialog();
    }

}
