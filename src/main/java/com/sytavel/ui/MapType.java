/*
 * Two map modes: a single point, or many points fitted together.
 */
package com.sytavel.ui;

public enum MapType {

	MAPTYPE_ONE_POINT,
	MAPTYPE_MANY_POINTs;
}
