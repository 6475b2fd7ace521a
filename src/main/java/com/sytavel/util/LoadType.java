package com.sytavel.util;

/** How a list page is loaded: the first page or a refresh replaces the list, the next page is appended. */
public enum LoadType
{
	/** First page or pull-to-refresh; the loaded rows replace the list. */
	TYPE_DEFAULT,
	/** Next page; the loaded rows are appended to the list. */
	TYPE_CONDITION01
}
