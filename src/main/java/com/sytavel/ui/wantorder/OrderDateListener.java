package com.sytavel.ui.wantorder;

/**
 * Receives the getDate() strings of the chosen year, month and day, only when all three are set.
 */
public interface OrderDateListener {
    /**
     * @param year the year.
     * @param month the month.
     * @param day the day.
     */
    void onDateChosen(String year, String month, String day);
}
