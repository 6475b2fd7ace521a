package com.sytavel.util;

/** Enumeration for specifying type of input JSON. */
public enum ParseMode
{
	/** The list is read from the field named by the tag. */
	LIST_FROM_TAG
}
