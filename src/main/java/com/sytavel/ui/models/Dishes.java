/*
 * A dish with id, name, pictures and a string-to-string Price map; clone is a shallow copy, so the
 * copy shares the same Price map.
 */
package com.sytavel.ui.models;

import java.io.Serializable;
import java.util.HashMap;

public class Dishes implements Serializable,Cloneable {
    private static final long serialVersionUID = -8598681202513296188L;

    public String dishesId;
    public String picture;
    public String dishesName;
    public int isdelete = 1;
    public String pictureThumb;
    public HashMap<String, String> Price;

    @Override
    public Dishes clone() throws CloneNotSupportedException {
        return (Dishes) super.clone();
    }
}
