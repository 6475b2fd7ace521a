/*
 * Finds the year, month and day in DatePickerForOrder's nested Datetime arrays that match the
 * "date" argument, or the current day, and writes the matching entries, arrays and indexes
 * straight into the owner's fields. The loader's own result is null; onDataLoaded reads the
 * owner's fields instead.
 */
package com.sytavel.ui.wantorder;

import android.content.Context;
import android.text.TextUtils;

import com.sytavel.ui.models.orderFormInfo;
import com.sytavel.util.AsyncLoader;

import java.util.Calendar;
import java.util.Date;

class DatetimeLoader extends AsyncLoader<orderFormInfo.Datetime[]> {
    final DatePickerForOrder owner;

    DatetimeLoader(DatePickerForOrder owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public orderFormInfo.Datetime[] loadInBackground() {
        return loadDatetimes();
    }

    public orderFormInfo.Datetime[] loadDatetimes() {
        String date = owner.getArguments().getString("date");
        String year, month, day;
        // Without a date argument the month string is Calendar's zero-based month, so the third
        // month becomes "2", and the day has no leading zero; matching is plain string equality
        // against getDate.
        if (TextUtils.isEmpty(date)) {
            Calendar calender = Calendar.getInstance();
            calender.setTime(new Date());
            year = String.valueOf(calender.get(Calendar.YEAR));
            month = String.valueOf(calender.get(Calendar.MONTH));
            day = String.valueOf(calender.get(Calendar.DAY_OF_MONTH));
        } else {
            // A given date must split into at least three parts on '-', or indexing throws
            // ArrayIndexOutOfBoundsException; pieces are compared as they stand, so "05" does not
            // match "5".
            String[] dates = date.split("-");
            year = dates[0];
            month = dates[1];
            day = dates[2];
        }
        int yearLen = owner.yearValues.length;
        int monthLen, dayLen;
        // The loops don't stop at a match, so the last matching year, month and day win.
        for (int i = 0; i < yearLen; i++) {
            orderFormInfo.Datetime tempYear = owner.yearValues[i];
            String yearValue = tempYear.getDate();
            if (String.valueOf(year).equals(yearValue)) {
                owner.selectedYear = tempYear;
                owner.yearIndex = i;
                monthLen = owner.selectedYear.getTimeValue().length;
                for (int j = 0; j < monthLen; j++) {
                    orderFormInfo.Datetime[] tempMonthArray = tempYear.getTimeValue();
                    owner.monthValues = tempMonthArray;
                    orderFormInfo.Datetime tempMonth = owner.monthValues[j];
                    if (tempMonth != null && month.equals(tempMonth.getDate())) {
                        owner.monthIndex = j;
                        owner.selectedMonth = tempMonth;
                        owner.dayValues = owner.selectedMonth.getTimeValue();
                        dayLen = owner.dayValues.length;
                        for (int k = 0; k < dayLen; k++) {
                            orderFormInfo.Datetime tempDay = owner.dayValues[k];
                            if (day.equals(tempDay.getDate())) {
                                owner.dayIndex = k;
                                owner.selectedDay = tempDay;
                            }
                        }
                    }
                }
            }
        }

        // Fall back to the first available year, month and day when no full match was found.
        if (owner.selectedYear == null && owner.selectedMonth == null && owner.selectedDay == null || owner.selectedYear != null
            && owner.selectedDay == null) {
            // The fallback fires when nothing matched or a year matched without a day; it picks
            // index 0 at every level, so the first year, its first month and that month's day
            // array must be non-empty.
            owner.selectedYear = owner.yearValues[0];
            owner.yearIndex = 0;
            owner.monthIndex = 0;
            owner.dayIndex = 0;
            owner.selectedMonth = owner.yearValues[0].getTimeValue()[0];
            owner.monthValues = owner.yearValues[0].getTimeValue();
            owner.selectedDay = owner.yearValues[0].getTimeValue()[0].getTimeValue()[0];
            owner.dayValues = owner.yearValues[0].getTimeValue()[0].getTimeValue();
        }
        // onLoadFinished receives this null; the data reaches the wheels through the owner's
        // fields.
        return null;
    }

}
