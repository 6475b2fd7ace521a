/*
 * Base JSON model adding an UpdateModel to BaseModel, with a toString that also prints alertMsg
 * and key from BaseModel.
 */
package com.sytavel.ui.models;

import java.io.Serializable;

/**
 * json model
 * 
 */
public class ModelUtil extends BaseModel implements Serializable {

    @Override
    public String toString() {
        return "ModelUtil [alertMsg=" + alertMsg + ", key=" + key + ", update=" + update + "]";
    }

    public UpdateModel update;

    /**
     * Final, so every subclass reads the same field.
     */
    public final UpdateModel getUpdate() {
        return update;
    }

    @Override
    protected ModelUtil clone() throws CloneNotSupportedException {
        return (ModelUtil)super.clone();
    }
}
