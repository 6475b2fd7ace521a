/*
 * Collects shipping contact details for the gift named by the giftId extra and checks them before
 * asking for confirmation. onCreate reads the extras, and initViews wires the action bar
 * listeners, applies the isVisible mode and starts a loader driven by AddressLoaderCallbacks in
 * non-submit mode. validateInput checks the name, phone and address fields and opens
 * showConfirmDialog only when every check passes. Mode 1 hides the top container and prompt and
 * drops the address requirement.
 */
package com.oblavio.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;
import com.oblavio.util.ToastUtils;
import com.oblavio.util.RequestType;
import com.oblavio.widget.AlertDialogBuilder;

import roboguice.inject.InjectView;

public class ShippingAddress extends BaseActivity {

	/**
	 * Holds this activity so it can be handed to AddressLoaderCallbacks and the dialog builder.
	 */
	ShippingAddress activity;
	@InjectView(R.id.id_actionbar)
	private ActionBar actionBar;
	@InjectView(R.id.id_ShippingAddress_et_name)
	EditText nameEditText;
	@InjectView(R.id.id_ShippingAddress_et_address)
	EditText addressEditText;
	@InjectView(R.id.id_ShippingAddress_et_zipCode)
	EditText zipCodeEditText;
	@InjectView(R.id.id_ShippingAddress_et_telephoneNum)
	EditText telephoneEditText;
	@InjectView(R.id.id_ShippingAddress_et_phoneNum)
	EditText phoneEditText;
	@InjectView(R.id.id_textView_manage_account_prompt)
	private TextView promptTextView;
	@InjectView(R.id.id_tv_default01)
	TextView defaultTextView1;
	@InjectView(R.id.id_tv_default02)
	TextView defaultTextView2;
	@InjectView(R.id.id_tv_default03)
	TextView defaultTextView3;
	@InjectView(R.id.id_tv_default04)
	TextView defaultTextView4;
	@InjectView(R.id.id_tv_default05)
	TextView defaultTextView5;
	@InjectView(R.id.id_shipping_address_lLayout_topContainner)
	private View topContainer;
	@InjectView(R.id.login_status)
	View loginStatusView;

	String giftId;
	private String name;
	private String email;
	private String phone;

	AddressLoaderCallbacks addressLoaderCallbacks;
	RequestType shippingType = RequestType.TYPE_DEFAULT;

	/**
	 * Stays -1 unless the sender supplies the extra, and only the value 1 changes behaviour.
	 */
	int isVisible = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shipping_address_detail);
		Intent intent = getIntent();
		giftId = intent.getStringExtra("giftId");
		// The key is spelled "isVisiable" and must match the sender's extra exactly, otherwise the
		// default -1 applies.
		isVisible = getIntent().getIntExtra("isVisiable", -1);

		// This must be assigned before initViews, which passes activity to AddressLoaderCallbacks.
		activity = this;

		initViews();
	}

	protected void initViews() {

		actionBar.setHomeAction(new ShippingHomeListener(this));
		actionBar.a(new ShippingOkListener(this, getString(R.string.str_public_ok)));
		actionBar.setVisibility(View.VISIBLE);
		actionBar.setProgressBarVisibility(View.INVISIBLE);

		SpannableString spanStr = new SpannableString(getText(R.string.str_ExchangingPresents_shipping_prompt));
		spanStr.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		promptTextView.setText(getText(R.string.str_ExchangingPresents_shipping_prompt));
		// LinkMovementMethod lets any clickable spans in the prompt text respond to taps.
		promptTextView.setMovementMethod(LinkMovementMethod.getInstance());

		// isVisible == 1 hides the top container and the prompt
		if (isVisible == 1) {
			topContainer.setVisibility(View.GONE);
			promptTextView.setVisibility(View.GONE);
			// Each mode attaches a global layout listener to a different view, so that listener's
			// work runs once the view tree lays out.
			defaultTextView5.getViewTreeObserver().addOnGlobalLayoutListener(new HideFieldsLayoutListener(this));
		} else {
			defaultTextView3.getViewTreeObserver().addOnGlobalLayoutListener(new ShowFieldsLayoutListener(this));
		}

		addressLoaderCallbacks = new AddressLoaderCallbacks(this, activity);
		// Submit mode is switched off before initLoader, so the loader's first run is not treated
		// as a submission.
		addressLoaderCallbacks.setSubmitMode(false);
		// The loader uses id 1, and initLoader reuses an existing loader with that id when the
		// activity is recreated.
		getSupportLoaderManager().initLoader(1, null, addressLoaderCallbacks);
	}

	public void validateInput() {

		// Errors left from an earlier attempt are cleared so that only the current failures are
		// shown.
		nameEditText.setError(null);
		phoneEditText.setError(null);
		addressEditText.setError(null);

		name = nameEditText.getText().toString().trim();
		phone = phoneEditText.getText().toString().trim();
		email = addressEditText.getText().toString().trim();

		// Any failing check sets cancel. focusView ends on the last failing field in the order
		// name, phone, address, so an empty name plus a 10-digit phone marks both fields and
		// focuses phone.
		boolean cancel = false;
		View focusView = null;

		if (TextUtils.isEmpty(name)) {
			nameEditText.setError(getString(R.string.str_register_nicename_));
			focusView = nameEditText;
			cancel = true;
		} else if (!ToastUtils.isValidUserName(name)) {
			nameEditText.setError(getString(R.string.str_register_userName_not_right));
			focusView = nameEditText;
			cancel = true;
		}

		if (TextUtils.isEmpty(phone)) {
			phoneEditText.setError(getString(R.string.str_public_input));
			focusView = phoneEditText;
			cancel = true;
		} else if (phone.length() != 11) {
			phoneEditText.setError(getString(R.string.str_lable_bindingPhone25));
			focusView = phoneEditText;
			cancel = true;
		}

		// The address field is required only when isVisible is not 1.
		if (isVisible != 1 && TextUtils.isEmpty(email)) {
			addressEditText.setError(getString(R.string.str_register_email_not_input));
			focusView = addressEditText;
			cancel = true;
		}

		// Whenever cancel is true, focusView is non-null, because every failing branch sets both.
		if (cancel) {
			focusView.requestFocus();
		} else {
			showConfirmDialog();
		}
	}

	private void showConfirmDialog() {

		ConfirmDialogClickListener listener = new ConfirmDialogClickListener(this);
		AlertDialogBuilder builder = new AlertDialogBuilder(activity);
		builder.setTitle(R.string.str_public_prompt);
		builder.setMessage(getString(R.string.str_ShippingAddress_prompt));
		builder.setNegativeButton(R.string.str_public_cancel, listener);
		builder.setPositiveButton(R.string.str_public_ok, listener);
		// The dialog is not cancelable, so it closes only through its buttons, and one listener
		// instance handles both of them.
		builder.setCancelable(false);
		builder.create().show();
	}
}
