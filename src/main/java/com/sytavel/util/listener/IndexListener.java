package com.sytavel.util.listener;

/**
 * Single-method listener that reports a position index to its caller.
 */
public interface IndexListener {

	/**
	 * @param index
	 *            位置
	 */
	public void onPosition(int index);
}
