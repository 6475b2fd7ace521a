/*
 * Generic single-method callback that hands back one result of type T.
 */
package com.sytavel.widget;

public interface ResultCallback<T> {
	void onResult(T result);
}
