/*
 * Receives a view's new and previous width and height.
 */
package com.oblavio.widget;

/**
 * Told by ResizeLayout when its size changes.
 */
public interface ResizeListener {
	void onResize(int w, int h, int oldw, int oldh);
}
