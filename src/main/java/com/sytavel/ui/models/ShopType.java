/*
 * Abstract serializable base; each subclass must return its own type name.
 */
package com.sytavel.ui.models;

import java.io.Serializable;

public abstract class ShopType implements Serializable{
	public abstract String getTypeName();
}
