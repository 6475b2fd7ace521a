/*
 * Shows a message in a small confirmation dialog with OK and Cancel buttons, and the fragment
 * itself listens to both buttons.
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

public class ConfirmDialogFragment extends DialogFragment implements View.OnClickListener {

    private String message;
    private TextView messageView;
    private Button okButton;
    private Button cancelButton;

    /**
     * Must be called before the dialog is shown, because the text is copied into the view only
     * when the view is created.
     */
    public void setMessage(final String message) {
        this.message = message;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies a holo dialog style without an action bar. setStyle only takes effect before the
        // dialog is created, which is why it is called in onCreate.
        setStyle(R.style.Theme_Holo_Dialog_NoActionBar, R.style.Theme_Holo_Dialog_NoActionBar);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_confirm, container, false);
        messageView = (TextView) v.findViewById(R.id.coupon_message);
        okButton = (Button) v.findViewById(R.id.ok);
        cancelButton = (Button) v.findViewById(R.id.cancel);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Shows whatever message was set beforehand; if it was never set, the text is null.
        messageView.setText(this.message);
        return v;
    }

    @Override
    public void onClick(final View view) {
        // Cancel closes the dialog.
        switch (view.getId()) {
        case R.id.cancel:
            dismiss();
            break;
        default:
            break;
        }
    }

}
