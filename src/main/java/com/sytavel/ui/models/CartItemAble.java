/*
 * Lets cart entries expose a shop ID, a name and a date string.
 */
package com.sytavel.ui.models;

public interface CartItemAble {

    String getShopId();


    String getName();

    String getDate();
}
