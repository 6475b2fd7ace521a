/*
 * Shows one message with an OK button, in a dialog that closes when the button is clicked.
 */
package com.sytavel.ui.coupon.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sytavel.R;

public class InfoDialogFragment extends DialogFragment implements View.OnClickListener {

    private String message;
    private TextView messageView;
    private Button okButton;

    /**
     * Call this before show, because the message reaches the text view only in onCreateView.
     */
    public void setMessage(final String message) {
        this.message = message;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(R.style.Theme_Holo_Dialog_NoActionBar, R.style.Theme_Holo_Dialog_NoActionBar);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_info, container, false);
        messageView = (TextView) v.findViewById(R.id.info_message);
        okButton = (Button) v.findViewById(R.id.info_ok);

        okButton.setOnClickListener(this);

        messageView.setText(message);
        return v;
    }

    /**
     * OK is the only view given this listener, so any click here dismisses the dialog.
     */
    @Override
    public void onClick(final View view) {
        dismiss();
    }
}
