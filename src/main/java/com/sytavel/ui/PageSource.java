/*
 * Four constants with no fields or behaviour, compared by identity.
 */
package com.sytavel.ui;

public enum PageSource {
	FROM_HOME, FROM_LAZYQUEUE, FROM_CALLSERVER, FROM_COUPON;
}
