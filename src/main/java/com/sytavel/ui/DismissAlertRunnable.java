/*
 * When run, dismisses the owning listener's alert, allowing state loss so dismissal does not fail
 * after state is saved.
 */
package com.sytavel.ui;

class DismissAlertRunnable implements Runnable {

    final SysLogoAlertListener owner;

    DismissAlertRunnable(final SysLogoAlertListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        owner.alert.dismissAllowingStateLoss();
    }
}
