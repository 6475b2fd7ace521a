package com.sytavel.ui.models;

public class PushMessageItem$Aps {
    private String alert;
    private int badge;
    private String sound;

    public PushMessageItem$Aps() {
    }

    /**
     * Only alert has a getter, so badge and sound are not readable from outside.
     */
    public String getAlert() {
        return this.alert;
    }
}
