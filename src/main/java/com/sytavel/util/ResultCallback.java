/*
 * Generic result callback; LoadingErrorListener calls it with null on errors.
 */
package com.sytavel.util;

public interface ResultCallback<T> {
	public void onSuccess(T result);
}
