/*
 * Runnable that scrolls the list to its last row. With an empty list, the index passed is -1.
 */
package com.oblavio.widget;

/**
 * Keeps the last row of a CustomListView in sight after its size changed.
 */
public class SizeChangedTask implements Runnable {
	private final CustomListView listView;

	public SizeChangedTask(CustomListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.setSelection(listView.getCount() - 1);
	}
}
