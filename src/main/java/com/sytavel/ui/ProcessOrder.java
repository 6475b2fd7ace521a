/*
 * Order-confirmation screen that takes a cart from Intent extras, lets the guest pick a delivery
 * address or pickup, a day, a time slot and payment split, then checks the input and posts the
 * order as JSON. onCreate copies the extras into fields and calls initViews, which picks delivery
 * or pickup info and the address; showGuestInfo then builds the payment view and the day/time
 * options and preselects the first slot. The selection lives in mGuestAddress, mSelectedDay,
 * mSelectedDate and mAsapFlag, which onClick, the picker and address listeners, and buildOrderJson
 * all share. Submitting runs onClick's checks, then fetchDeliveryTimes for delivery or
 * submitOrderIfValid for pickup, ending in submitOrder. Results from the address editor and other
 * screens return through onActivityResult and may restart submission.
 */
package com.sytavel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavel.ActivityStack;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.ui.models.AddressItem;
import com.sytavel.ui.models.CheckedModel;
import com.sytavel.ui.models.CookbookItem;
import com.sytavel.ui.models.CookbookItem.PackageItem;
import com.sytavel.ui.models.CookbookItem.SubMenuItem;
import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.ui.models.OrderMenuItems.CouponInfo;
import com.sytavel.ui.models.OrderMenuItems.EcounpItem;
import com.sytavel.ui.models.OrderMenuItems.PaymentType;
import com.sytavel.ui.models.OrderMenuItems.TakeOutData;
import com.sytavel.ui.models.TakeOutNetBuider;
import com.sytavel.ui.models.orderFormInfo;
import com.sytavel.ui.ordercart.AddressAdapter;
import com.sytavel.ui.setting.SettingEditActivity;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.PriceFormatter;
import com.sytavel.util.RsaSigner;
import com.sytavel.util.UserPrefs;
import com.sytavel.view.PayMethedView;
import com.sytavel.widget.CheckAlterDialog;
import com.sytavel.widget.ShowPickDialog;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login-gated order activity; its onClick dispatches on the clicked view's id, so a view only
 * reacts here if its id matches one of the cases.
 */
public class ProcessOrder extends AccountCheckBase implements View.OnClickListener
{
    /**
     * 0 means delivery to an address and 1 means self pickup, set in initViews from the
     * "orderType" extra; it is sent as deliveryWay and passed to every dish price getter so each
     * dish is priced for that mode.
     */
    private int mDeliveryWay = 0;
    /**
     * Shows the selected day, even though the view id it is bound to reads as an address field.
     */
    TextView mDateText;
    /**
     * Shows the selected time slot text or the localized as-soon-as-possible label.
     */
    TextView mTimeText;
    /**
     * Read for isSpyTakeout when the order is built, and handed back to the caller only when
     * finishWithResult gets 2.
     */
    OrderMenuItems.DataContainer mDataContainer;
    /**
     * Holds guest info, saved addresses, payment types and both delivery and pickup info; replaced
     * whole when the address editor returns with request code 50.
     */
    OrderMenuItems.TakeOutData mTakeOutData;
    private TextView mShopNameText;
    private TextView mGuestNameText;
    private TextView mGuestPhoneText;
    private LinearLayout mPaymentContainer;
    /**
     * Created in initPaymentView; its total must match mPrice before submitting, and its method
     * list becomes the paymentType array.
     */
    private PayMethedView mPaymentView;
    private CheckBox mPickupCheckBox;
    private ListView mAddressListView;
    private AddressAdapter mAddressAdapter;
    private TextView mPaymentDescText;
    private View mDateRow;
    private View mTimeRow;
    private LinearLayout mPaymentDescRow;
    /**
     * The dishes sent as the "dishes" array in buildOrderJson.
     */
    private ArrayList<CookbookItem> mOrderedList;
    /**
     * Sent only when isUsesuccessful is true and couponNumber is non-empty; replaced by a coupon
     * result on request code 0.
     */
    private OrderMenuItems.CouponInfo mCouponInfo;
    private Button mSubmitButton;
    private View mAddressRow;
    private TextView mOrderTitle;
    private String mShopName;
    /**
     * Order amount from the "Price" extra; it seeds PayMethedView and is compared with the payment
     * total on submit.
     */
    private double mPrice;
    private double mDiscount;
    /**
     * Sent unchanged as takeoutCarryfeeMoney.
     */
    private double mTakeoutCarryFee;
    private String mShopId;
    private String mRemark;
    private String mCartId;
    private String mMoneyType;
    /**
     * The same array object as the time list from mTakeoutInfo, not a copy; prepareTimeOptions
     * fills each element's time value in place.
     */
    private orderFormInfo.Datetime[] mDateOptions;

    /**
     * Sent unchanged as isInvoicing, 0 unless the caller passes "isInvoicing".
     */
    private int mIsInvoicing = 0;
    /**
     * Pickup or delivery info chosen in initViews; if it is null the screen finishes at once.
     */
    OrderMenuItems.TakeoutInfo mTakeoutInfo;
    /**
     * Time slots of the currently selected day, shown by the time picker.
     */
    orderFormInfo.Datetime[] mTimeOptions;
    /**
     * Text of the chosen address from AddressItem.toString; it must be non-empty before a delivery
     * order is sent, while pickup orders may leave it null.
     */
    String mGuestAddress;
    String mOrderId;
    String extraText;
    ArrayList<OrderMenuItems.OrderMenuItem> mOrderMenuItems;

    /**
     * Self reference used wherever a Context or Activity is needed for dialogs and intents.
     */
    ProcessOrder mActivity;

    // 用户选择时间的变量
    String mSelectedDay;
    /**
     * Holds the chosen slot's text, not a calendar date; mSelectedDay above holds the chosen day's
     * value.
     */
    String mSelectedDate;
    /**
     * "1" when the synthetic as-soon-as-possible slot is chosen, otherwise null; it drops the time
     * from takeoutTime and sets takeoutRoom to 1.
     */
    String mAsapFlag;
    /**
     * Receives what 9 with the coupon message and what 8 from onActivityResult.
     */
    Handler mMessageHandler = new ProcessOrderHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        mActivity = this;
        // Every extra is read before initViews because that method and everything it calls depend
        // on these fields.
        mCouponInfo = (OrderMenuItems.CouponInfo) getIntent().getSerializableExtra("CouponInfo");
        mShopName = getIntent().getStringExtra("shopName");
        mShopId = getIntent().getStringExtra("shopId");
        mRemark = getIntent().getStringExtra("remark");
        mCartId = getIntent().getStringExtra("cartId");
        mMoneyType = getIntent().getStringExtra("moneyType");
        mPrice = getIntent().getDoubleExtra("Price", 0);
        mDiscount = getIntent().getDoubleExtra("discount",0);
        // A discount of exactly 1.0 is stored as 0, so the order sends 0 instead of 1.0; any other
        // value passes through unchanged.
        if(mDiscount == 1.0){
            mDiscount = 0;
        }
        mTakeoutCarryFee=getIntent().getDoubleExtra("takeoutCarryfeeMoney",0);
        mIsInvoicing = getIntent().getIntExtra("isInvoicing", 0);
        mTakeOutData = (OrderMenuItems.TakeOutData) getIntent().getSerializableExtra("TakeOutData");
        mOrderedList = (ArrayList<CookbookItem>) getIntent().getSerializableExtra("OrderedList");
        mDataContainer = (OrderMenuItems.DataContainer) getIntent().getSerializableExtra("DataContainer");
        // Must run after the extras are read: it dereferences mTakeOutData and uses mShopName.
        initViews();
    }

    @Override
    public void initViews() {
        // Binds views, fills the localized labels, picks delivery or pickup from the "orderType"
        // extra, and either finishes the screen or shows guest info.
        mOrderTitle = findViewById(R.id.title_bar_name);
        mDateText = findViewById(R.id.setting_address_tv);
        mTimeText = findViewById(R.id.setting_create_date_tv);
        mShopNameText = findViewById(R.id.order_food_store_name_tv);
        mGuestNameText = findViewById(R.id.order_guest_name_tv);
        mGuestPhoneText = findViewById(R.id.order_guest_phone_tv);
        mPaymentDescText = findViewById(R.id.order_edit_note);
        mAddressListView = findViewById(R.id.address_list_v);
        mPaymentContainer = findViewById(R.id.event_content_layout);
        mPaymentDescRow = findViewById(R.id.pay_type_row);

        mPickupCheckBox = findViewById(R.id.send_or_pickup_tv);
        mAddressRow = findViewById(R.id.address_row);
        mDateRow = findViewById(R.id.event_date_layout);
        mTimeRow = findViewById(R.id.order_time_row);

        ((TextView)findViewById(R.id.address_title)).setText(localize("kTakeAwaySubmitOrderViewControllerRoomAddreessKey"));
        ((TextView)findViewById(R.id.setting_address_title)).setText(localize("preorderDate"));
        ((TextView)findViewById(R.id.setting_create_date_title)).setText(localize("preorderDatetime"));
        ((TextView)findViewById(R.id.event_title)).setText(localize("kTakeAwaySubmitOrderViewControllerPaymentTypeKey"));
        ((TextView)findViewById(R.id.shop_order_note)).setText(localizeAll(new String[] { "note", "：" }));
        ((Button)findViewById(R.id.edit_address_btn)).setText(localize("kTakeAwaySubmitOrderViewControllerEditAddressKey"));

        mSubmitButton = findViewById(R.id.preference_btn);
        // The submit label is split over two lines by a break after its second character, so
        // "ABCD" becomes "AB\nCD"; insert at offset 2 needs a label of at least two characters.
        StringBuffer sb = new StringBuffer(localize("kTakeAwaySubmitOrderViewControllercommitOrderKey"));
        sb.insert(2, "\n");
        mSubmitButton.setText(sb);
        mShopNameText.setText(mShopName);
        mOrderTitle.setText(localize("shoppingCarDetailViewControllerOrder"));

        // Only 1 selects pickup; 0, a missing extra or any other value selects delivery.
        int takeOutStatus = getIntent().getIntExtra("orderType", 0);
        if (takeOutStatus == 1) {
            mDeliveryWay = 1;
            // Pickup uses the self-pickup time and business-hours info, and the address row stays
            // in its layout state.
            mTakeoutInfo = mTakeOutData.getTakeoutSelf();
            mPickupCheckBox.setText(localize("kTakeAwayShoppingCarCellPickupKey"));
        } else {
            mDeliveryWay = 0;
            mPickupCheckBox.setText(localize("kTakeAwayShoppingCarCellRoomKey"));
            // Delivery uses the delivery time info, and the saved addresses decide mGuestAddress.
            mTakeoutInfo = mTakeOutData.getTakeout();
            // 外卖模式（含地址）
            if (mTakeOutData.getOrderAddress() != null && mTakeOutData.getOrderAddress().size() > 0) {
                mAddressAdapter = new AddressAdapter(this, mTakeOutData.getOrderAddress());
                // Uses the last checked address; if none is checked, the first saved address is
                // marked checked and used, so a non-empty address list always yields an address.
                chooseDefaultAddress();
                if (TextUtils.isEmpty(mGuestAddress)) {
                    AddressItem firstItem = mTakeOutData.getOrderAddress().get(0);
                    firstItem.setChecked(1);
                    mGuestAddress = firstItem.toString();
                }
                mAddressListView.setAdapter(mAddressAdapter);
                // The select listener is attached after the adapter is set, so picking an address
                // in the list updates the selection through ProcessOrderAddressSelectListener.
                mAddressAdapter.setListener(new ProcessOrderAddressSelectListener(this));
            }
            // The address row is shown only for delivery.
            mAddressRow.setVisibility(View.VISIBLE);
        }

        // Ends the screen without a result when the user is not logged in or guest, take-out or
        // time info is missing, because showGuestInfo and later steps dereference all of them.
        if (!UserPrefs.isLoggedIn() || mTakeOutData == null || mTakeOutData.getGuestInfo() == null
                || mTakeoutInfo == null) {
            finish();
        } else {
            showGuestInfo();
        }
    }

    /**
     * Clears mGuestAddress and scans every saved address; no early break, so the last checked one
     * wins: with items 0 and 2 checked, item 2's text is kept, and with none checked the field
     * stays null.
     */
    private void chooseDefaultAddress() {
        mGuestAddress = null;
        if (mTakeOutData.getOrderAddress() != null && mTakeOutData.getOrderAddress().size() > 0) {
            for (AddressItem addressItem : mTakeOutData.getOrderAddress()) {
                if (addressItem.isChecked()) {
                    mGuestAddress = addressItem.toString();
                }
            }
        }
    }

    /**
     * Saves the guest name as the nickname, shows name and phone, builds the payment view, then
     * prepares and preselects the time options.
     */
    private void showGuestInfo() {
        UserPrefs.setNickname(mTakeOutData.getGuestInfo().getGuestName());
        mGuestNameText.setText(localize("kTakeAwaySubmitOrderCellUserNameKey")+mTakeOutData.getGuestInfo().getGuestName());
        mGuestPhoneText.setText(localize("kTakeAwaySubmitOrderCellUserPhoneNumKey")+mTakeOutData.getGuestInfo().getGuestPhone());
        initPaymentView();
        // Must run before the block below, which reads mDateOptions and each day's time value set
        // here.
        prepareTimeOptions(mTakeoutInfo.getTimeList());
        if (mTakeoutInfo.getTimeList() != null && mTakeoutInfo.getTimeList().length != 0) {
            // Defaults to the first day and that day's first slot, so a valid selection exists
            // before the user opens a picker.
            mSelectedDay = mDateOptions[0].getValue();
            mTimeOptions = mDateOptions[0].getTimeValue();
            orderFormInfo.Datetime tempTime = mTimeOptions[0];
            // Only the synthetic option built in prepareTimeOptions uses id "1", so the flag is
            // set when today's delivery list leads with it.
            mAsapFlag = "1".equals(tempTime.getId()) ? "1" : null;
            mSelectedDate = tempTime.getDate();
            mDateText.setText(mSelectedDay);
            mTimeText.setText(mSelectedDate);
        } else {
            // With no time list both picker rows are hidden, explanatory text is shown in their
            // place, and submit is disabled so no order can be sent from this state.
            mDateRow.setVisibility(View.GONE);
            mTimeRow.setVisibility(View.GONE);
            String date = mDeliveryWay == 1 ? localize("kTakeAwayNoTakeAwayDate") : localize("kTakeAwayNoTakeSelfDate");
            String time = mDeliveryWay == 1 ? localize("kTakeAwayNoTakeAwayTime") : localize("kTakeAwayNoTakeSelfTime");
            mDateText.setText(date);
            mTimeText.setText(time);
            mSubmitButton.setEnabled(false);
        }

    }

    /**
     * Adds a PayMethedView seeded with the payment types, currency text and order price, and shows
     * the payment description row only when a description exists.
     */
    private void initPaymentView() {
        // 配置支付方式
        mPaymentView = new PayMethedView(this, getSupportFragmentManager(),
                mTakeOutData.paymentType, mMoneyType, mPrice);
        mPaymentContainer.addView(mPaymentView);
        if (!TextUtils.isEmpty(mTakeOutData.paymentDesc)) {
            mPaymentDescRow.setVisibility(View.VISIBLE);
            mPaymentDescText.setText(mTakeOutData.paymentDesc);
        } else {
            mPaymentDescRow.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the day row, time row, address edit, submit and back clicks by view id.
     */
    @Override
    public void onClick(View v) {
        // 选择日期
        boolean isValid = true;
        String errorMessage = null;
        switch (v.getId()) {
            // Day row: opens a picker over mDateOptions with the current day marked; with no time
            // list it shows business hours instead, and with no take-out info a no-data alert.
            case R.id.setting_address_row_root:
                if (mTakeoutInfo != null) {
                    if (mTakeoutInfo.getTimeList() != null
                            && mTakeoutInfo.getTimeList().length != 0) {
                        if (mDateOptions != null) {
                            ShowPickDialog dateDialog = new ShowPickDialog();
                            // ProcessOrderDatetimeListener receives the picked day; each day
                            // object already carries its slot list from prepareTimeOptions.
                            dateDialog.setPickListener(new ProcessOrderDatetimeListener(this));
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArray("pick", mDateOptions);
                            bundle.putString("sortID", mSelectedDay);
                            bundle.putString("title", localize("preorderDate"));
                            dateDialog.setArguments(bundle);
                            dateDialog.show(getSupportFragmentManager(), "ShowShopTypeDialog");
                        } else {
                            CheckAlterDialog.showAlterDialog(mActivity, getSupportFragmentManager(),
                                    localize("kTakeAwaySubmitOrderViewControllerChooseDateKey"));
                        }
                    } else {
                        showBusinessHoursDialog();
                    }
                } else {
                    CheckAlterDialog.showAlterDialog(mActivity, getSupportFragmentManager(), localize("noData"));
                }
                break;

            // Time row: opens a picker over the current day's slots; the marker is the
            // as-soon-as-possible label when that slot is selected, since that label is the
            // synthetic option's display text.
            case R.id.setting_create_date_row_root:
                if (mTakeoutInfo != null) {
                    if (mTakeoutInfo.getTimeList() != null
                            && mTakeoutInfo.getTimeList().length != 0) {
                        if (mTimeOptions != null) {
                            ShowPickDialog timeDialog = new ShowPickDialog();
                            timeDialog.setPickListener(new ProcessOrderDateListener(this));
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArray("pick", mTimeOptions);
                            bundle.putString("title", localize("preorderDate"));
                            bundle.putString("sortID", "1".equals(mAsapFlag) ? localize("asSoonAsPossibleDelivery") : mSelectedDate);
                            timeDialog.setArguments(bundle);
                            timeDialog.show(getSupportFragmentManager(), "ShowShopTypeDialog");
                        } else {
                            CheckAlterDialog.showAlterDialog(mActivity, getSupportFragmentManager(),
                                    localize("kTakeAwaySubmitOrderViewControllerChooseDateKey"));
                        }
                    } else {
                        showBusinessHoursDialog();
                    }
                } else {
                    CheckAlterDialog.showAlterDialog(mActivity, getSupportFragmentManager(), localize("noData"));
                }
                break;

            // Opens the address editor with request code 50; onActivityResult replaces
            // mTakeOutData and the address list when it returns.
            case R.id.edit_address_btn:
                Intent it = new Intent();
                it.putExtra("TakeOutData", mTakeOutData);
                it.putExtra("WhereForm", WhereForm.Where_Form_Inventory);
                it.setClass(mActivity, SettingEditActivity.class);
                startActivityForResult(it, 50);
                break;

            // Checks in order: an address for delivery, a day, a time, then the payment total
            // against mPrice; the first failure becomes the alert text.
            case R.id.preference_btn:
                if (TextUtils.isEmpty(mGuestAddress) && mDeliveryWay == 0) {
                    isValid = false;
                    errorMessage = localizeAll(new String[] { "select", "settingEditAccountInfoViewControllerAddressKey" });
                } else if (mSelectedDay != null && !TextUtils.isEmpty(mSelectedDay)) {
                    // 判断时间
                    if (!TextUtils.isEmpty(mSelectedDate)) {
                        // Both amounts go through PriceFormatter and the strings are compared, so
                        // any two amounts that format the same count as equal.
                        if (mPaymentView != null
                                && PriceFormatter.format(mPrice).equals(
                                PriceFormatter.format(mPaymentView.getTotalPrice()))) {
                            isValid = true;
                        } else {
                            isValid = false;
                            // The mismatch message quotes the payment and order-amount labels and
                            // shows the expected amount as currency text plus the formatted
                            // mPrice.
                            errorMessage = new StringBuffer()
                                    .append("“")
                                    .append(localize("kTakeAwaySubmitOrderCellPaymentMoneyKey"))
                                    .append("”")
                                    .append(localize("kTakeAwaySubmitOrderCellWithKey"))
                                    .append("“")
                                    .append(localize("kTakeAwaySubmitOrderCellPaymentOrderMoneyKey"))
                                    .append(mMoneyType + PriceFormatter.format(mPrice))
                                    .append("”")
                                    .append(localize("kTakeAwaySubmitOrderCellPaymentMoneyNotEqualKey"))
                                    .toString();
                        }
                    } else {
                        isValid = false;
                        errorMessage = localize("kTakeAwaySubmitOrderViewControllerChooseTimeKey");
                    }

                } else {
                    isValid = false;
                    errorMessage = localize("kTakeAwaySubmitOrderViewControllerChooseDateKey");
                }
                // Valid delivery orders first run the server check in fetchDeliveryTimes; pickup
                // orders go straight to submitOrderIfValid.
                if (isValid) {
                    if (mDeliveryWay == 0) {
                        fetchDeliveryTimes();
                    } else {
                        submitOrderIfValid();
                    }

                } else {
                    CheckAlterDialog.showAlterDialog(mActivity, getSupportFragmentManager(),
                            errorMessage);
                }
                break;
            // Back in the title bar returns the same result as the system back key.
            case R.id.title_bar_back_button:
                finishWithResult(0);
                break;
            default:
                break;
        }
    }

    /**
     * Shows one alert listing the business hours after a localized prefix; nothing is shown when
     * the hours list is null or empty.
     */
    void showBusinessHoursDialog() {
        StringBuffer str = new StringBuffer();
        // The prefix follows isTakeoutSelf on mTakeOutData, not mDeliveryWay.
        str.append(mTakeOutData.isTakeoutSelf() ? localizeAll(new String[] {"kTakeAwayShoppingCarCellDeliveryTimeKey","：" }) :
                localizeAll(new String[] {"kTakeAwayShoppingCarCellPickupTimeKey", "：" }));
        if (mTakeoutInfo.getBusinessHours() != null
                && mTakeoutInfo.getBusinessHours().size() > 0) {
            if (mTakeoutInfo.getBusinessHours().size() == 1) {
                str.append(mTakeoutInfo.getBusinessHours().get(0));
            } else {
                // Hours are joined with commas and no trailing comma: ["10:00-14:00",
                // "17:00-21:00"] gives "10:00-14:00,17:00-21:00", the same form the one-item
                // branch yields for a single entry.
                int size = mTakeoutInfo.getBusinessHours().size();
                for (int i = 0; i < size; i++) {
                    str.append(mTakeoutInfo.getBusinessHours().get(i));
                    if (i != size - 1) {
                        str.append(",");
                    }
                }
            }
            CheckAlterDialog alterDialog = CheckAlterDialog.createAlterDialog(mActivity, 145, str.toString());
            alterDialog.show(getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
        }

    }

    /**
     * Builds each day's selectable slots from its string time list and stores them on that day;
     * with a null array it returns early and mDateOptions stays unset.
     */
    private void prepareTimeOptions(orderFormInfo.Datetime[] times) {
        // 没有可选日期时不生成时间选项
        if (times == null) {
            return;
        }
        int timesLength = times.length;
        orderFormInfo.Datetime[] dates = times;
        // Aliases the given array, so the slots set below are visible through mDateOptions and
        // through mTakeoutInfo's time list.
        mDateOptions = dates;
        for (int i = 0; i < timesLength; i++) {
            ArrayList<String> timeList = times[i].getTimeList();
            // 判断是否需要增加立即送达选项
            boolean isShowToday = false;
            // Only delivery mode checks for today; short-circuiting means getTakeout is never
            // called for pickup.
            if (mDeliveryWay == 0
                    && CommonUtils.isStringEqual(times[i].getDate(), mTakeOutData.getTakeout()
                    .getCurrentDay())) {
                isShowToday = true;
            }
            int timeListLength = timeList.size();
            // 如果有立即外卖，长度+1
            int listSize = isShowToday ? timeListLength + 1 : timeListLength;
            orderFormInfo.Datetime[] timeOptions = new orderFormInfo.Datetime[listSize];
            for (int j = 0; j < timeListLength; j++) {
                // 生成默认立即选项
                if (j == 0 && isShowToday) {
                    // The synthetic slot gets id "1", which showGuestInfo and the listeners test
                    // to set mAsapFlag.
                    timeOptions[j] = new orderFormInfo.Datetime("1", localize("asSoonAsPossibleDelivery"), 0);
                }
                // Real slots shift one place to the right when the leading slot exists, keeping
                // their original order.
                int flag = isShowToday ? j + 1 : j;
                timeOptions[flag] = new orderFormInfo.Datetime(timeList.get(j), 0);
            }
            // Stored on the day object so switching day can read that day's slots with
            // getTimeValue.
            times[i].setTimeValue(timeOptions);
        }
    }

    /**
     * Posts shopId, type 0 and the chosen address to the order-check URL; ProcessOrderNetCallback
     * handles the reply.
     */
    private void fetchDeliveryTimes() {
        try {
            ApiRequest<TakeOutNetBuider> netRunner = new ApiRequest<TakeOutNetBuider>(this);
            JSONObject jObject = new JSONObject();
            jObject.put("shopId", mShopId);
            jObject.put("type", 0);
            jObject.put("orderaddress", mGuestAddress);

            netRunner.send(ApiUrls.checkOrderUrl, jObject,
                    TakeOutNetBuider.class);

            netRunner.setCallback(new ProcessOrderNetCallback(this));
        } catch (JSONException e1) {
            // A JSONException while filling the body skips the send, so no request or callback
            // happens.
            e1.printStackTrace();
        }
    }

    /**
     * Repeats the address and time checks because it is also reached from onActivityResult and the
     * login and binding hooks, which skip onClick's checks; it does not compare the payment total
     * again.
     */
    public void submitOrderIfValid() {
        // 下单前进行的检查
        if (TextUtils.isEmpty(mGuestAddress) && mDeliveryWay == 0) {
            // The number passed to createAlterDialog is used as it stands in every alert of this
            // kind in this class.
            CheckAlterDialog alterDialog = CheckAlterDialog.createAlterDialog(mActivity, 145, localizeAll(new String[] {
                    "select",
                    "settingEditAccountInfoViewControllerAddressKey" }));
            alterDialog.show(getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
        } else if (TextUtils.isEmpty(mSelectedDate)) {
            CheckAlterDialog alterDialog = CheckAlterDialog.createAlterDialog(mActivity, 145, localize("kTakeAwaySubmitOrderViewControllerChooseTimeKey"));
            alterDialog.show(getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
        } else {
            submitOrder();
        }
    }

    /**
     * Sends the body from buildOrderJson to the save URL, with ProcessOrderCookbookParser parsing
     * the response and ProcessOrderPayCallback handling the result.
     */
    private void submitOrder() {
        ApiRequest<TakeOutNetBuider> mNetRunner = new ApiRequest<TakeOutNetBuider>(this);
        mNetRunner.setParseCallback(new ProcessOrderCookbookParser(this));

        mNetRunner.send(ApiUrls.saveTakeoutUrl,buildOrderJson(), TakeOutNetBuider.class);

        mNetRunner.setCallback(new ProcessOrderPayCallback(this));
    }

    /**
     * Returns false when the package manager is null or getPackageInfo throws, which it does for a
     * package that is not installed; otherwise true.
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        PackageInfo info = null;
        try {
            if (context.getPackageManager() != null)
            info = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * True when any payment method in the view has the id stored by UserPrefs.getAlipayId; the
     * loop stops at the first match and an empty list gives false.
     */
    final boolean hasMatchingPayType() {
        boolean isAlipay = false;
        for (PaymentType type : mPaymentView.getPayMethedList()) {
            if (type.getId().equals(UserPrefs.getAlipayId())) {
                isAlipay = true;
                break;
            }
        }
        return isAlipay;
    }

    /**
     * Builds the order request body from the selection fields, guest info, payment split, coupons
     * and dishes; a JSONException stops filling and the partly filled object is returned.
     */
    private JSONObject buildOrderJson() {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("shopId", mShopId);

            // cartId is sent only when the caller passed a non-empty one.
            if (!TextUtils.isEmpty(mCartId)) {
                jObject.put("cartId", mCartId);
            }
            jObject.put("guestPhone", UserPrefs.getBindingPhone());
            jObject.put("guestName", mTakeOutData.getGuestInfo().getGuestName());
            jObject.put("guestSex", mTakeOutData.getGuestInfo().getGuestSex());
            // With as-soon-as-possible the day is sent alone, otherwise day, a space and the slot:
            // day "Mon" and slot "12:30" give "Mon 12:30", while the as-soon-as-possible slot
            // gives "Mon".
            jObject.put("takeoutTime", mSelectedDay
                    + (TextUtils.isEmpty(mAsapFlag) ? " " + mSelectedDate : ""));
            jObject.put("guestAddress", mGuestAddress);
            jObject.put("discount", mDiscount);
            jObject.put("isSpyTakeout", mDataContainer.isSpyTakeout);
            jObject.put("isInvoicing", mIsInvoicing);
            jObject.put("remark", mRemark);

            // 外卖费,是否立即外卖
            jObject.put("takeoutCarryfeeMoney", mTakeoutCarryFee);
            // 1 only when the as-soon-as-possible slot is selected, matching the takeoutTime form
            // above.
            jObject.put("takeoutRoom", TextUtils.isEmpty(mAsapFlag) ? 0 : 1);
            jObject.put("deliveryWay", mDeliveryWay);
            // Each payment method is sent with its id, display name and the amount assigned to it
            // in the payment view.
            if (mPaymentView != null) {
                JSONArray array = new JSONArray();
                for (PaymentType paymentType : mPaymentView.getPayMethedList()) {
                    JSONObject payObject = new JSONObject();
                    payObject.put("payId", paymentType.getId());
                    payObject.put("payName", paymentType.getValue());
                    payObject.put("money", paymentType.money);
                    array.put(payObject);
                }
                jObject.put("paymentType", array);
            }

            if (mCouponInfo != null && mCouponInfo.isUsesuccessful()
                    && !TextUtils.isEmpty(mCouponInfo.couponNumber)) {
                jObject.put("couponNumber", mCouponInfo.couponNumber);
                jObject.put("couponNumberType", mCouponInfo.type);
            }

            // 已选中的电子券
            if (mTakeOutData.getGuestInfo() != null && mTakeOutData.getGuestInfo().isEcounponActive()) {
                JSONArray array = new JSONArray();
                for (EcounpItem item : mTakeOutData.getGuestInfo().getEcounps().getIsActiveList()) {
                    if (item.isSelected()) {
                        array.put(item.ecounpId);
                    }
                }
                jObject.put("ecounpIds", array);
            }

            if (mOrderedList != null && mOrderedList.size() > 0) {
                JSONArray dishes = new JSONArray();
                for (CookbookItem orderedItem : mOrderedList) {
                    JSONObject orderItem = new JSONObject();
                    orderItem.put("dishesId", orderedItem.getDishesId());
                    orderItem.put("dishesName", orderedItem.getDishesName());
                    orderItem.put("quantity", orderedItem.getQuantity());
                    // Multi-style dishes use the selected style's unit price and original price;
                    // others use the dish's total price for the current delivery mode.
                    if (orderedItem.isMoreStyle()) {
                        orderItem.put("currentPrice",
                                orderedItem.getMoreStylePriceByIndex().getPrice(mDeliveryWay));
                        orderItem.put("originalPrice",
                                orderedItem.getMoreStylePriceByIndex().getOriginPrice(mDeliveryWay));
                        orderItem.put("currentStyle", orderedItem.getMoreStylePriceByIndex()
                                .getStyle());
                        // The style index is sent 1-based, so a local index 0 goes out as 1.
                        orderItem.put("currentStyleIndex", orderedItem.currentStyleIndex + 1);
                    } else {
                        orderItem.put("currentPrice", orderedItem.getToatlPrice(mDeliveryWay));

                        orderItem.put("originalPrice",
                                orderedItem.getToatlOriginPrice(mDeliveryWay));
                        orderItem.put("currentStyle", orderedItem.getPrice().getStyle());
                        orderItem.put("currentStyleIndex", orderedItem.currentStyleIndex + 1);
                    }
                    orderItem.put("discount", orderedItem.getDishesCode());
                    orderItem.put("isPackage", orderedItem.getIsPackage());
                    orderItem.put("isMoreStyle", orderedItem.getIsMoreStyle());
                    orderItem.put("packfee", orderedItem.getPackfee());
                    // 添加到订单的规格组装一个JSONObject
                    JSONObject price = new JSONObject();
                    // The price object always comes from getMoreStylePriceByIndex, for
                    // single-style dishes too.
                    price.put("style", orderedItem.getMoreStylePriceByIndex().style);
                    price.put("price", orderedItem.getMoreStylePriceByIndex().price);
                    price.put("price2", orderedItem.getMoreStylePriceByIndex().price2);
                    price.put("promotePrice", orderedItem.getMoreStylePriceByIndex().promotePrice);
                    orderItem.put("price", price);

                    // Titles of checked remark options are joined with commas; the key is only
                    // added when at least one is checked.
                    if (orderedItem.getRemakItems() != null) {
                        StringBuffer sb = new StringBuffer();
                        int matchCount = orderedItem.getRemakItems().size();
                        for (int i = 0; i < matchCount; i++) {
                            CheckedModel model = orderedItem.getRemakItems().get(i);
                            if (model.isChecked == 1) {
                                sb.append(model.title);
                                sb.append(",");
                            }
                        }
                        // Checked "No onion" and "Spicy" build "No onion,Spicy," and the last
                        // character is dropped, giving "No onion,Spicy".
                        if (sb.length() > 0) {
                            // 存在备注内容，去除最后一个逗号后，保存备注
                            orderItem.put("remark", sb.subSequence(0, sb.length() - 1));
                        }
                    }

                    // 套餐内容
                    JSONArray packageItems = new JSONArray();
                    // packageItem is always present on a dish and stays an empty array unless the
                    // dish is a package.
                    if (orderedItem.getIsPackage() == 1) {
                        for (PackageItem items : orderedItem.getPackageData()) {
                            // 单个套餐
                            JSONObject pItem = new JSONObject();
                            pItem.put("pname", items.getPname());
                            pItem.put("pid", items.getPid());
                            pItem.put("isChoose", items.isChoose());
                            pItem.put("chooseNum", items.getChooseNum());

                            JSONArray pItems = new JSONArray();
                            for (SubMenuItem subItem : items.getSubList()) {
                                // 套餐子项目
                                JSONObject pSubItem = new JSONObject();
                                pSubItem.put("sname", subItem.getSname());
                                pSubItem.put("sid", subItem.getSid());
                                pSubItem.put("sprice", subItem.getSprice());
                                // When the group's isChoose is 0 every sub-item is sent as
                                // selected; otherwise the sub-item's own isChecked is sent.
                                pSubItem.put("isSelected",
                                        items.isChoose() == 0 ? 1 : subItem.isChecked);
                                pItems.put(pSubItem);
                            }
                            // Groups with no sub-items are left out of packageItem.
                            if (pItems.length() > 0) {
                                pItem.put("list", pItems);
                                packageItems.put(pItem);
                            }
                        }
                    }
                    orderItem.put("packageItem", packageItems);
                    dishes.put(orderItem);
                }
                jObject.put("dishes", dishes);
            }

        } catch (JSONException e) {
        }

        return jObject;
    }

    /**
     * Only RESULT_OK results are handled; request codes 50, 0, 48 and 51 each lead to a different
     * follow-up.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 50) {
                // 返回地址选择成功
                mTakeOutData = (TakeOutData) data.getSerializableExtra("TakeOutData");
                if (mTakeOutData.getOrderAddress() != null) {
                    if (mAddressAdapter == null) {
                        mAddressAdapter = new AddressAdapter(mActivity, mTakeOutData.getOrderAddress());
                    } else {
                        mAddressAdapter.setItems(mTakeOutData.getOrderAddress());
                    }
                    mAddressListView.setAdapter(mAddressAdapter);
                    mAddressAdapter.setListener(new ProcessOrderAddressSelectListener(this));
                }
                // Unlike initViews, no first-item fallback is applied here; if no address is
                // checked, mGuestAddress stays null and submit asks for an address.
                chooseDefaultAddress();
            } else if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
                // A coupon result with no coupon number goes on to submit once a phone is bound; a
                // real coupon instead posts its message as what 9 to the handler.
                mCouponInfo = (CouponInfo) data.getSerializableExtra("CouponInfo");
                if (mCouponInfo == null || TextUtils.isEmpty(mCouponInfo.couponNumber)) {
                    if (UserPrefs.isPhoneBound()) {
                        submitOrderIfValid();
                    }

                } else {
                    Message message = mMessageHandler.obtainMessage();
                    message.what = 9;
                    Bundle b = new Bundle();
                    b.putString("Message", mCouponInfo.couponMessage);
                    message.setData(b);
                    mMessageHandler.sendMessage(message);
                }
            } else if (requestCode == 48 && resultCode == Activity.RESULT_OK) {
                if (UserPrefs.isPhoneBound()) {
                    submitOrderIfValid();
                }
            } else if (requestCode == 51 && resultCode == Activity.RESULT_OK) {
                // Request code 51 only posts what 8 to the handler.
                mMessageHandler.sendEmptyMessage(8);
            }
        }
    }

    /**
     * Base-class hook run once phone binding is confirmed; it resumes submission with the current
     * selection.
     */
    @Override
    protected void onBindingConfirmed() {
        submitOrderIfValid();
    }

    /**
     * After login, submission resumes only when a phone is bound; otherwise the binding alert is
     * shown first.
     */
    @Override
    protected void onLoginConfirmed() {
        if (UserPrefs.isPhoneBound()) {
            submitOrderIfValid();
        } else {
            showBindingAlert();
        }
    }

    /**
     * Removes this screen from ActivityStack, finishes the Takeout and OrderCart screens, and
     * opens MyOrderMenu with clear-top and single-top flags before finishing itself.
     */
    final void gotoMyOrders() {
        ActivityStack.getInstance().removeActivity(this);
        ActivityStack.getInstance().finishActivity(Takeout.class);
        ActivityStack.getInstance().finishActivity(OrderCart.class);
        Intent it = new Intent();
        it.setClass(mActivity, MyOrderMenu.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        it.putExtra("FragmentTab", 8);
        startActivity(it);
        mActivity.finish();
    }

    /**
     * Always returns RESULT_OK with the current TakeOutData so the caller gets edited addresses; 1
     * also sets isClearCoupon, and 2 also returns mDataContainer.
     */
    void finishWithResult(int delta) {
        Intent it = new Intent();
        it.putExtra("TakeOutData", mTakeOutData);
        it.putExtra("isClearCoupon", delta == 1);
        if(delta == 2) {
            it.putExtra("DataContainer", mDataContainer);
        }
        setResult(Activity.RESULT_OK, it);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult(0);
    }

    /**
     * Builds the payment string, signs it with RsaSigner, appends the URL-encoded signature and
     * sign type, and starts PaymentThread with the result.
     */
    void startAlipayPay(String subject, String notifyUrl, String orderNumber, float price) {
        try {
            // 订单
            String orderInfo = buildPayInfo(subject,notifyUrl,orderNumber,price);

            // 对订单做RSA 签名
            String sign = RsaSigner.sign(orderInfo, "YOUR_RSA_PRIVATE_KEY");

            // 完整的符合支付宝参数规范的订单信息
            final String payInfo = orderInfo + "&sign=\"" + URLEncoder.encode(sign) + "\"&"
                    + getSignType();

            // Logged only once signing has succeeded; any exception in the block is printed and no
            // payment thread starts.
            Log.i("ExternalPartner", "start pay");
            // start the pay.
            final Thread payThread = new PaymentThread(this,payInfo);
            payThread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The coupon message is cleared whether or not the payment thread started.
        if (mCouponInfo != null) {
            mCouponInfo.couponMessage = "";
        }
    }

    /**
     * Appended after the signature, so it is not part of the signed text.
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Joins key="value" pairs with "&"; notify_url and return_url are URL-encoded, while subject
     * and body are inserted as given.
     */
    private String buildPayInfo(String subject,String notifyUrl, String orderNumber, float price) {
        StringBuilder orderInfo = new StringBuilder();
        orderInfo.append("partner=\"").append("YOUR_ALIPAY_PARTNER_ID").append("\"");
        orderInfo.append("&out_trade_no=\"").append(orderNumber).append("\"");
        orderInfo.append("&subject=\"").append(subject).append("\"");
        orderInfo.append("&body=\"").append(localize("spydoggy")).append("\"");
        // The float is written with Java's default formatting, so 12.5f appears as "12.5".
        orderInfo.append("&total_fee=\"").append(price).append("\"");
        orderInfo.append("&notify_url=\"").append(URLEncoder.encode(notifyUrl)).append("\"");

        // 接口名称， 固定值
        orderInfo.append("&service=\"mobile.securitypay.pay\"");

        // 参数编码，固定值
        orderInfo.append("&_input_charset=\"UTF-8").append("\"");

        // 支付宝处理完请求后，当前页面跳转的路径
        orderInfo.append("&return_url=\"").append(URLEncoder.encode("http://m.alipay.com"))
                .append("\"");

        // 支付类型，固定值
        orderInfo.append("&payment_type=\"1").append("\"");

        // Uses the same value as the partner field above.
        orderInfo.append("&seller_id=\"").append("YOUR_ALIPAY_PARTNER_ID").append("\"");

        // 设置未付款交易的超时时间
        orderInfo.append("&it_b_pay=\"1m");
        // Closes the quote opened with the timeout value; this is the last pair, so nothing
        // follows it.
        orderInfo.append("\"");
        return new String(orderInfo);
    }

}
