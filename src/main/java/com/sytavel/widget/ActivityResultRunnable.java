/*
 * Runnable holding a request code; for the listed login and guide codes it reopens the menu item
 * the fragment remembered in lastItem.
 */
package com.sytavel.widget;

/**
 * After the login (100, 41, 38, 53) or the first-use guide (120, 121) that a menu item opened
 * returns OK, the item is opened again, now reaching its screen.
 */
class ActivityResultRunnable implements Runnable {

	final OrverAllFragment fragment;
	final int requestCode;

	ActivityResultRunnable(OrverAllFragment fragment, int requestCode) {
		this.fragment = fragment;
		this.requestCode = requestCode;
	}

	@Override
	public void run() {
		switch (requestCode) {
			case 38:
			case 41:
			case 53:
			case 100:
			case 120:
			case 121:
				// Without a remembered item there is nothing to reopen; any other code does
				// nothing.
				if (fragment.lastItem != null) {
					fragment.openMenuItem(fragment.lastItem.sortId, true, fragment.lastItem);
				}
				break;
			default:
				break;
		}
	}
}
