package com.sytavel.ui.models;

import com.google.gson.annotations.SerializedName;

public class PushMessageItem {
    /**
     * The JSON key "data" fills messageItem. The aps field is matched by its own name.
     */
    @SerializedName("data")
    PushMessageItem$MessageItem messageItem;
    PushMessageItem$Aps aps;

    public PushMessageItem() {
    }

    public PushMessageItem$Aps getAps() {
        return this.aps;
    }

    public PushMessageItem$MessageItem getMessageItem() {
        return this.messageItem;
    }

    @Override
    public String toString() {
        // Delegates to the toString methods of the nested objects, which may be null.
        return "PushMessageItem{messageItem=" + this.messageItem + ", aps=" + this.aps + '}';
    }

    public void setAps(PushMessageItem$Aps aps) {
        this.aps = aps;
    }

    public void setMessageItem(PushMessageItem$MessageItem messageItem) {
        this.messageItem = messageItem;
    }
}
