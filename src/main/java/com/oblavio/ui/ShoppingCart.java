/*
 * Shows the takeout cart for one shop and sends the user on to order confirmation. The launching
 * intent supplies the item count, subtotal, shop and a TakeOutOrder. The delivery or self-pickup
 * info chosen from that order goes into takeOutInfo, which refreshPrices and refreshDetails read
 * to fill the price, discount, carry-fee, coupon, minimum-charge, hours and notes views. Each data
 * operation restarts loader 1 with CartLoaderCallbacks, after first setting loadCondition to say
 * which request it is. Leaving or submitting first compares originalDishes with cartDishes; a
 * difference routes through the loader instead of acting at once. A Handler carries the close,
 * reload, five-second poll and alert messages.
 */
package com.oblavio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.oblavio.UIApplication;
import com.oblavio.entity.TakeOutOrder;
import com.oblavio.entity.TakeoutShopInfo;
import com.oblavio.ui.db.DatabaseHelper;
import com.oblavio.ui.model.DishInCart;
import com.oblavio.ui.model.DishRecord;
import com.oblavio.ui.model.OrderItemRecord;
import com.oblavio.ui.model.RemarkItem;
import com.oblavio.util.NetworkUtils;
import com.oblavio.util.PriceFormatter;
import com.oblavio.util.RequestType;
import com.oblavio.util.ToastUtils;
import com.oblavio.util.UserSession;
import com.oblavio.widget.AlertDialogBuilder;
import com.oblavio.widget.CheckBindingPhoneDialog;
import com.oblavio.widget.OrderedDishesView;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 外卖购物车
 */
public class ShoppingCart extends DbBaseActivity<DatabaseHelper> implements View.OnClickListener {

    Dao<RemarkItem, Integer> remarkDao;
    /**
     * Writes the merged quantity into the "quantity" column of DishRecord rows that match a
     * dishesId, one dish at a time, in saveDishes.
     */
    UpdateBuilder<DishRecord, String> quantityUpdate;
    /**
     * Removes OrderItemRecord rows for a dishesId whose merged quantity in saveDishes is zero.
     */
    DeleteBuilder<OrderItemRecord, String> cartDeleter;
    /**
     * Removes a DishInCart row matched by both dishesId and id when that cart entry's quantity is
     * zero.
     */
    DeleteBuilder<DishInCart, Integer> dishDeleter;
    Dao<DishRecord, String> quantityDao;
    /**
     * saveDishes uses it to update cart entries whose quantity is still above zero.
     */
    Dao<DishInCart, Integer> cartDishDao;
    Dao<OrderItemRecord, String> cartDao;

    /**
     * The list the dishes view edits and the list mergeDishes rewrites in place; it is compared
     * against originalDishes before leaving or submitting.
     */
    List<DishInCart> cartDishes;//点的菜
    /**
     * isSameDishes compares it position by position with cartDishes, by equals and by quantity, to
     * decide whether the cart changed.
     */
    List<DishInCart> originalDishes;//点的菜的原来的样式
    private String shopName;
    String shopId;

    /**
     * Read from the "TakeOutData" extra and passed on to SaveTakeoutOrder; a result from that
     * screen can replace it.
     */
    TakeOutOrder takeOutData;

    /**
     * Item count and subtotal come from the intent extras "quanlity" and "totalPrice" and are only
     * read after that.
     */
    private int quantity = 0;
    float totalPrice = 0;
    /**
     * refreshPrices copies carryFee and discount from takeOutInfo. discount counts as a real
     * discount only when strictly between 0 and 1 and is shown times ten, so 0.8 shows as 8.
     */
    float carryFee = 0;
    float discount = 0;

    /**
     * Set just before every restart of loader 1 so the callbacks know which request the restart is
     * for.
     */
    RequestType loadCondition = RequestType.TYPE_DEFAULT;

    @InjectView(R.id.id_shopping_cart_layout_prompt)
    LinearLayout promptLayout;
    @InjectView(R.id.id_shopping_cart_iv_prompt)
    ImageView promptImage;

    @InjectView(R.id.id_shopping_cart_tv_price)
    TextView priceText;

    @InjectView(R.id.id_shopping_cart_tv_title)
    private TextView titleText;

    @InjectView(R.id.id_shopping_cart_tv_disount)
    private TextView discountText;

    @InjectView(R.id.id_layout_fragment_container1)
    private LinearLayout dishesContainer;

    /**
     * Created in initDishesView; the submit click reads its item count to refuse an empty order.
     */
    private OrderedDishesView       dishesView;
    @InjectView(R.id.id_shopping_cart_tv_carryFree)
    private TextView carryFreeText;

    @InjectView(R.id.id_shopping_cart_tv_estimate)
    TextView estimateText;

    @InjectView(R.id.id_shopping_cart_textView_limit)
    private TextView limitText;

    @InjectView(R.id.id_shopping_cart_textView_instruction)
    private TextView instructionText;

    @InjectView(R.id.id_layout_fragment_container_add)
    private LinearLayout preferentialLayout;
    @InjectView(R.id.id_shopping_cart_tv_takeoutDiscount)
    private TextView takeoutDiscountText;

    @InjectView(R.id.id_shopping_cart_textView_businessHours)
    private TextView businessHoursText;

    @InjectView(R.id.id_shopping_cart_tv_takeoutCarryfee)
    private TextView carryFeeText;

    @InjectView(R.id.id_shopping_cart_et_remark)
    private EditText remarkEdit;

    @InjectView(R.id.id_order_et_preferential)
    EditText preferentialEdit;

    @InjectView(R.id.id_shopping_cart_tv_preferential)
    TextView preferentialText;

    @InjectView(R.id.id_order_btn_submite)
    private Button submitButton;

    @InjectView(R.id.id_layout_fragment_container_coupon)
    View couponView;

    @InjectView(R.id.id_layout_fragment_container7)
    private LinearLayout hoursLayout;
    @InjectView(R.id.id_layout_fragment_container6)
    private LinearLayout notesLayout;
    @InjectView(R.id.id_layout_fragment_container4)
    private LinearLayout limitLayout;
    @InjectView(R.id.id_layout_fragment_container5)
    private LinearLayout carryFeeLayout;
    @InjectView(R.id.id_layout_fragment_container3)
    private LinearLayout discountLayout;

    private CartLoaderCallbacks   loaderCallbacks;

    /**
     * Holds this activity for use as a Context, for setResult and as a login or order screen
     * launcher inside listeners and the handler.
     */
    ShoppingCart activity;

    /**
     * true while delivery is selected and false for self-pickup; goToSaveOrder sends it as 0 for
     * true and 1 for false.
     */
    boolean flag = true;
    @InjectView(R.id.login_status)
    View loginStatusView;

    @InjectView(R.id.id_shopping_cart_rGroup_takeoutType)
    private View takeoutTypeGroup;

    @InjectView(R.id.id_shopping_cart_rBox_carryType)
    Button carryButton;

    @InjectView(R.id.id_shopping_cart_rBox_selfType)
    Button selfButton;

    /**
     * Sliding indicator under the delivery and self-pickup buttons, sized to half the screen width
     * in loadIntentData.
     */
    @InjectView(R.id.home_img_translate)
    ImageView translateImage;

    /**
     * Either the delivery or the pickup info of takeOutData, chosen to match setSelfPickup
     * wherever the mode changes; most price and detail views read from it.
     */
    TakeoutShopInfo takeOutInfo;

    /**
     * Start x of the next indicator slide; it becomes the target x only when a slide finishes, so
     * a slide started mid-way begins from the older position.
     */
    public int fromX = 0;
    public int[] locationOnScreen = new int[2];

    /**
     * Passed with cartDishes into OrderedDishesView.
     */
    List<RemarkItem> dishGroups;

    boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        activity = this;
        // loadIntentData writes into the views at once, so it must run after setContentView.
        loadIntentData();
    }

    private void loadIntentData() {
        // "quanlity" is the extra key exactly as the sender must use it; missing extras fall back
        // to 0.
        quantity = getIntent().getIntExtra("quanlity", 0);
        totalPrice = getIntent().getFloatExtra("totalPrice", 0f);
        shopName = getIntent().getStringExtra("shopName");
        shopId = getIntent().getStringExtra("shopId");
        // Dereferenced just below with no null check, so the launching intent must carry this
        // extra.
        takeOutData = (TakeOutOrder) getIntent().getSerializableExtra("TakeOutData");
        priceText.setText(Html.fromHtml(getString(R.string.str_lable_shopping_cart_02, quantity,
                PriceFormatter.format(totalPrice))));
        titleText.setText(shopName);
        if (takeOutData.supportsBothTypes()) {
            // Picks pickup when the delivery state is not 1 and the two states are not both 0.
            // Delivery 2 gives pickup, delivery 0 with pickup 1 gives pickup, both 0 gives
            // delivery, and delivery 1 gives delivery.
            if (takeOutData.getDeliveryInfo().getState() != 1 && (takeOutData.getDeliveryInfo().getState() != 0 || takeOutData.getPickupInfo().getState() != 0)) {
                takeOutData.setSelfPickup(true);
                flag = false;
                takeOutInfo = takeOutData.getPickupInfo();
                // Sliding to half the screen width moves the half-width indicator under the second
                // button.
                this.selfButton.getLocationOnScreen(locationOnScreen);
                startTranslateAnimation(UIApplication.getInstance().getScreenWidth() / 2, 1);
            } else {
                takeOutInfo = takeOutData.getDeliveryInfo();
                takeOutData.setSelfPickup(false);
                switchTab(0);
            }
            // The delivery/pickup toggle is shown only when the order supports both types.
            takeoutTypeGroup.setVisibility(View.VISIBLE);
        } else {
            // With only one type, delivery is used if supported, otherwise pickup, and the toggle
            // stays hidden.
            if (takeOutData.supportsDelivery()) {
                switchTab(0);
                takeOutData.setSelfPickup(false);
                takeoutTypeGroup.setVisibility(View.GONE);
                takeOutInfo = takeOutData.getDeliveryInfo();
            } else {
                this.selfButton.getLocationOnScreen(locationOnScreen);
                startTranslateAnimation(UIApplication.getInstance().getScreenWidth() / 2, 1);
                takeOutData.setSelfPickup(true);
                flag = false;
                takeoutTypeGroup.setVisibility(View.GONE);
                takeOutInfo = takeOutData.getPickupInfo();
            }

        }
        // Runs after takeOutInfo is chosen, because it reads fees, discount and coupon from it.
        refreshPrices();
        final ViewGroup.LayoutParams layoutParams;
        layoutParams = translateImage.getLayoutParams();
        layoutParams.width = UIApplication.getInstance().getScreenWidth() / 2;
        translateImage.setLayoutParams(layoutParams);
        carryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the indicator back to x 0, then switches the order to delivery and
                // recomputes prices from the delivery info.
                startTranslateAnimation(0, 0);
                switchTab(0);
                flag = true;
                takeOutData.setSelfPickup(false);
                takeOutInfo = takeOutData.getDeliveryInfo();
                refreshPrices();
            }
        });
        selfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // switchTab(1) below starts another slide toward selfButton's screen x, which
                // replaces this one on the indicator.
                startTranslateAnimation(UIApplication.getInstance().getScreenWidth() / 2, 1);
                flag = false;
                switchTab(1);
                takeOutData.setSelfPickup(true);
                takeOutInfo = takeOutData.getPickupInfo();
                refreshPrices();
            }
        });

        // Loader 1 starts with TYPE_DEFAULT and no progress display; every later request restarts
        // this same id.
        loaderCallbacks = new CartLoaderCallbacks(this, this);
        loadCondition = RequestType.TYPE_DEFAULT;
        loaderCallbacks.setShowProgress(false);
        getSupportLoaderManager().initLoader(1, null, loaderCallbacks);
    }

    public Animation startTranslateAnimation(final int toX, final int tab) {
        // Slides only horizontally from fromX to toX over 400 ms. fillAfter keeps the indicator
        // drawn at toX once it stops.
        final TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, 0, 0);
        translateAnimation.setDuration(400);
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillBefore(true);
        translateImage.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Recording the end x here makes the next slide start where this one stopped.
                fromX = toX;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return translateAnimation;

    }

    final void switchTab(final int tab) {
        // Tab 0 marks the delivery button white and dims the other. Any other value marks
        // self-pickup and also slides the indicator to selfButton's current screen x.
        if (tab == 0) {
            carryButton.setTextColor(getResources().getColor(android.R.color.white));
            selfButton.setTextColor(getResources().getColor(R.color.color_all_text19));
        } else {
            this.selfButton.getLocationOnScreen(locationOnScreen);
            startTranslateAnimation(locationOnScreen[0], 1);
            selfButton.setTextColor(getResources().getColor(android.R.color.white));
            carryButton.setTextColor(getResources().getColor(R.color.color_all_text19));
        }
    }

    final void refreshPrices() {
        // Only the block inside this check re-reads carryFee and discount; the visibility rules
        // and the estimate below use whatever those fields hold.
        if (takeOutData != null) {
            carryFee = takeOutInfo.getCarryFee();
            discount = takeOutInfo.getDiscount();
            takeoutDiscountText.setText(Html.fromHtml(getString(R.string.str_lable_takeOut_18,
                    PriceFormatter.format(discount*10))));
            discountText.setText(Html.fromHtml(getString(R.string.str_lable_takeOut_18, PriceFormatter.format(discount*10))));
            carryFreeText.setText(Html.fromHtml(getString(R.string.str_lable_takeOut_06_, PriceFormatter.format(takeOutInfo.getCarryFee()))));
            // A coupon counts as applied when it has a positive amount and a non-empty id. Then
            // its amount is shown and the code entry is hidden; otherwise the entry is shown, and
            // a stored code is prefilled with the entry expanded.
            if (takeOutInfo.getCouponAmount() > 0 && !TextUtils.isEmpty(takeOutInfo.getCouponId())) {
                preferentialText.setText(Html.fromHtml(getString(R.string.str_lable_takeOut_36,
                        PriceFormatter.format(takeOutInfo.getCouponAmount()))));
                preferentialText.setVisibility(View.VISIBLE);
                couponView.setVisibility(View.GONE);
            } else {
                preferentialEdit.addTextChangedListener(preferentialWatcher);
                couponView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(takeOutInfo.getCouponCode())) {
                    submitButton.setVisibility(View.VISIBLE);
                    preferentialEdit.setVisibility(View.VISIBLE);
                    preferentialEdit.setText(takeOutInfo.getCouponCode());
                    preferentialLayout.setBackgroundResource(R.drawable.ic_shopping_cart_preferential_code);
                }
            }
            refreshDetails();
        }

        if (discount > 0 && discount < 1) {
            discountText.setVisibility(View.VISIBLE);
        } else {
            discountText.setVisibility(View.GONE);
        }

        // INVISIBLE keeps the label's space when the fee is 0. In pickup mode a nonzero fee leaves
        // the label as it was.
        if (carryFee == 0) {
            carryFreeText.setVisibility(View.INVISIBLE);
        } else {
            if (!takeOutData.isSelfPickup()) {
                carryFreeText.setVisibility(View.VISIBLE);
            }
        }
        // Estimate = discounted subtotal + carry fee − coupon amount, shown as 0 if not positive.
        // If the discounted subtotal is 40, the fee 5 and the coupon 10, it shows 35; with a
        // coupon of 50 the result is −5 and 0 is shown.
        float total = PriceFormatter.discount(totalPrice, discount) + carryFee - takeOutInfo.getCouponAmount();
        estimateText.setText(Html.fromHtml(getString(R.string.str_lable_takeOut_16,total > 0 ? PriceFormatter.formatTotal(total)
                : 0)));

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any finger-down anywhere hides the prompt panel and shows its icon before normal
        // dispatch, so taps still reach their views; the container8 click shows the panel again.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                promptLayout.setVisibility(View.GONE);
                promptImage.setVisibility(View.VISIBLE);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void refreshDetails() {

        // Notes are joined with newlines and no trailing newline; a null or empty list hides the
        // notes row.
        if (takeOutInfo.getInstructions() == null || takeOutInfo.getInstructions().size() == 0) {
            notesLayout.setVisibility(View.GONE);
        } else {
            notesLayout.setVisibility(View.VISIBLE);
            StringBuffer sBuffer = new StringBuffer();
            int size = takeOutInfo.getInstructions().size();
            for (int i = 0; i < size; i++) {
                sBuffer.append(takeOutInfo.getInstructions().get(i));
                if (i != size - 1) {
                    sBuffer.append("\n");
                }
            }
            instructionText.setText(sBuffer.toString());
        }
        StringBuffer sBuffer = new StringBuffer();
        // The hours prefix differs for pickup and delivery.
        sBuffer.append(takeOutData.isSelfPickup() ? getString(R.string.str_wantToTakeOut_opening_hours_)
                : getString(R.string.str_wantToTakeOut_opening_hours));

        // One range is appended as "start~end" on the prefix line. Several ranges start on a new
        // line, one per line, e.g. prefix, then 9:00~11:00, then 17:00~20:00. A null list leaves
        // the hours row as it was.
        if (takeOutInfo.getBusinessHours() != null) {
            int size = takeOutInfo.getBusinessHours().size();
            if (size == 0) {
                hoursLayout.setVisibility(View.GONE);
            } else {
                if (size == 1) {
                    sBuffer.append(takeOutInfo.getBusinessHours().get(0).get("start"));
                    sBuffer.append("~");
                    sBuffer.append(takeOutInfo.getBusinessHours().get(0).get("end"));
                } else {
                    sBuffer.append("\n");
                    int itemSize = takeOutInfo.getBusinessHours().size();
                    for (int i = 0; i < itemSize; i++) {
                        sBuffer.append(takeOutInfo.getBusinessHours().get(i).get("start"));
                        sBuffer.append("~");
                        sBuffer.append(takeOutInfo.getBusinessHours().get(i).get("end"));
                        if (i != itemSize - 1) {
                            sBuffer.append("\n");
                        }
                    }
                }
                if (!TextUtils.isEmpty(sBuffer)) {
                    businessHoursText.setText(sBuffer.toString());
                } else {
                    hoursLayout.setVisibility(View.GONE);
                }
            }
        }

        // The fee row hides at exactly 0, the discount row outside 0 < discount < 1, and the limit
        // row when the minimum charge is 0.
        if (carryFee == 0.0) {
            carryFeeLayout.setVisibility(View.GONE);
        } else {
            carryFeeLayout.setVisibility(View.VISIBLE);
            carryFeeText.setText(getString(R.string.str_lable_takeOut_06, PriceFormatter.format(carryFee)));
        }

        if (discount > 0 && discount < 1) {
            discountLayout.setVisibility(View.VISIBLE);
            takeoutDiscountText.setText(getString(R.string.str_lable_takeOut_14, PriceFormatter
                    .format(discount * 10)));
        } else {
            discountLayout.setVisibility(View.GONE);
        }
        if (takeOutInfo.getMinimumCharge() == 0.0) {
            limitLayout.setVisibility(View.GONE);
        } else {
            limitLayout.setVisibility(View.VISIBLE);
            limitText.setText(getString(R.string.str_lable_shopping_cart_05, PriceFormatter.format(takeOutInfo.getMinimumCharge())));
        }
        // 重新拉取数据
        handler.sendEmptyMessageDelayed(3, 5 * 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        /** 如果是返回键 */
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isSameDishes(originalDishes, cartDishes)) {
                handler.sendEmptyMessage(0);
            } else {
                loadCondition = RequestType.TYPE_CONDITION02;
                loaderCallbacks.setShowProgress(true);
                getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);
            }
        } else {
            result = false;
        }
        return result;
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 returns result code 37, adding the remark as "str" only when non-empty, and
            // finishes. what 1 reloads, 3 polls quietly and re-queues itself, and 5 shows the
            // type-1 alert.
            if (msg.what == 0) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(remarkEdit.getText().toString())) {
                    bundle.putString("str", remarkEdit.getText().toString());
                    intent.putExtras(bundle);
                }
                activity.setResult(37, intent);
                finish();
            } else if (msg.what == 1) {
                reloadCart();
            } else if (msg.what == 3) {
                loadCondition = RequestType.TYPE_CONDITION05;
                loaderCallbacks.setShowProgress(false);
                getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);
                handler.sendEmptyMessageDelayed(3, 5 * 1000);
            } else if (msg.what == 5) {
                showAlertDialog(1);
            }
        }
    };

    /**
     * Hands the current order, shop, delivery flag and remark to SaveTakeoutOrder under request
     * 38; onActivityResult reads back its order.
     */
    final void goToSaveOrder() {
        Intent intent = new Intent();
        intent.setClass(activity, SaveTakeoutOrder.class);
        intent.putExtra("TakeOutData", takeOutData);
        intent.putExtra("shopName", shopName);
        intent.putExtra("shopId", shopId);
        intent.putExtra("flag", flag ? 0 : 1);
        intent.putExtra("remark", remarkEdit.getText().toString());
        startActivityForResult(intent, 38);
    }

    final void initDishesView() {
        // Every count change in the view restarts the loader with TYPE_COND08 and a progress
        // display.
        dishesView = new OrderedDishesView(activity, cartDishes, dishGroups);
        dishesView.setChangeListener(new OrderedDishesView.onDishCountChangeListener() {
            @Override
            public void set() {
                loadCondition = RequestType.TYPE_COND08;
                loaderCallbacks.setShowProgress(true);
                getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);
            }
        });
        dishesContainer.addView(dishesView);

    }

    final void saveDishes() {
        // On the first SQLException the stack trace is printed and the remaining rows are left
        // unwritten.
        try {
            for (DishInCart dish : cartDishes) {
                // Zero-quantity entries are deleted before merging, but they stay in cartDishes,
                // so the merge still counts them, adding 0.
                if (dish.getQuantity() == 0) {
                    dishDeleter.where().eq("dishesId", dish.getDishesId()).and().eq("id", dish.getId());
                    dishDeleter.delete();
                } else {
                    cartDishDao.update(dish);
                }
            }
            // After merging there is one entry per dishesId, so each DishRecord gets the summed
            // quantity, and a zero total also clears the matching order items.
            List<DishInCart> mergedDishes = mergeDishes();
            for (DishInCart dish : mergedDishes) {
                quantityUpdate.where().eq("dishesId", dish.getDishesId());
                quantityUpdate.updateColumnValue("quantity", dish.getQuantity());
                quantityUpdate.update();
                if (dish.getQuantity() == 0) {
                    cartDeleter.where().eq("dishesId", dish.getDishesId());
                    cartDeleter.delete();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<DishInCart> mergeDishes() {
        // LinkedHashMap keeps the first-seen order of each dishesId. A later duplicate gets the
        // stored quantity added and replaces the stored object in the same slot. For A(2), B(1),
        // A(3), the A(3) object becomes 5 and the list becomes A(5), B(1).
        LinkedHashMap<String, DishInCart> merge = new LinkedHashMap<String, DishInCart>();
        for (DishInCart dish : cartDishes) {
            if (merge.containsKey(dish.getDishesId())) {
                dish.setQuantity((merge.get(dish.getDishesId())).getQuantity() + dish.getQuantity());
            }
            merge.put(dish.getDishesId(), dish);
        }
        // cartDishes is rewritten in place and returned, so callers and the dishes view see the
        // merged list.
        cartDishes.clear();
        cartDishes.addAll(merge.values());
        return cartDishes;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_layout_fragment_container8:
                // Fast repeat taps are ignored here and on both submit buttons.
                if (!ToastUtils.isFastClick()) {
                    promptLayout.setVisibility(View.VISIBLE);
                    promptImage.setVisibility(View.GONE);
                }
                break;
            case R.id.id_shopping_cart_btn_goback:
                if (isSameDishes(originalDishes, cartDishes)) {
                    handler.sendEmptyMessage(0);
                } else {
                    loadCondition = RequestType.TYPE_CONDITION02;
                    loaderCallbacks.setShowProgress(true);
                    getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);
                }
                break;
            case R.id.id_shopping_cart_btn_submit:
                if (!ToastUtils.isFastClick()) {
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        // Submission checks run in order: at least one item, then the discounted
                        // subtotal against the minimum charge with no fee or coupon counted (18
                        // against 20 is refused with a toast of 20), then login under request 39.
                        if (dishesView.getQuanlity() <= 0) {
                            ToastUtils.showToast(R.string.str_wantToTakeOut_selected_dishes, Toast.LENGTH_SHORT);
                            return;
                        } else {
                            float total = PriceFormatter.discount(totalPrice, takeOutInfo.getDiscount());
                            if (total >= takeOutInfo.getMinimumCharge()) {
                                if (!UserSession.isLogin()) {
                                    ToastUtils.showToast(getString(R.string.str_public_must_login), Toast.LENGTH_SHORT);
                                    Intent intent = new Intent();
                                    intent.setClass(activity, LoginActivity.class);
                                    startActivityForResult(intent, 39);
                                    return;
                                }
                                // An unchanged cart goes straight to confirmation; a changed one
                                // goes through a TYPE_CONDITION01 loader request first.
                                if (isSameDishes(originalDishes, cartDishes)) {
                                    goToSaveOrder();
                                } else {
                                    loadCondition = RequestType.TYPE_CONDITION01;
                                    loaderCallbacks.setShowProgress(true);
                                    getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);
                                }
                            } else {
                                ToastUtils.showToast(getString(R.string.str_lable_takeOut_35,
                                        PriceFormatter.format(takeOutInfo.getMinimumCharge())), Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                    } else {
                        ToastUtils.showToast(R.string.str_public_not_networking, Toast.LENGTH_LONG);
                    }
                }
                break;
            case R.id.id_order_btn_submite:
                hideKeyboard();
                if (!ToastUtils.isFastClick()) {
                    // Coupon redemption needs a non-blank code, a login (request 41) and a bound
                    // phone. The binding dialog's reSet posts what 5 to show the alert.
                    if (TextUtils.isEmpty(preferentialEdit.getText().toString().trim())) {
                        preferentialEdit.setError(getString(R.string.str_lable_ordering_26));
                        preferentialEdit.requestFocus();
                        return;
                    }
                    if (!UserSession.isLogin()) {
                        ToastUtils.showToast(getString(R.string.str_public_must_login), Toast.LENGTH_SHORT);
                        Intent intent = new Intent();
                        intent.setClass(activity, LoginActivity.class);
                        startActivityForResult(intent, 41);
                        return;
                    }
                    if (!UserSession.isBindingPhone()) {
                        CheckBindingPhoneDialog bindFialog = new CheckBindingPhoneDialog();
                        bindFialog.show(getSupportFragmentManager(), "bindingPhoneDialog");
                        bindFialog.setListener(new CheckBindingPhoneDialog.BindingPhoneListener() {
                            @Override
                            public void reSet() {
                                handler.sendEmptyMessage(5);
                            }

                        });
                        return;
                    }
                    loadCondition = RequestType.TYPE_CONDITION03;
                    loaderCallbacks.setShowProgress(true);
                    getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);
                }
                break;
            case R.id.id_order_btn_use_preferential:
                // Toggles the coupon code entry, using the button's current visibility as the
                // state; background colour 0 is transparent.
                if (submitButton.isShown()) {
                    submitButton.setVisibility(View.GONE);
                    preferentialEdit.setVisibility(View.GONE);
                    preferentialLayout.setBackgroundColor(0);
                } else {
                    submitButton.setVisibility(View.VISIBLE);
                    preferentialEdit.setVisibility(View.VISIBLE);
                    preferentialLayout.setBackgroundResource(R.drawable.ic_shopping_cart_preferential_code);
                }
                break;
        }
    }

    private void hideKeyboard() {
        // Sets the window to keep the soft keyboard hidden and also hides any keyboard open for
        // the coupon field.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(preferentialEdit.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        // Drops pending poll messages so no loader restart is queued after the activity is gone.
        handler.removeMessages(3);
        super.onDestroy();
    }

    final void reloadCart() {
        // Repeats the coupon request as TYPE_CONDITION03; it runs from handler message 1 and after
        // request 0 returns with a bound phone.
        loadCondition = RequestType.TYPE_CONDITION03;
        loaderCallbacks.setShowProgress(true);
        getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are acted on only with network and RESULT_OK. 39 resumes submitting, 41
        // resumes coupon redemption or shows the binding alert, and 0 reloads if the phone is now
        // bound.
        if (NetworkUtils.isNetworkAvailable(activity) && resultCode == Activity.RESULT_OK) {
            if (requestCode == 39) {
                flag = false;
                if (isSameDishes(originalDishes, cartDishes)) {
                    goToSaveOrder();
                } else {
                    loadCondition = RequestType.TYPE_CONDITION01;
                    loaderCallbacks.setShowProgress(true);
                    getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);
                }
            } else if (requestCode == 41) {
                flag = false;
                if (UserSession.isBindingPhone()) {
                    loadCondition = RequestType.TYPE_CONDITION03;
                    loaderCallbacks.setShowProgress(true);
                    getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);
                } else {
                    handler.sendEmptyMessage(5);
                }
            } else if (requestCode == 0) {
                if (UserSession.isBindingPhone()) {
                    reloadCart();
                }
            } else if (requestCode == 39) {
                flag = false;
                if (isSameDishes(originalDishes, cartDishes)) {
                    goToSaveOrder();
                } else {
                    loadCondition = RequestType.TYPE_CONDITION01;
                    loaderCallbacks.setShowProgress(true);
                    getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);
                }
            }
        } else if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(R.string.str_public_not_networking, Toast.LENGTH_LONG);
        }
        // Request 38 with resultCode 0, the value of Activity.RESULT_CANCELED, reads the possibly
        // changed order back from "TakeoutData", so data must be present, and reselects
        // takeOutInfo by pickup mode.
        if (requestCode == 38 && resultCode == 0) {
            takeOutData = (TakeOutOrder) data.getSerializableExtra("TakeoutData");
            takeOutInfo = takeOutData.isSelfPickup() ? takeOutData.getPickupInfo() : takeOutData.getDeliveryInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after every result so a coupon applied on another screen replaces the code entry
        // with its amount.
        if (takeOutInfo.getCouponAmount() > 0 && !TextUtils.isEmpty(takeOutInfo.getCouponId())) {
            preferentialText.setText(Html.fromHtml(getString(R.string.str_lable_takeOut_36,
                    PriceFormatter.format(takeOutInfo.getCouponAmount()))));
            preferentialText.setVisibility(View.VISIBLE);
            couponView.setVisibility(View.GONE);
        }
    }

    /**
     * 判断菜一样不一样
     */
    public static boolean isSameDishes(List<DishInCart> orginalDishes, List<DishInCart> newDishes) {
        boolean result = false;
        // Order matters: [A, B] against [B, A] is false even with equal quantities. Two empty
        // lists are the same, and both lists must be non-null.
        if (orginalDishes.size() == newDishes.size()) {
            for (int i = 0; i < orginalDishes.size(); i++) {
                if (!orginalDishes.get(i).equals(newDishes.get(i))
                        || orginalDishes.get(i).getQuantity() != newDishes.get(i).getQuantity()) {
                    return result;
                }
            }
            return true;
        }
        return result;
    }

    TextWatcher preferentialWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    void showAlertDialog(int type) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button acts, and only if the phone is bound now. The type-1
                // dialog has just a negative button, so it only dismisses.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (UserSession.isBindingPhone()) {
                        if (isSameDishes(originalDishes, cartDishes)) {
                            goToSaveOrder();
                        } else {
                            loadCondition = RequestType.TYPE_CONDITION01;
                            loaderCallbacks.setShowProgress(true);
                            getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);
                        }

                    }
                }
                dialog.dismiss();
            }
        };
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(R.string.str_public_alter);
        if (type == 1) {
            builder.setMessage(R.string.str_lable_takeOut_46);
            builder.setNegativeButton(R.string.str_public_know, listener);
        } else {
            builder.setMessage(R.string.str_lable_bindingPhone14);
            builder.setPositiveButton(R.string.str_public_ok, listener);
            builder.setNegativeButton(R.string.str_public_cancel, listener);
        }
        builder.create().show();
    }
}
