/*
 * A bottom dialog holding a NumberPicker over the items passed in the "pick" argument. onCreate
 * preselects the item whose getId equals the "sortID" argument, or else the first item.
 * onValueChange keeps that selection in step with the wheel. Confirm hands the selection to the
 * ResultCallback, and both buttons dismiss the dialog.
 */
package com.sytavel.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.util.LanguageManager;

import net.simonvt.numberpicker.NumberPicker;
import net.simonvt.numberpicker.ValueItem;
import net.simonvt.numberpicker.NumberPicker.OnValueChangeListener;

public class ShowPickDialog<T extends ValueItem> extends
        DialogFragment implements View.OnClickListener, OnValueChangeListener {
    private Button confirmButton, cancelButton;
    private TextView titleView;
    /**
     * Read from the arguments in onCreate; must hold at least one item, because items[0] is the
     * fallback selection.
     */
    private T[] items;
    private String title;
    private T selected;
    private int selectedIndex = 0;
    private ResultCallback<T> pickListener;

    public void setPickListener(ResultCallback<T> listener) {
        pickListener = listener;
    }

    private NumberPicker<T> picker;

    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(2131558430, 2131558430);
        items = (T[]) getArguments().getParcelableArray("pick");
        String id = getArguments().getString("sortID");
        title = getArguments().getString("title");
        boolean findID = false;
        // The loop does not stop at the first match, so with duplicate ids the last one wins; for
        // example, ids "a", "b", "b" with sortID "b" select index 2.
        if (!TextUtils.isEmpty(id)) {
            for (int i = 0, length = items.length; i < length; i++) {
                final T item = items[i];
                if (item.getId().equals(id)) {
                    findID = true;
                    selected = item;
                    selectedIndex = i;
                }
            }
        }
        // No sortID, or no item matching it, selects the first item.
        if (!findID) {
            selected = items[0];
            selectedIndex = 0;
        }
    }

    public View onCreateView(android.view.LayoutInflater inflater,
            android.view.ViewGroup container, android.os.Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.pick_type_dialog_layout, container,
                false);
        picker = (NumberPicker<T>) v
                .findViewById(R.id.pick_type_picker);
        picker.setFocusable(false);
        titleView = (TextView) v.findViewById(R.id.dialog_title);
        // Wrapping is off, so scrolling stops at the first and last item instead of looping round.
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		picker.setFocusableInTouchMode(false);
        cancelButton = (Button) v.findViewById(R.id.btn_cancel);
        confirmButton = (Button) v.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The window sits at the bottom of the screen and is widened to the full screen width.
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = UIApplication.getInstance().getScreenWidth();
        getDialog().getWindow().setAttributes(params);
        // The title view is changed only for a non-empty title; otherwise it keeps its visibility
        // from the layout.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        confirmButton.setText(LanguageManager.getText("kTakeAwayTrueBtnKey"));
        cancelButton.setText(LanguageManager.getText("settingCancelKey"));

        return v;
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The picker's values are indices from 0 to length - 1 into items, and the items
        // themselves are shown as the labels; the range is set before setValue so the preselected
        // index falls within it.
        picker.setMaxValue(items.length - 1);
        picker.setMinValue(0);
        picker.setWrapSelectorWheel(false);
        picker.setDisplayedValues(items);
        picker.setOnValueChangedListener(this);
		picker.setValue(selectedIndex);
		getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // Only confirm, and only with a listener set, delivers the selection; cancel or a confirm
        // without a listener just dismisses.
        if (v.getId() == R.id.btn_confirm && pickListener != null) {
            pickListener.onResult(selected);
        }
        dismiss();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal,
            int newVal) {
        // newVal is an index into items, so confirm returns the item currently on the wheel.
        selected = items[newVal];
    }
}
