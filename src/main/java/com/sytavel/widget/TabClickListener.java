/*
 * Click handler bound to one tab index. When a callback is set and the tab is not already current,
 * it records the index on the widget, switches the tab and reports it.
 */
package com.sytavel.widget;

import android.view.View;

class TabClickListener implements View.OnClickListener {

	final SingleTabWidget widget;
	private final int tabIndex;

	public TabClickListener(SingleTabWidget tabWidget, int index) {
		widget = tabWidget;
		tabIndex = index;
	}

	@Override
	public void onClick(View v) {
		if(widget.tabCallback != null){
			// Re-clicking the current tab does nothing, so the callback fires only on real
			// changes.
			if(tabIndex!=widget.currentTab){
				widget.currentTab = tabIndex;
				widget.setCurrentTab(tabIndex);
				widget.tabCallback.onIndex(tabIndex);
			}
		}
	}

}
