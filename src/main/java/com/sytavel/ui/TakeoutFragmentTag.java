package com.sytavel.ui;

/**
 * Four takeout fragment tags: one order list and three order grids.
 */
public enum TakeoutFragmentTag {
    FRAGMENT_TAG_ORDER_LIST,
    FRAGMENT_TAG_ORDER_GRID_1,
    FRAGMENT_TAG_ORDER_GRID_2,
    FRAGMENT_TAG_ORDER_GRID_3
}
