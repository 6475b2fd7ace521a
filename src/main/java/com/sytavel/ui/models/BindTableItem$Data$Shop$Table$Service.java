package com.sytavel.ui.models;

import java.io.Serializable;

/**
 * Four int counts for a table; each is 0 when never set.
 */
public class BindTableItem$Data$Shop$Table$Service implements Serializable {

    private static final long serialVersionUID = -2742987699582116763L;

    public int dishes;
    public int water;
    public int other;
    public int checkout;

    public String toString() {
        return "[dishes=" + dishes + ", water=" + water + ", other=" + other + ", checkout=" + checkout + "]";
    }

}
