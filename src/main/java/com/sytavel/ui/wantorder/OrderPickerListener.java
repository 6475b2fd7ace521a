/*
 * Routes wheel changes in DatePickerForOrder by picker identity: a day move selects
 * dayValues[newVal], while month and year moves go to onMonthChanged and onYearChanged to refill
 * the lower wheels. Wheel values are array indexes, not calendar numbers.
 */
package com.sytavel.ui.wantorder;

import net.simonvt.numberpicker.NumberPicker;
import net.simonvt.numberpicker.NumberPicker.OnValueChangeListener;

class OrderPickerListener implements OnValueChangeListener {
    final DatePickerForOrder owner;

    OrderPickerListener(DatePickerForOrder owner){
        this.owner = owner;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == owner.dayPicker) {
            owner.selectedDay = owner.dayValues[newVal];
        } else if (picker == owner.monthPicker) {
            owner.onMonthChanged(picker, oldVal, newVal);
        } else if (picker == owner.yearPicker) {
            owner.onYearChanged(picker, oldVal, newVal);
        } else {
            throw new IllegalArgumentException();
        }
    }
}
