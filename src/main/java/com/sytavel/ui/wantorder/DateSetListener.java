package com.sytavel.ui.wantorder;

/**
 * Called by DatePickerForDetail on confirm, only when the picked date differs from its initial
 * date.
 */
public interface DateSetListener {
    /**
     * @param datetime the picked date as yyyy-MM-dd.
     * @param year the year.
     * @param month the zero-based month.
     * @param day the day.
     */
    void onDateSet(String datetime, int year, int month, int day);
}
