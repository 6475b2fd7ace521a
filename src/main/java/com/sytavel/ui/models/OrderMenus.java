/*
 * Empty subclass of ModelUtil that adds no fields or behavior of its own.
 */
package com.sytavel.ui.models;

public class OrderMenus extends ModelUtil{

}
