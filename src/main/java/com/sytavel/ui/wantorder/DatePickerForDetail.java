/*
 * Drives three wheel pickers over four shared Calendar fields: minDate and maxDate bound the
 * range, displayDate is the clamped date the wheels show, and pickedDate is the working value read
 * on confirm. onCreate reads the arguments, onCreateView builds the calendars through setLocale
 * and sets the bounds, and onActivityCreated moves the display to the initial date. Each wheel
 * change goes to DetailPickerListener, which shifts pickedDate, clamps it into displayDate through
 * setDateFields and redraws the ranges with refreshPickers. Confirm reports the date as yyyy-MM-dd
 * only when it differs from the initial string.
 */
package com.sytavel.ui.wantorder;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.models.orderFormInfo;
import com.sytavel.util.PriceFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.simonvt.numberpicker.NumberPicker;
import net.simonvt.numberpicker.NumberPicker.OnValueChangeListener;

/**
 * Dialog fragment for picking a year, month and day between today and a
 * configurable number of days ahead.
 */
@SuppressLint("SimpleDateFormat")
public class DatePickerForDetail extends DialogFragment implements View.OnClickListener {
    /**
     * Number of days after today that the range extends, stored as the dateLimit argument minus
     * one, so a limit of 7 allows today plus 6 more days.
     */
    private long dayLimit = 0;
    /**
     * The callback used to indicate the user is done filling in the date.
     */
    DateSetListener callback;
    /**
     * Day wheel values are days of the month, month wheel values are zero-based calendar months
     * and year wheel values are years, so the listener can apply value differences straight to a
     * Calendar.
     */
    NumberPicker<orderFormInfo.Datetime> dayPicker;
    NumberPicker<orderFormInfo.Datetime> monthPicker;
    NumberPicker<orderFormInfo.Datetime> yearPicker;
    /**
     * Current time in dateTimeFormat, used as the fallback for initialDate.
     */
    String          today;
    /**
     * pickedDate, minDate, maxDate and displayDate stay null until setLocale creates them in
     * onCreateView, so nothing that reads them can run earlier.
     */
    Calendar        pickedDate;
    private Calendar        minDate;
    private Calendar        maxDate;
    Calendar        displayDate;

    /**
     * One listener serves all three wheels and tells them apart by comparing the picker reference.
     */
    OnValueChangeListener pickerListener;
    /**
     * The "date" argument or today; parsed with dateFormat in onActivityCreated and compared with
     * the picked string on confirm.
     */
    private String                                initialDate;
    private Locale                                locale;
    private TextView              titleView;
    private Button                confirmButton;
    private Button                cancelButton;
    private View                  loadingView;
    private View                  contentView;
    /**
     * One medium-length label per month, indexed by zero-based month; refreshPickers slices it to
     * match the month wheel's range.
     */
    private orderFormInfo.Datetime[]   monthNames;
    /**
     * Number of months in the year, the calendar's actual maximum MONTH plus one, so 12 for a
     * Gregorian calendar.
     */
    private int                   maxMonth;
    private SimpleDateFormat      dateFormat;
    private SimpleDateFormat      dateTimeFormat;

    /**
     * Both formats are built here because onCreate already needs dateTimeFormat to produce today.
     */
    public DatePickerForDetail() {
        super();
        pickerListener = new DetailPickerListener(this);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd EE HH:mm");
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(2131558430, 2131558430);
        // The limit defaults to 1, which gives dayLimit 0 and a range of today only.
        dayLimit = getArguments().getLong("dateLimit", 1) - 1;
        today = dateTimeFormat.format(new Date());
        initialDate = getArguments().getString("date", today);
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.DialogFragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root = inflater.inflate(2130903133, parent, false);
        // Must run before the wheels are set up: it creates the four calendars and the month
        // labels that the month wheel and the range code below depend on.
        setLocale(Locale.getDefault());
        dayPicker = (NumberPicker) root.findViewById(R.id.day);
        dayPicker.setFormatter(NumberPicker.getTwoDigitFormatter());
        dayPicker.setOnValueChangedListener(pickerListener);
        dayPicker.setFocusable(false);
        dayPicker.setWrapSelectorWheel(false);
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        dayPicker.setFocusableInTouchMode(false);
        monthPicker = (NumberPicker) root.findViewById(R.id.month);
        monthPicker.setMinValue(0);
        // maxMonth comes from setLocale above; this range is replaced by refreshPickers once the
        // bounds are set.
        monthPicker.setMaxValue(maxMonth - 1);
        monthPicker.setDisplayedValues(monthNames);
        monthPicker.setWrapSelectorWheel(false);
        monthPicker.setOnValueChangedListener(pickerListener);
        monthPicker.setFocusable(false);
        monthPicker.setWrapSelectorWheel(false);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setFocusableInTouchMode(false);
        yearPicker = (NumberPicker) root.findViewById(R.id.year);
        yearPicker.setOnValueChangedListener(pickerListener);
        yearPicker.setFocusable(false);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        yearPicker.setFocusableInTouchMode(false);

        try {
            // Formatting now with the date-time pattern and parsing it back with the date-only
            // pattern drops the time of day, since parse reads only the leading yyyy-MM-dd part;
            // the result is today at local midnight.
            long todayInMillis = dateFormat.parse(dateTimeFormat.format(new Date())).getTime();
            // The upper bound is built from that midnight plus the value PriceFormatter.multiply
            // returns for dayLimit and the milliseconds in one day.
            long maxDayInMillis = todayInMillis + PriceFormatter.multiply(dayLimit, 24 * 60 * 60 * 1000l);
            pickedDate.clear();
            pickedDate.setTimeInMillis(todayInMillis);
            // setMinDate and setMaxDate both overwrite pickedDate. After this block pickedDate
            // holds the max date until onActivityCreated sets it to the displayed date.
            this.setMinDate(pickedDate.getTimeInMillis());
            pickedDate.clear();
            pickedDate.setTimeInMillis(maxDayInMillis);
            // setMaxDate runs refreshPickers again, now with both bounds in place; during the
            // setMinDate call maxDate still held the instant setLocale created it with.
            this.setMaxDate(pickedDate.getTimeInMillis());
        } catch (ParseException e) {
            // On a parse failure the bounds keep the instants setLocale gave the calendars.
            e.printStackTrace();
        }
        // Clamps the display into the new bounds and rebuilds the wheel ranges; the fourth
        // argument is ignored.
        setDate(displayDate.get(Calendar.YEAR), displayDate.get(Calendar.MONTH), displayDate.get(Calendar.DAY_OF_MONTH), null);
        titleView = (TextView) root.findViewById(R.id.title);
        confirmButton = (Button) root.findViewById(R.id.confirm);
        cancelButton = (Button) root.findViewById(R.id.cancel);
        loadingView = root.findViewById(R.id.loading);
        contentView = root.findViewById(R.id.content);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Anchors the dialog window to the bottom edge, filling horizontally, with its width
        // attribute set to wrap content.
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
        try {
            // initialDate must begin with yyyy-MM-dd; when it is the default today string, parse
            // ignores the trailing weekday and time.
            displayDate.setTimeInMillis(dateFormat.parse(initialDate).getTime());
            // Clamping runs before refreshPickers so an initial date outside the range shows as
            // the nearest bound.
            setDateFields(displayDate.get(Calendar.YEAR), displayDate.get(Calendar.MONTH), displayDate.get(Calendar.DAY_OF_MONTH));
            refreshPickers();
        } catch (ParseException e) {
            // On a parse failure the display keeps the value set in onCreateView.
            e.printStackTrace();
        }
        // Syncs the working date with what the wheels show, replacing the max date that
        // onCreateView left in pickedDate.
        pickedDate.setTimeInMillis(displayDate.getTimeInMillis());
        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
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
            // The listener clamps only displayDate, so pickedDate may still lie outside the range;
            // a date earlier than minDate is replaced by minDate here.
            if (pickedDate.getTime().before(minDate.getTime())) {
                pickedDate = minDate;
            }
            String picked = dateFormat.format(pickedDate.getTime());
            // Comparing formatted day strings ignores the time of day, so moving the wheels away
            // and back to the same day counts as unchanged.
            if (!picked.equals(initialDate)) {
                callback.onDateSet(picked, pickedDate.get(Calendar.YEAR), pickedDate.get(Calendar.MONTH),
                        pickedDate.get(Calendar.DAY_OF_MONTH));
            }
            break;
        }
        // Both buttons close the dialog; cancel reports nothing.
        dismiss();
    }

    /**
     * Sets the date.
     * @param year The year.
     * @param month Month (ZERO-BASED!! e.g. 0 = January, 1 = February and so
     *            on).
     * @param dayOfMonth The day of month (starts with 1).
     * @param dateSetListener ignored.
     */
    public void setDate(int year, int month, int dayOfMonth, DateSetListener dateSetListener) {
        setDateFields(year, month, dayOfMonth);
        refreshPickers();
    }

    /**
     * @param year the year.
     * @param month the month.
     * @param dayOfMonth the day.
     */
    final void setDateFields(int year, int month, int dayOfMonth) {
        // Calendar is lenient unless told otherwise, so an out-of-range day such as 32 rolls into
        // the next month before the range check.
        displayDate.set(year, month, dayOfMonth);
        // Focus ranges check
        if (displayDate.before(minDate)) {
            // before and after compare instants, so the clamp copies the bound's exact
            // millisecond, which is what lets refreshPickers detect a bound with equals.
            displayDate.setTimeInMillis(minDate.getTimeInMillis());
        } else if (displayDate.after(maxDate)) {
            displayDate.setTimeInMillis(maxDate.getTimeInMillis());
        }
    }

    /**
     * Refresh all pickers.
     */
    final void refreshPickers() {
        // The narrowed ranges apply only when displayDate holds exactly a bound's instant, as it
        // does right after setDateFields clamps it.
        if (displayDate.equals(minDate)) {
            // At the minimum the day wheel starts at the current day and the month wheel at the
            // current month, so earlier values can't be picked; a minimum on day 20 of month 3
            // gives 20 to the month's last day and 3 to 11.
            dayPicker.setMinValue(displayDate.get(Calendar.DATE));
            dayPicker.setMaxValue(displayDate.getActualMaximum(Calendar.DATE));
            dayPicker.setWrapSelectorWheel(false);
            // Labels are dropped before the month range changes and set again from the slice
            // below.
            monthPicker.setDisplayedValues(null);
            monthPicker.setMinValue(displayDate.get(Calendar.MONTH));
            monthPicker.setMaxValue(displayDate.getActualMaximum(Calendar.MONTH));
            monthPicker.setWrapSelectorWheel(false);
        } else if (displayDate.equals(maxDate)) {
            // At the maximum the wheels stop at the current day and month instead, so later values
            // can't be picked.
            dayPicker.setMinValue(displayDate.getActualMinimum(Calendar.DATE));
            dayPicker.setMaxValue(displayDate.get(Calendar.DATE));
            dayPicker.setWrapSelectorWheel(false);
            monthPicker.setDisplayedValues(null);
            monthPicker.setMinValue(displayDate.getActualMinimum(Calendar.MONTH));
            monthPicker.setMaxValue(displayDate.get(Calendar.MONTH));
            monthPicker.setWrapSelectorWheel(false);
        } else {
            // Any other date gets the full day range of its month and all twelve months;
            // setDateFields pulls an out-of-range pick back to the nearest bound.
            dayPicker.setMinValue(1);
            dayPicker.setMaxValue(displayDate.getActualMaximum(Calendar.DATE));
            dayPicker.setWrapSelectorWheel(false);
            monthPicker.setDisplayedValues(null);
            monthPicker.setMinValue(0);
            monthPicker.setMaxValue(11);
            monthPicker.setWrapSelectorWheel(false);
        }
        // Cuts the labels to the month range: min 3 and max 11 call slice(monthNames, 3, 12),
        // giving nine labels starting at index 3 so the first label lines up with the wheel's
        // first value.
        orderFormInfo.Datetime[] displayedValues = ArraySlicer.slice(monthNames, monthPicker.getMinValue(), (monthPicker.getMaxValue() + 1));
        monthPicker.setDisplayedValues(displayedValues);
        // The year wheel spans minDate's year to maxDate's year, so a range crossing a year end
        // yields two years.
        yearPicker.setMinValue(minDate.get(Calendar.YEAR));
        yearPicker.setMaxValue(maxDate.get(Calendar.YEAR));
        yearPicker.setWrapSelectorWheel(false);
        // Values are set after all ranges so each lands inside its wheel's new range.
        yearPicker.setValue(displayDate.get(Calendar.YEAR));
        monthPicker.setValue(displayDate.get(Calendar.MONTH));
        dayPicker.setValue(displayDate.get(Calendar.DAY_OF_MONTH));
        monthPicker.setWrapSelectorWheel(false);
        dayPicker.setWrapSelectorWheel(false);
    }

    private void setLocale(Locale locale) {
        // The first call always proceeds because this.locale starts null and equals returns false
        // for null.
        if (locale.equals(this.locale)) {
            return;
        }
        this.locale = locale;
        // Recreates each calendar for the locale while keeping its instant; a null calendar
        // becomes a new one at the current time.
        pickedDate = copyCalendar(pickedDate, locale);
        minDate = copyCalendar(minDate, locale);
        maxDate = copyCalendar(maxDate, locale);
        displayDate = copyCalendar(displayDate, locale);
        // Read from pickedDate only after it exists, giving 12 for a Gregorian calendar.
        maxMonth = pickedDate.getActualMaximum(Calendar.MONTH) + 1;
        monthNames = new orderFormInfo.Datetime[maxMonth];
        for (int i = 0; i < maxMonth; i++) {
            // Index i holds the medium label for JANUARY plus i, matching Calendar's zero-based
            // months; the second Datetime argument is 0.
            monthNames[i] = new orderFormInfo.Datetime(DateUtils.getMonthString(Calendar.JANUARY + i, DateUtils.LENGTH_MEDIUM), 0);
        }
    }

    private Calendar copyCalendar(Calendar oldCalendar, Locale locale) {
        if (oldCalendar == null) {
            return Calendar.getInstance(locale);
        }
        long timeInMillis = oldCalendar.getTimeInMillis();
        Calendar newCalendar = Calendar.getInstance(locale);
        newCalendar.setTimeInMillis(timeInMillis);
        return newCalendar;
    }

    /**
     * @param minDate min date.
     */
    public void setMinDate(long minDate) {
        // Only pulls displayDate up when it falls below the new bound; refreshPickers then
        // rebuilds all wheels against the current maxDate.
        pickedDate.setTimeInMillis(minDate);
        this.minDate.setTimeInMillis(minDate);
        if (displayDate.before(this.minDate)) {
            displayDate.setTimeInMillis(this.minDate.getTimeInMillis());
        }
        refreshPickers();
    }

    /**
     * @param maxDate max date.
     */
    public void setMaxDate(long maxDate) {
        // Mirror of setMinDate: displayDate is pulled down only when it lies after the new bound.
        pickedDate.setTimeInMillis(maxDate);
        this.maxDate.setTimeInMillis(maxDate);
        if (displayDate.after(this.maxDate)) {
            displayDate.setTimeInMillis(this.maxDate.getTimeInMillis());
        }
        refreshPickers();
    }

}
