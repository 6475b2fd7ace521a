package com.sytavel.ui;

// type of NavigationPage Type.
public enum NavigationType {
    NAV_TYPE_ORDER,
    NAV_TYPE_TAKEOUT,
    /**
     * NAV_TYPE_SETTING enables the tip toggle and skips next-button handling on page change.
     */
    NAV_TYPE_SETTING
}
