/*
 * Horizontal tab strip. setLayout must be called before addTab, since every tab is inflated from
 * layoutId. A tab's index is its child position when it is added, and TabClickListener receives
 * the widget together with that index. setCurrentTab updates the selected state of every child.
 */
package com.sytavel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of text tabs inflated from one item layout. The current tab is shown selected; a click on
 * another tab makes it current and reports its index to tabCallback.
 */
public class SingleTabWidget extends LinearLayout {

	int currentTab = 0;

	IndexCallback tabCallback;

	private int layoutId;

	public SingleTabWidget(Context context) {
		super(context);
	}

	public SingleTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Layout of one tab, a TextView.
	 */
	public void setLayout(int layoutId) {
		this.layoutId = layoutId;
	}

	public void addTab(String title) {
		// The index is the child count before adding, so tabs are numbered 0, 1, 2 in the order
		// they are added. Removing children afterwards would leave these indexes out of step.
		int index = getChildCount();
		TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		tab.setText(title);
		tab.setOnClickListener(new TabClickListener(this, index));
		addView(tab);
	}

	public void setCurrentTab(int index) {
		currentTab = index;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Exactly one child is selected when index is in range; an out-of-range index leaves
			// all of them unselected.
			child.setSelected(i == index);
		}
	}
}
