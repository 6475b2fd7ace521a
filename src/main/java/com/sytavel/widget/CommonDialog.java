/*
 * Message dialog with two buttons and an optional child fragment placed in a container of its
 * layout. onCreate reads the "message" argument, and onCreateView shows it as soon as the view is
 * inflated. Button taps reach the DialogInterface listener as BUTTON_POSITIVE or BUTTON_NEGATIVE,
 * and with no listener a tap does nothing.
 */
package com.sytavel.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CommonDialog extends DialogFragment implements View.OnClickListener {

    /**
     * 是否可以取消
     */
    private boolean cancelable = true;

    /**
     * 提示文字
     */
    private TextView messageView;

    /**
     * 提示文字
     */
    private String message;

    private DialogInterface.OnClickListener clickListener;

    /**
     * Added to the layout's container in onActivityCreated when non-null, so it has to be set
     * before that point.
     */
    private Fragment contentFragment;

    public CommonDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(2131558445, 2131558445);
        // Arguments must be set before the fragment is added, or getArguments() returns null here.
        Bundle bundle = getArguments();
        message= bundle.getString("message");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(2130903128, container, false);
        parent.findViewById(2131362346).setOnClickListener(this);
        parent.findViewById(2131362347).setOnClickListener(this);
        messageView = (TextView) parent.findViewById(2131362343);
        messageView.setText(message);
        return parent;
    }

    @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            if (cancelable) {
                getDialog().setCancelable(cancelable);
            }
            if(contentFragment != null) {
                // The child fragment manager ties the content fragment's lifecycle to this
                // dialog's.
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(2131362344, contentFragment);
                transaction.commit();
            }
        }

    @Override
    public void onClick(View v) {
        if(clickListener != null) {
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
}
