package com.sytavel.util.listener;

/**
 * Callback that reports a position index together with its text.
 */
public interface IndexTextCallback {

	/**
	 * @param index
	 *            位置
	 * @param text
	 *            文字
	 */
	public void onIndexText(int index, String text);
}
