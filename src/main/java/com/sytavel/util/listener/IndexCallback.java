package com.sytavel.util.listener;

/**
 * Single-method callback that reports a position index to its caller.
 */
public interface IndexCallback {

	/**
	 * @param index
	 *            位置
	 */
	public void onIndex(int index);
}
