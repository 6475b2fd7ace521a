/*
 * Dialog for typing the search keyword. When it opens, the field is filled from the search
 * screen's current keyword. ConfirmClickListener writes the edited text back and closes the
 * dialog, and the cancel button is wired to ShareDialogClickListener. Each dismissal hides the
 * soft keyboard.
 */
package com.sytavel.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.util.CommonUtils;

/**
 * The constructor takes the search screen, so lint's check for a no-argument fragment constructor
 * is silenced.
 */
@SuppressLint("ValidFragment")
public class RoomInputDialog extends DialogFragment implements DialogInterface.OnDismissListener {

	private Button confirmButton;
	private Button cancelButton;
	EditText inputText;

	final AdvanceSearch search;

	RoomInputDialog(AdvanceSearch advanceSearch) {
		super();
		search = advanceSearch;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStyle(R.style.Theme_DataSheet, R.style.Theme_DataSheet);
	}

	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {

		// Builds the view fresh each time and prefills the input from keywordView. Reopening the
		// dialog therefore starts from the last confirmed keyword, not from text that was never
		// confirmed.
		View view = inflator.inflate(R.layout.room_input_dailogfragment, container, false);
		inputText = (EditText) view.findViewById(R.id.room_input_text);
		inputText.setText(search.keywordView.getText().toString());
		confirmButton = (Button) view.findViewById(R.id.confirm_button);
		cancelButton = (Button) view.findViewById(R.id.cancel_button);

		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		cancelButton.setOnClickListener(new ShareDialogClickListener(this));

		TextView titleView = (TextView) view.findViewById(R.id.titleText);
		// Title and button labels come from the search screen's localize lookup rather than from
		// layout strings.
		titleView.setText(search.localize("dinnerRoomViewControlerAdvCellLocal6"));

		confirmButton.setText(search.localize("kTakeAwayTrueBtnKey"));
		cancelButton.setText(search.localize("settingCancelKey"));

		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Hides the keyboard tied to inputText before the dialog goes away.
		CommonUtils.hideKeyboard(getActivity(), inputText);
		super.onDismiss(dialog);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getDialog() is available here because the dialog already exists at this stage. Tapping
		// outside closes it, and the keyboard is asked to show at once.
		getDialog().setCanceledOnTouchOutside(true);
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
}
