/*
 * Callback for a changed amount, given as a double together with an extra int.
 */
package com.sytavel.view;

public interface OnAmountChangedListener {
    public void onAmountChanged(double value, int extra);
}
