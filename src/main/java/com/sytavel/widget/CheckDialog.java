/*
 * Two-button confirmation DialogFragment with a title and a message, configured entirely through
 * its arguments Bundle under the keys "title", "message", "ok", "cancel" and "cancelable".
 * onCreate reads the cancel flag, onCreateView inflates the layout and finds the views, and
 * onActivityCreated wires the buttons and then binds the texts. Taps reach the DialogInterface
 * listener as BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package com.sytavel.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CheckDialog extends DialogFragment implements View.OnClickListener {

    /**
     * 是否可以取消
     */
    private boolean cancelable;

    /**
     * 标题
     */
    private CharSequence title;

    /**
     * 文字提示
     */
    private CharSequence message;

    /**
     * 确定类型
     */
    private CharSequence okText;

    /**
     * 取消类型
     */
    private CharSequence cancelText;

    /**
     * 标题文字
     */
    private TextView titleView;

    /**
     * 文字
     */
    private TextView messageView;

    /**
     * 确定按钮
     */
    private Button okButton;

    /**
     * 取消按钮
     */
    private Button cancelButton;

    /**
     * 按钮父窗口
     */
    private LinearLayout buttonBar;

    private DialogInterface.OnClickListener clickListener;

    public CheckDialog() {
    }

    public void setClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(2131558445, 2131558445);
        // Arguments must be set before the fragment is added; a missing "cancelable" key reads as
        // false and makes the dialog non-cancelable.
        Bundle bundle = getArguments();
        cancelable = bundle.getBoolean("cancelable");
    }

    /**
     * Title and message are set even when null, which leaves them empty. Buttons are only switched
     * to VISIBLE when their text is non-empty and are never hidden here, so otherwise they keep
     * the layout's visibility.
     */
    private void bindArguments(Bundle bundle) {
        title = bundle.getString("title");
        message = bundle.getString("message");
        okText = bundle.getString("ok");
        cancelText = bundle.getString("cancel");

        titleView.setText(title);
        messageView.setText(message);
        okButton.setText(okText);
        cancelButton.setText(cancelText);
        if (!TextUtils.isEmpty(okText)) {
            okButton.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(2130903143, container, false);
        titleView = (TextView) parent.findViewById(2131362343);
        messageView = (TextView) parent.findViewById(2131362429);
        okButton = (Button) parent.findViewById(2131362346);
        cancelButton = (Button) parent.findViewById(2131362347);
        buttonBar = (LinearLayout) parent.findViewById(2131362431);
        return parent;
    }

    @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Only disables cancelling, because a Dialog is cancelable by default.
            if (!cancelable) {
                getDialog().setCancelable(cancelable);
            }

            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            bindArguments(getArguments());
        }

    @Override
    public void onClick(View v) {
        // With no listener a tap does nothing, not even dismiss; with a listener, that listener
        // decides whether the dialog closes.
        if (clickListener == null) {
            return;
        }
        switch (v.getId()) {
            case 2131362346: {
                clickListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                break;
            }
            case 2131362347: {
                clickListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
                break;
            }
            default:
                break;
        }
    }
}
