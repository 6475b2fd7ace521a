/*
 * Declares one callback, execute(), that takes no arguments and returns nothing.
 */
package com.sytavel.ui.adapter;

public interface ActionListener {

    public void execute();

}
