// Stand-in for the pull-to-refresh fork's PullToRefreshSwipeListView, which the served
// com.github.chrisbanes.pulltorefresh:library:2.1.1 does not hold. Built on the served
// PullToRefreshAdapterViewBase: a pull-to-refresh wrapper whose refreshable view is a
// com.herozhou.widget.SwipeListView (MessageCenter, OldOrderRecord, CollectiRestaurantFragment).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.herozhou.widget.SwipeListView;

public class PullToRefreshSwipeListView extends PullToRefreshAdapterViewBase<SwipeListView> {

	public PullToRefreshSwipeListView(Context context) {
		super(context);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected SwipeListView createRefreshableView(Context context, AttributeSet attrs) {
		return new SwipeListView(context, attrs);
	}
}
