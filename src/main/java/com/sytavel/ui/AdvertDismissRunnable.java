package com.sytavel.ui;

class AdvertDismissRunnable implements Runnable {

    final AdvertDismissListener owner;

    AdvertDismissRunnable(final AdvertDismissListener listener) {
        this.owner = listener;
    }

    /**
     * The code 7 must match the removal case in the handler.
     */
    @Override
    public void run() {
        // Ask the main handler to remove the advertise prompt.
        owner.main.uiHandler.sendEmptyMessage(7);
    }
}
