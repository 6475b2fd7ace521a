/*
 * Common response fields: a status code read from the JSON key "responseStatus", an alert message
 * and a message count.
 */
package com.sytavel.ui.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseModel implements Serializable, Cloneable {

    private static final long serialVersionUID = 577521499752401583L;

    /**
     * Gson fills this field from "responseStatus", so the Java name key differs from the name used
     * in the JSON.
     */
    @SerializedName("responseStatus")
    public int key;
    public String alertMsg;
    public int messageInfoCount;

    public final String getAlertMsg() {
        return alertMsg;
    }

    public final int getKey() {
        return key;
    }

    @Override
    protected BaseModel clone() throws CloneNotSupportedException {
        return (BaseModel) super.clone();
    }

    public int getMessageInfoCount() {
        return messageInfoCount;
    }
}
