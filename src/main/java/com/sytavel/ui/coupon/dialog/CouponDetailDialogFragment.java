/*
 * Shows a coupon on sale with its name, description, expiry and both prices, and routes the two
 * purchase buttons through a chain of checks. A purchase click first rejects a coupon whose
 * obtainType rules out that payment, then asks for login, then for a bound phone. Only when all
 * three pass does it open SelectCountDialogFragment with the chosen type and close itself. Login
 * and phone binding are each offered through a CheckAlterDialog, whose click listener receives
 * this fragment.
 */
package com.sytavel.ui.coupon.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sytavel.R;
import com.sytavel.ui.models.CouponInfos;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;

/**
 * Detail of a coupon for sale, bought with money or with integral; setCoupon must be called first,
 * and a dialog recreated without it closes.
 */
public class CouponDetailDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Read on every view creation and click. The null guard below closes the dialog when it is
     * missing.
     */
    private CouponInfos.CouponInfo coupon;
    private TextView nameView;
    private TextView descriptionView;
    private TextView expiryView;
    private TextView integralView;
    private TextView moneyView;
    private Button purchaseButton;
    private Button exchangeButton;
    private Button closeButton;

    public void setCoupon(final CouponInfos.CouponInfo coupon) {
        this.coupon = coupon;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(R.style.Theme_Holo_Dialog_NoActionBar, R.style.Theme_Holo_Dialog_NoActionBar);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A dialog that Android recreates (rotation, restored process) has lost its coupon: close it.
        if (coupon == null) {
            dismiss();
            return null;
        }
        View v = inflater.inflate(R.layout.dialog_coupon_detail, container, false);
        nameView = (TextView) v.findViewById(R.id.coupon_name);
        descriptionView = (TextView) v.findViewById(R.id.coupon_description);
        expiryView = (TextView) v.findViewById(R.id.coupon_expiry);
        integralView = (TextView) v.findViewById(R.id.coupon_integral);
        moneyView = (TextView) v.findViewById(R.id.coupon_money);
        purchaseButton = (Button) v.findViewById(R.id.purchase_with_money);
        exchangeButton = (Button) v.findViewById(R.id.purchase_with_integral);
        closeButton = (Button) v.findViewById(R.id.close);

        purchaseButton.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        nameView.setText(coupon.name);
        // Each detail line is a localized label followed by the raw field value, with no
        // formatting applied.
        descriptionView.setText(getString(R.string.label_coupon_description) + this.coupon.description);
        expiryView.setText(getString(R.string.label_expiry) + this.coupon.expiryTime);
        integralView.setText(getString(R.string.label_integral) + this.coupon.costIntegral);
        // moneyType is placed directly before costMoney, with no separator.
        moneyView.setText(getString(R.string.label_money) + this.coupon.moneyType + this.coupon.costMoney);

        return v;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
        case R.id.purchase_with_money:
            // A null coupon, a null obtainType or obtainType "2" is refused with the
            // purchase-with-integral notice. Example: "1" passes here but is refused by the
            // integral button, while any value other than "1" or "2" passes both buttons.
            if (this.coupon == null || this.coupon.obtainType == null
                    || this.coupon.obtainType.equals("2")) {
                CommonUtils.showToastResource(R.string.notice_purchase_with_integral, Toast.LENGTH_SHORT);
                break;
            }
            // Login is checked after the type rule, so a logged-out user who picks the wrong
            // button sees the type notice, not the login prompt.
            if (!UserPrefs.isLoggedIn()) {
                requireLogin(0);
                break;
            }
            // "1" is passed on as the obtain type for a money purchase; the integral branch passes
            // "2".
            checkBindingThenSelect("1", true);
            break;
        case R.id.purchase_with_integral:
            // This mirrors the money branch: null values or obtainType "1" are refused with the
            // purchase-with-money notice.
            if (this.coupon == null || this.coupon.obtainType == null
                    || this.coupon.obtainType.equals("1")) {
                CommonUtils.showToastResource(R.string.notice_purchase_with_money,  Toast.LENGTH_SHORT);
                break;
            }
            if (!UserPrefs.isLoggedIn()) {
                requireLogin(0);
                break;
            }
            checkBindingThenSelect("2", true);
            break;
        case R.id.close:
            dismiss();
            break;
        default:
            break;
        }
    }

    private void requireLogin(final int position) {
        // Offers login in a CheckAlterDialog; within this method the position argument is used
        // only to build CouponLoginClickListener.
        CheckAlterDialog mCheckAlterDialog = CheckAlterDialog.createAlterDialog(getActivity(), 49, null);
        mCheckAlterDialog.setClickListener(new CouponLoginClickListener(this, position));
        mCheckAlterDialog.show(getFragmentManager(), "LOGIN_COUPON_DETAIL_TAG");
    }

    private void checkBindingThenSelect(final String type, final boolean toShow) {
        // With toShow false the phone check is skipped and the count dialog opens directly; both
        // calls in this class pass true.
        if (!UserPrefs.isPhoneBound() && toShow) {
            CheckAlterDialog mCheckAlterDialog = CheckAlterDialog.createAlterDialog(getActivity(), 1, null);
            mCheckAlterDialog.setClickListener(new UpdateTelClickListener(this));
            mCheckAlterDialog.show(getFragmentManager(), "BINDING_PHONE_ALTER_DIALOG");
        } else {
            showSelectCount(type);
        }
    }

    /**
     * Hands the coupon and the chosen obtain type to a new SelectCountDialogFragment; both must be
     * set before show.
     */
    private void showSelectCount(final String type) {
        SelectCountDialogFragment fragment = new SelectCountDialogFragment();
        fragment.setCouponInfo(coupon);
        fragment.setObtainType(type);
        fragment.show(getFragmentManager(), "COUPON_DETAIL_SELECT_COUNT_DIALOG");
        // Closing this dialog after showing the next one leaves only the count dialog on screen.
        dismiss();
    }

}
