/*
 * A Runnable whose run method does nothing; it only holds a DisplayAdvert reference.
 */
package com.sytavel.ui.home;

class NoOpRunnable implements Runnable {
    NoOpRunnable(DisplayAdvert ad) {
        advert = ad;
    }

    final DisplayAdvert advert;

    @Override
    public void run() {
        //do nothing.
    }
}
