/*
 * Turns a wheel move in DatePickerForDetail into a Calendar step: it copies displayDate into
 * pickedDate, shifts pickedDate by the move, clamps the result into displayDate through
 * setDateFields and redraws with refreshPickers. Starting from displayDate means each change
 * builds on the shown, already clamped date.
 */
package com.sytavel.ui.wantorder;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;
import net.simonvt.numberpicker.NumberPicker.OnValueChangeListener;

class DetailPickerListener implements OnValueChangeListener {
    final DatePickerForDetail owner;

    DetailPickerListener(DatePickerForDetail owner){
        this.owner = owner;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        owner.pickedDate.setTimeInMillis(owner.displayDate.getTimeInMillis());
        if (picker == owner.dayPicker) {
            int maxDayOfMonth = owner.pickedDate.getActualMaximum(Calendar.DAY_OF_MONTH);
            // A jump from the last day to 1 counts as one day forward and from 1 to the last day
            // as one back, so a wrap moves into the next or previous month.
            if (oldVal == maxDayOfMonth && newVal == 1) {
                owner.pickedDate.add(Calendar.DAY_OF_MONTH, 1);
            } else if (oldVal == 1 && newVal == maxDayOfMonth) {
                owner.pickedDate.add(Calendar.DAY_OF_MONTH, -1);
            } else {
                // Plain moves add the difference, so 14 to 16 adds 2 days, and add rolls over
                // month ends.
                owner.pickedDate.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
            }
        } else if (picker == owner.monthPicker) {
            if (oldVal == 11 && newVal == 0) {
                owner.pickedDate.add(Calendar.MONTH, 1);
            } else if (oldVal == 0 && newVal == 11) {
                owner.pickedDate.add(Calendar.MONTH, -1);
            } else {
                // Adding months keeps the day where it can; day 31 moved into a 30-day month
                // becomes 30.
                owner.pickedDate.add(Calendar.MONTH, newVal - oldVal);
            }
        } else if (picker == owner.yearPicker) {
            owner.pickedDate.set(Calendar.YEAR, newVal);
        } else {
            throw new IllegalArgumentException();
        }
        // Display constraint
        owner.setDateFields(owner.pickedDate.get(Calendar.YEAR), owner.pickedDate.get(Calendar.MONTH),
            owner.pickedDate.get(Calendar.DAY_OF_MONTH));
        owner.refreshPickers();
    }
}
