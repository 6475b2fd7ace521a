/*
 * Callback interface; the listener receives the MyScorllView itself so it can read its state.
 */
package com.sytavel.widget;

/**
 * Told by MyScorllView after each layout.
 */
public interface ScrollChangeListener {

	public void onScrollChanged(MyScorllView view);
}
