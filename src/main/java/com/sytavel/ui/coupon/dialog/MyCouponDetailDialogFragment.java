/*
 * Shows a coupon the user already owns and offers to use, give away or redeem it. Use sends a
 * "useEcoupon" request at once, and the reply goes to MyCouponResponseCallback. showUseResult
 * displays a reply's alertMsg in an InfoDialogFragment. Donate opens DonateDialogFragment. Redeem
 * asks for confirmation in a CheckAlterDialog wired to MyCouponConfirmListener, and openUseDialog
 * hands the coupon to UseDialogFragment. Donate and redeem first pass canOperate, which blocks
 * coupons that are used or already given away.
 */
package com.sytavel.ui.coupon.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.CouponInfos;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.GsonRequest;
import com.sytavel.widget.CheckAlterDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponDetailDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set by setCoupon before the dialog is shown; a null value makes onCreateView close the
     * dialog and canOperate refuse.
     */
    private CouponInfos.CouponInfo coupon;
    private TextView nameView;
    private TextView descriptionView;
    private TextView expiryView;
    private LinearLayout giftLayout;
    private LinearLayout primaryLayout;
    private LinearLayout secondaryLayout;
    private Button useButton;
    private Button donateButton;
    private Button redeemButton;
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
        View v = inflater.inflate(R.layout.dialog_owned_coupon_detail, container, false);
        nameView = (TextView) v.findViewById(R.id.my_coupon_name);
        descriptionView = (TextView) v.findViewById(R.id.my_coupon_description);
        expiryView = (TextView) v.findViewById(R.id.my_coupon_expiry);
        giftLayout = (LinearLayout) v.findViewById(R.id.buttons_gift);
        primaryLayout = (LinearLayout) v.findViewById(R.id.buttons_primary);
        secondaryLayout = (LinearLayout) v.findViewById(R.id.buttons_secondary);
        useButton = (Button) v.findViewById(R.id.use);
        donateButton = (Button) v.findViewById(R.id.donate);
        redeemButton = (Button) v.findViewById(R.id.redeem);
        closeButton = (Button) v.findViewById(R.id.my_coupon_close);

        useButton.setOnClickListener(this);
        donateButton.setOnClickListener(this);
        redeemButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        nameView.setText(this.coupon.name);
        descriptionView.setText(getString(R.string.label_coupon_description) + this.coupon.description);
        expiryView.setText(getString(R.string.label_expiry) + this.coupon.expiryTime);

        // Type "5" shows only the gift button row and hides the primary and secondary rows; any
        // other type shows those two and hides the gift row.
        if (this.coupon.type.equals("5")) {
            giftLayout.setVisibility(View.VISIBLE);
            primaryLayout.setVisibility(View.GONE);
            secondaryLayout.setVisibility(View.GONE);
        } else {
            giftLayout.setVisibility(View.GONE);
            primaryLayout.setVisibility(View.VISIBLE);
            secondaryLayout.setVisibility(View.VISIBLE);
        }
        return v;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
        case R.id.use:
            requestUse();
            break;
        case R.id.donate:
            openDonate();
            break;
        case R.id.redeem:
            confirmUse();
            break;
        case R.id.my_coupon_close:
            dismiss();
            break;
        default:
            break;
        }
    }

    /**
     * Builds a useEcoupon request for this coupon's useId and queues it. The reply is parsed into
     * ModelUtil and given to MyCouponResponseCallback, which holds this fragment. A JSONException
     * is only printed, and the request is still sent.
     */
    private void requestUse() {
        JSONObject params = new JSONObject();
        try {
            params.put("type", "useEcoupon");
            params.put("useId", this.coupon.useId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GsonRequest<ModelUtil> request = new GsonRequest<>(ApiUrls.ecouponUrl, params,
                ModelUtil.class, new MyCouponResponseCallback(this));
        UIApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Shows the reply's alertMsg in a new InfoDialogFragment, then closes this dialog.
     */
    void showUseResult(final ModelUtil response) {
        InfoDialogFragment fragment = new InfoDialogFragment();
        fragment.setMessage(response.alertMsg);
        fragment.show(getFragmentManager(), "COUPON_DETAIL_INFO_DIALOG");
        dismiss();
    }

    private void openDonate() {
        if (!canOperate()) {
            return;
        }
        // Passes the same coupon on, so the donate dialog can read its name and useId.
        DonateDialogFragment fragment = new DonateDialogFragment();
        fragment.setCoupon(this.coupon);
        fragment.show(getFragmentManager(), "MYCOUPON_DETAIL_DONATE_DIALOG");
        dismiss();
    }

    /**
     * Returns true only when the coupon exists and its ecouponStatus is neither 2 nor 3; each
     * refusal shows a toast and returns false. Example: status 2 shows "used" and blocks, while
     * status 1 passes.
     */
    private boolean canOperate() {
        if (this.coupon == null) {
            CommonUtils.showToastResource(R.string.message_invalid_coupon, Toast.LENGTH_SHORT);
        } else if (this.coupon.ecouponStatus == 2) {
            CommonUtils.showToast("used", Toast.LENGTH_SHORT);
        } else if (this.coupon.ecouponStatus == 3) {
            CommonUtils.showToast("donated", Toast.LENGTH_SHORT);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Asks for confirmation first; opening UseDialogFragment is left to openUseDialog.
     */
    private void confirmUse() {
        if (!canOperate()) {
            return;
        }
        // The user's choice in the confirm dialog reaches MyCouponConfirmListener, which holds
        // this fragment.
        CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(getActivity(), 134, null);
        dialog.setClickListener(new MyCouponConfirmListener(this));
        dialog.show(getFragmentManager(), "USE_ALTER_DIALOG");
    }

    /**
     * Hands this coupon to a new UseDialogFragment and shows it, then closes this dialog so only
     * the use dialog remains.
     */
    final void openUseDialog() {
        UseDialogFragment fragment = new UseDialogFragment();
        fragment.setCouponInfo(this.coupon);
        fragment.show(getFragmentManager(), "MYCOUPON_DETAIL_USE_DIALOG");
        dismiss();
    }

}
