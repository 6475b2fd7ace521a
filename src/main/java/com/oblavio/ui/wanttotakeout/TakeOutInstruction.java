/*
 * Shows a dialog of take-out terms for one shop: the instruction text, opening hours, delivery
 * fee, discount and minimum order. All values come from the fragment arguments in onCreate;
 * onCreateView binds the rows and their text views, and onActivityCreated fills them in. A row is
 * hidden when its value is empty or zero. If no opening-hours list was passed, the dialog
 * dismisses itself and leaves every other row unfilled.
 */
package com.oblavio.ui.wanttotakeout;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.util.PriceFormatter;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * 外卖须知
 *
 */
public class TakeOutInstruction extends DialogFragment {
	private LinearLayout limitLayout;
	private LinearLayout instructionLayout;
	private LinearLayout businessHoursLayout;
	private LinearLayout carryfeeLayout;
	private LinearLayout discountLayout;
	private TextView businessHoursView;
	private TextView instructionView;
	private TextView limitView;
	private TextView carryfeeView;
	private TextView discountView;
	private ArrayList<String> businessHours;
	private float limit = 0;
	private float carryfee = 0;
	LinearLayout contentLayout;
	private float discount = 0;
	private String instruction;
	ArrayList<String> pictures;
	NumberFormat numberFormat =NumberFormat.getNumberInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null, so the fragment has to be created with a Bundle. A
		// missing float key reads as 0, which later hides that row.
		instruction = getArguments().getString("instruction");
		businessHours = (ArrayList<String>) getArguments().getSerializable(
				"businessHours");
		limit = getArguments().getFloat("limit");
		carryfee = getArguments().getFloat("TakeoutCarryfee");
		discount = getArguments().getFloat("TakeoutDiscount", 0);
		pictures = (ArrayList<String>) getArguments().getSerializable(
				"PictruesList");
		// The style is set here because DialogFragment applies it only when it builds its dialog,
		// which happens after onCreate.
		setStyle(R.style.ThemeCustomDialog, R.style.ThemeCustomDialog);
		numberFormat.setMaximumFractionDigits(2);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_takeout_instruction,
				container, false);
		limitLayout = (LinearLayout) view
				.findViewById(R.id.id_layout_fragment_container1);
		instructionLayout = (LinearLayout) view
				.findViewById(R.id.id_layout_fragment_container2);
		businessHoursLayout = (LinearLayout) view
				.findViewById(R.id.id_layout_fragment_container3);
		contentLayout = (LinearLayout) view
				.findViewById(R.id.id_layout_fragment_container5);
		carryfeeLayout = (LinearLayout) view
				.findViewById(R.id.id_layout_fragment_container6);
		discountLayout = (LinearLayout) view
				.findViewById(R.id.id_layout_fragment_container7);

		limitView = (TextView) view
				.findViewById(R.id.id_DiaologCustom_textView_limit);
		instructionView = (TextView) view
				.findViewById(R.id.id_DiaologCustom_textView_instruction);
		discountView = (TextView) view
				.findViewById(R.id.id_DiaologCustom_tv_takeoutDiscount);
		businessHoursView = (TextView) view
				.findViewById(R.id.id_DiaologCustom_textView_businessHours);
		carryfeeView = (TextView) view
				.findViewById(R.id.id_DiaologCustom_tv_takeoutCarryfee);
		Button cancleBtn = (Button) view
				.findViewById(R.id.id_DiaologCustom_btn_cancle);
		// The cancel button is wired to a listener that holds this fragment.
		cancleBtn.setOnClickListener(new CancelClickListener(this));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getDialog() already exists at this stage, so tapping outside can close the dialog.
		getDialog().setCanceledOnTouchOutside(true);
		// An empty or null instruction hides its row; the text is still set, which does no harm on
		// a hidden view.
		if (TextUtils.isEmpty(instruction)) {
			instructionLayout.setVisibility(View.GONE);
		}
		instructionView.setText(instruction);

		StringBuffer businessHoursSb = new StringBuffer();
		businessHoursSb.append(getString(R.string.str_wantToTakeOut_opening_hours));
		// A null list is read as missing data, and the dialog closes itself without filling in the
		// fee, discount or limit rows.
		if (businessHours == null) {
			dismiss();
		} else {
			int size = businessHours.size();
			// An empty list hides the opening-hours row. The code below still runs and sets text
			// on that hidden view.
			if (size == 0) {
				businessHoursLayout.setVisibility(View.GONE);
			}
			// One entry goes on the same line as the label. Several entries each get their own
			// line: ["09:00-14:00", "17:00-21:00"] gives the label, then
			// "\n09:00-14:00\n17:00-21:00\n".
			if (size == 1) {
				businessHoursSb.append(businessHours.get(0));
			} else {
				businessHoursSb.append("\n");
				for (String s : businessHours) {
					businessHoursSb.append(s).append("\n");
				}
			}
			if (TextUtils.isEmpty(businessHoursSb)) {
				businessHoursLayout.setVisibility(View.GONE);
			} else {
				businessHoursView.setText(businessHoursSb.toString());
			}

			// A delivery fee of exactly 0, which includes a missing argument, hides the row. Any
			// other value is formatted by PriceFormatter into the label string.
			if (carryfee == 0) {
				carryfeeLayout.setVisibility(View.GONE);
			} else {
				carryfeeView.setText(getString(R.string.str_lable_takeOut_06,
						PriceFormatter.format(carryfee)) );
			}

			// A discount is shown only as a fraction strictly between 0 and 1, and it is
			// multiplied by 10 for display: 0.85 becomes 8.5. Values outside that range leave the
			// row as the layout sets it.
			if (discount > 0 && discount < 1) {
				discountLayout.setVisibility(View.VISIBLE);
				discountView.setText(getString(R.string.str_lable_takeOut_14,
						PriceFormatter.format(discount * 10)));
			}

			// A minimum-order limit of 0 hides the row; any other value is formatted into the
			// label.
			if (limit == 0) {
				limitLayout.setVisibility(View.GONE);
			} else {
				limitView.setText(getString(R.string.str_lable_takeOut_04,
						PriceFormatter.format(limit)));
			}
			// The layout listener is registered last, after every row's visibility and text have
			// been set, so it sees the finished content.
			contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
					new LayoutListener(this));
		}
	}
}
