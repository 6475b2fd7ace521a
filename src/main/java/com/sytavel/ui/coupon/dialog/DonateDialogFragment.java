/*
 * Lets the user give an owned coupon to someone identified by a mobile number. Submitting while
 * logged out offers login through a CheckAlterDialog. Otherwise it sends a "giving" request with
 * the coupon's useId and the typed number to the e-coupon endpoint. The reply is parsed into
 * CouponPayInfo and handed to DonateResponseCallback. showResult turns a reply's alertMsg into an
 * InfoDialogFragment and closes this dialog.
 */
package com.sytavel.ui.coupon.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.CouponInfos;
import com.sytavel.ui.models.CouponPayInfo;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class DonateDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set through setCoupon before the dialog is shown; onCreateView reads its name and donate
     * reads its useId.
     */
    private CouponInfos.CouponInfo coupon;
    private TextView nameView;
    private EditText mobileInput;
    private Button donateButton;
    private Button cancelButton;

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
        View v = inflater.inflate(R.layout.dialog_donate, container, false);
        nameView = (TextView) v.findViewById(R.id.donate_coupon_name);
        mobileInput = (EditText) v.findViewById(R.id.mobile);
        donateButton = (Button) v.findViewById(R.id.donate_submit);
        cancelButton = (Button) v.findViewById(R.id.donate_cancel);

        donateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        nameView.setText(this.coupon.name);
        return v;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
        case R.id.donate_submit:
            // Login is checked at submit time, so the dialog can be opened while logged out.
            if (!UserPrefs.isLoggedIn()) {
                requireLogin(0);
            } else {
                donate();
            }
            break;
        case R.id.donate_cancel:
            dismiss();
            break;
        default:
            break;
        }
    }

    private void requireLogin(final int position) {
        CheckAlterDialog mCheckAlterDialog = CheckAlterDialog.createAlterDialog(getActivity(), 49, null);
        mCheckAlterDialog.setClickListener(new DonateLoginClickListener(this, position));
        mCheckAlterDialog.show(getFragmentManager(), "LOGIN_COUPON_DETAIL_TAG");
    }

    private void donate() {
        JSONObject params = new JSONObject();
        try {
            // Leading and trailing spaces are trimmed from the typed number before it is sent.
            String mobile = mobileInput.getText().toString().trim();
            params.put("type", "giving");
            params.put("useId", this.coupon.useId);
            params.put("mobile", mobile);
        } catch (JSONException e) {
            // If building the JSON fails, the trace is printed and the request is still sent with
            // whatever fields were already put.
            e.printStackTrace();
        }
        // The request is only queued here; the result arrives later through
        // DonateResponseCallback, which holds this fragment.
        GsonRequest<CouponPayInfo> request = new GsonRequest<>(ApiUrls.ecouponUrl, params,
                CouponPayInfo.class, new DonateResponseCallback(this));
        UIApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Opens the info dialog with the server's alertMsg as is, then dismisses this one.
     */
    void showResult(final CouponPayInfo response) {
        InfoDialogFragment fragment = new InfoDialogFragment();
        fragment.setMessage(response.alertMsg);
        fragment.show(getFragmentManager(), "COUPON_DETAIL_INFO_DIALOG");
        dismiss();
    }

}
