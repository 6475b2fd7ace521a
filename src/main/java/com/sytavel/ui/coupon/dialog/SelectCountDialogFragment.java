/*
 * Lets the user pick a quantity and obtain a coupon either for money (obtainType "1") or for its
 * integral cost (obtainType "2"). Confirm posts a buyEcoupon request, and the reply goes to
 * SelectPayResponseCallback. For "1" that callback launches Alipay; for "2" it shows the server
 * message and closes. SelectCountHandler takes a pay-page result and, on success, calls
 * submitCallbackUrl. The reply to that goes to SelectCountResponseCallback, which ends in
 * dismissLater. The helpers share this fragment and read obtainType from it.
 */
package com.sytavel.ui.coupon.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.CouponInfos;
import com.sytavel.ui.models.CouponPayInfo;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.AppLauncher;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog for choosing how many of a coupon to obtain, then requesting them from the server.
 * setCouponInfo must be called before the view is created; a dialog recreated without it closes.
 */
public class SelectCountDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView titleText;
    private TextView priceText;
    private TextView descText;
    private ImageView minusView;
    private ImageView plusView;
    private TextView countText;
    private Button confirmButton;
    private Button cancelButton;

    private CouponInfos.CouponInfo couponInfo;
    /**
     * Package-visible because SelectPayResponseCallback branches on it. Values other than "1" and
     * "2" leave the price, description and button text at their layout defaults, and make a
     * successful pay reply do nothing.
     */
    String obtainType = "1";
    /**
     * Starts at 1. Minus keeps it at 1 or more and plus has no upper limit, so the number
     * requested is at least 1.
     */
    private int count = 1;

    public void setCouponInfo(CouponInfos.CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void setObtainType(String obtainType) {
        this.obtainType = obtainType;
    }

    /**
     * Created with the fragment, so it is bound to the looper of the constructing thread.
     * dismissLater posts through it.
     */
    private Handler handler = new SelectCountHandler(this);

    /**
     * Called after a successful payment; a null or empty URL sends nothing. The request goes to
     * the callback URL with a null body, and a 200 reply leads to dismissLater.
     */
    final void submitCallbackUrl(String callback) {
        if (!TextUtils.isEmpty(callback)) {
            ResponseListener<ModelUtil> callbackResponsed = new SelectCountResponseCallback(this);
            GsonRequest<ModelUtil> gsonRequest = new GsonRequest(callback, null, ModelUtil.class, callbackResponsed);
            UIApplication.getInstance().addToRequestQueue(gsonRequest);
        }
    }

    /**
     * Posts the dismissal instead of calling dismiss now, so it runs on a later pass of the
     * handler's looper.
     */
    final void dismissLater() {
        handler.post(new DismissRunnable(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(2131558445, 2131558445);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A dialog that Android recreates (rotation, restored process) has lost its coupon: close it.
        if (couponInfo == null) {
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_select_count, container, false);
        titleText = (TextView) view.findViewById(R.id.text_title);
        priceText = (TextView) view.findViewById(R.id.text_price);
        descText = (TextView) view.findViewById(R.id.text_desc);
        minusView = (ImageView) view.findViewById(R.id.minus_view);
        plusView = (ImageView) view.findViewById(R.id.plus_view);
        countText = (TextView) view.findViewById(R.id.text_count);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        minusView.setOnClickListener(this);
        plusView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        titleText.setText(couponInfo.name);
        countText.setText(String.valueOf(count));
        // Only "1" and "2" fill these texts. The price line joins a label with the unit cost and
        // ignores count, so choosing 3 still shows the single-coupon price.
        if ("1".equals(obtainType)) {
            priceText.setText(getString(R.string.coupon_item_price2) + couponInfo.moneyType + couponInfo.costMoney);
            descText.setText(getString(R.string.coupon_item_price1));
            confirmButton.setText(getString(R.string.alipay));
        } else if ("2".equals(obtainType)) {
            priceText.setText(getString(R.string.coupon_item_price4) + couponInfo.costIntegral);
            descText.setText(getString(R.string.coupon_item_price3));
            confirmButton.setText(getString(R.string.button_confirm));
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.minus_view:
                // At count 1 a tap leaves the value at 1 and only rewrites the same text.
                if (count > 1)
                    count--;
                countText.setText(String.valueOf(count));
                break;
            case R.id.plus_view:
                count++;
                countText.setText(String.valueOf(count));
                break;
            case R.id.btn_confirm:
                buyCoupon();
                break;
            case R.id.btn_cancel:
                this.dismiss();
        }
    }

    /**
     * Sends type buyEcoupon with the coupon id, obtainType and the chosen count; for example,
     * count 3 sends number 3. A JSONException is only logged, and the request still goes out with
     * whatever fields were put before it.
     */
    private void buyCoupon() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "buyEcoupon");
            jsonObject.put("id", couponInfo.id);
            jsonObject.put("obtainType", obtainType);
            jsonObject.put("number", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ResponseListener<CouponPayInfo> payResponse = new SelectPayResponseCallback(this);
        GsonRequest<CouponPayInfo> gsonRequest = new GsonRequest(ApiUrls.ecouponUrl,
                jsonObject, CouponPayInfo.class, payResponse);
        UIApplication.getInstance().addToRequestQueue(gsonRequest);
    }

    /**
     * Starts the Alipay app through AppLauncher using its package name.
     */
    void openAlipay(CouponPayInfo.Data payInfo) {
        AppLauncher.launchApp(this.getActivity(), "com.eg.android.AlipayGphone");
    }

    /**
     * Shows the server's alertMsg in an InfoDialogFragment through the same fragment manager, then
     * closes this dialog.
     */
    void showDetailInfo(CouponPayInfo payInfo) {
        InfoDialogFragment infoDialog = new InfoDialogFragment();
        infoDialog.setMessage(payInfo.alertMsg);
        infoDialog.show(getFragmentManager(), "COUPON_DETAIL_INFO_DIALOG");
        this.dismiss();
    }
}
