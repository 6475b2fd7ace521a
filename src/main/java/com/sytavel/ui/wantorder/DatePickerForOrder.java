/*
 * Lets the user pick a year, month and day from a tree of Datetime entries, where each year's
 * getTimeValue holds its months and each month's holds its days. onCreate takes the year array and
 * title from the arguments; onActivityCreated starts DatetimeLoader, which finds the initial
 * selection and stores indexes and arrays in this fragment's package-visible fields; onDataLoaded
 * then fills the three wheels. Wheel values are array indexes, and OrderPickerListener routes
 * moves to onYearChanged and onMonthChanged, which refill the lower wheels and reset them to their
 * first entry. Confirm passes the three getDate strings to the callback.
 */
package com.sytavel.ui.wantorder;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.models.orderFormInfo;

import net.simonvt.numberpicker.NumberPicker;
import net.simonvt.numberpicker.NumberPicker.OnValueChangeListener;

/**
 * Dialog fragment for picking a year, month and day from the values passed
 * in the "datetime" argument.
 */
public class DatePickerForOrder extends DialogFragment implements LoaderCallbacks<orderFormInfo.Datetime[]>, View.OnClickListener {
    /**
     * Set through setCallback; while it is null, confirm only dismisses.
     */
    private OrderDateListener     callback;
    private Button                confirmButton;
    private Button                cancelButton;
    private View                  loadingView;
    private View                  contentView;
    private TextView              titleView;

    /**
     * Arrays currently behind each wheel; monthValues and dayValues are replaced whenever a higher
     * wheel changes.
     */
    orderFormInfo.Datetime[] yearValues, monthValues, dayValues;
    /**
     * Entries reported on confirm; if any is null, confirm reports nothing.
     */
    orderFormInfo.Datetime           selectedYear;
    orderFormInfo.Datetime           selectedMonth;
    orderFormInfo.Datetime           selectedDay;
    OnValueChangeListener  pickerListener;

    public DatePickerForOrder() {
        super();
        pickerListener = new OrderPickerListener(this);
    }

    NumberPicker<orderFormInfo.Datetime> dayPicker;
    NumberPicker<orderFormInfo.Datetime> monthPicker;
    NumberPicker<orderFormInfo.Datetime> yearPicker;
    String                    title;
    /**
     * Initial wheel positions written by DatetimeLoader; all start at 0.
     */
    int           yearIndex        = 0, monthIndex                  = 0, dayIndex = 0;

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.DialogFragment#onCreate(android.os.Bundle)
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(2131558430, 2131558430);
        // The "datetime" argument must hold the year array, since DatetimeLoader reads its length
        // without a null check.
        yearValues = (orderFormInfo.Datetime[]) getArguments().getSerializable("datetime");
        title = getArguments().getString("title");
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.DialogFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root = inflater.inflate(2130903133, parent, false);
        dayPicker = (NumberPicker) root.findViewById(R.id.day);
        dayPicker.setFormatter(NumberPicker.getTwoDigitFormatter());
        dayPicker.setFocusable(false);
        dayPicker.setWrapSelectorWheel(false);
        dayPicker.setOnValueChangedListener(pickerListener);
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        dayPicker.setFocusableInTouchMode(false);
        monthPicker = (NumberPicker) root.findViewById(R.id.month);
        monthPicker.setWrapSelectorWheel(false);
        monthPicker.setOnValueChangedListener(pickerListener);
        monthPicker.setFocusable(false);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setFocusableInTouchMode(false);
        yearPicker = (NumberPicker) root.findViewById(R.id.year);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setOnValueChangedListener(pickerListener);
        yearPicker.setFocusable(false);
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        yearPicker.setFocusableInTouchMode(false);
        titleView = (TextView) root.findViewById(R.id.title);
        confirmButton = (Button) root.findViewById(R.id.confirm);
        cancelButton = (Button) root.findViewById(R.id.cancel);
        loadingView = root.findViewById(R.id.loading);
        contentView = root.findViewById(R.id.content);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        return root;
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title shows only when it is non-empty.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        // Content is shown before the loader has filled the wheels; onDataLoaded sets the same
        // visibility again.
        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        // DatetimeLoader reads "date" from this fragment's arguments through its owner reference.
        getLoaderManager().initLoader(1, getArguments(), this);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancel:
            break;
        case R.id.confirm:
            // A callback and all three entries are required; otherwise confirm just closes like
            // cancel.
            if (null != callback && selectedYear != null && selectedMonth != null && selectedDay != null) {
                callback.onDateChosen(selectedYear.getDate(),
                        selectedMonth.getDate(),
                        selectedDay.getDate()
                );
            }
            break;
        }
        dismiss();
    }

    /**
     * Called from OrderPickerListener with newVal as an index into yearValues, which works because
     * the year wheel spans 0 to length-1.
     */
    final void onYearChanged(NumberPicker picker, int oldVal, int newVal) {
        try{
            selectedYear = yearValues[newVal];
            monthValues = selectedYear.getTimeValue();
            // A year with no month array leaves the month and day pickers as they are, with no month
            // or day selected.
            if (monthValues != null) {
                int maxMonth = monthValues.length - 1;
                // When the new array is longer, labels are set before the max is raised; when
                // shorter, the max is lowered first, so the label array never has fewer entries
                // than the wheel's range. Min and value go to 0 first so the value stays in range
                // as the max drops.
                if (maxMonth > monthPicker.getMaxValue()) {
                    monthPicker.setMinValue(0);
                    monthPicker.setValue(0);
                    monthPicker.setDisplayedValues(monthValues);
                    monthPicker.setMaxValue(maxMonth);
                } else {
                    monthPicker.setMinValue(0);
                    monthPicker.setValue(0);
                    monthPicker.setMaxValue(maxMonth);
                    monthPicker.setDisplayedValues(monthValues);
                }
                monthPicker.setWrapSelectorWheel(false);
                // Every year change resets the month to its first entry and the day to that
                // month's first entry.
                monthPicker.setValue(0);
                monthPicker.setOnValueChangedListener(pickerListener);
                selectedMonth = monthValues[0];
                dayValues = selectedMonth.getTimeValue();
                if (dayValues != null) {
                    int maxDay = dayValues.length - 1;
                    // Same ordering of labels and max as the month wheel above.
                    if(maxDay > dayPicker.getMaxValue()) {
                        dayPicker.setMinValue(0);
                        dayPicker.setValue(0);
                        dayPicker.setDisplayedValues(dayValues);
                        dayPicker.setMaxValue(maxDay);
                    }else{
                        dayPicker.setMinValue(0);
                        dayPicker.setValue(0);
                        dayPicker.setMaxValue(maxDay);
                        dayPicker.setDisplayedValues(dayValues);
                    }
                    dayPicker.setWrapSelectorWheel(false);
                    dayPicker.setOnValueChangedListener(pickerListener);
                    dayPicker.setValue(0);
                    dayPicker.computeScroll();
                    selectedDay = dayValues[0];
                }
            } else {
                selectedMonth = null;
                selectedDay = null;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    final void onMonthChanged(NumberPicker picker, int oldVal, int newVal) {
        // Nothing to refill when the current year has no months.
        if (monthValues == null) {
            return;
        }
        // The selected year stays; only the day wheel is refilled, using the same label and max
        // ordering as onYearChanged, and reset to its first entry.
        selectedMonth = monthValues[newVal];
        dayValues = selectedMonth.getTimeValue();
        if (dayValues != null) {
            int maxDay = dayValues.length - 1;
            if(maxDay > dayPicker.getMaxValue()) {
                dayPicker.setMinValue(0);
                dayPicker.setValue(0);
                dayPicker.setDisplayedValues(dayValues);
                dayPicker.setWrapSelectorWheel(false);
                dayPicker.setMaxValue(maxDay);
            }else{
                dayPicker.setMinValue(0);
                dayPicker.setValue(0);
                dayPicker.setMaxValue(maxDay);
                dayPicker.setWrapSelectorWheel(false);
                dayPicker.setDisplayedValues(dayValues);
            }
            dayPicker.setOnValueChangedListener(pickerListener);
            dayPicker.setValue(0);
            selectedDay = dayValues[0];
        }
    }

    @Override
    public Loader<orderFormInfo.Datetime[]> onCreateLoader(int arg0, Bundle arg1) {
        // The loader holds this fragment so it can write its results into the fragment's fields.
        return new DatetimeLoader(this, getActivity());
    }

    @Override
    public void onLoadFinished(Loader<orderFormInfo.Datetime[]> loader, orderFormInfo.Datetime[] datetimes) {
        // The loaded array is passed along, but onDataLoaded uses only this fragment's fields.
        onDataLoaded(loader, datetimes);
    }

    
    public void onDataLoaded(Loader<orderFormInfo.Datetime[]> loader, orderFormInfo.Datetime[] datetimes) {
        
        if(yearValues != null) {
            int maxYear = yearValues.length - 1;
            // The max is length minus one but never below 0: an empty array gives -1 here and the
            // max is held at 0.
            if(maxYear > 0){
                yearPicker.setMaxValue(maxYear);
            }else{
                yearPicker.setMaxValue(0);
            }
            yearPicker.setMinValue(0);
            yearPicker.setWrapSelectorWheel(false);
            yearPicker.setOnValueChangedListener(pickerListener);
            yearPicker.setDisplayedValues(yearValues);
            // yearIndex, monthIndex and dayIndex select the entries DatetimeLoader matched or fell
            // back to.
            yearPicker.setValue(yearIndex);
        }    
        if(monthValues != null) {
            int maxMonth = monthValues.length - 1;
            if(maxMonth > 0){
                monthPicker.setMaxValue(maxMonth);
            }else{
                monthPicker.setMaxValue(0);
            }
            monthPicker.setMinValue(0);
            monthPicker.setWrapSelectorWheel(false);
            monthPicker.setDisplayedValues(monthValues);
            monthPicker.setOnValueChangedListener(pickerListener);
            monthPicker.setValue(monthIndex);
        }    
        if(dayValues != null) {
            int maxDay = dayValues.length - 1;
            if(maxDay > 0){
                dayPicker.setMaxValue(maxDay);
            }else{
                dayPicker.setMaxValue(0);
            }
            dayPicker.setMinValue(0);
            dayPicker.setWrapSelectorWheel(false);
            dayPicker.setDisplayedValues(dayValues);
            dayPicker.setOnValueChangedListener(pickerListener);
            dayPicker.setValue(dayIndex);
        }
        // Shows the content once the wheels are filled.
        contentView.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);
    }

    /**
     * Nothing to release, since the data lives in the fragment's fields.
     */
    @Override
    public void onLoaderReset(Loader<orderFormInfo.Datetime[]> arg0) {
    }

    /**
     * @param callback listener notified when the user confirms a date.
     */
    public void setCallback(OrderDateListener callback) {
        this.callback = callback;
    }

}
