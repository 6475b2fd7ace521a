/*
 * Push notification payload read by Gson. The JSON key "data" fills messageItem, and the key "aps"
 * fills aps. MessageItem carries the title, ids and queue id. Aps carries alert, badge and sound,
 * though only alert has a getter. The two toString methods print a readable summary of each part.
 */
package com.sytavel.ui.models;

import com.google.gson.annotations.SerializedName;

public class PushMessageItem {
    /**
     * Without this annotation Gson would look for a "messageItem" key and leave the field null.
     */
    @SerializedName("data")
    PushMessageItem.MessageItem messageItem;
    PushMessageItem.Aps aps;

    public PushMessageItem() {
    }

    public PushMessageItem.Aps getAps() {
        return this.aps;
    }

    public PushMessageItem.MessageItem getMessageItem() {
        return this.messageItem;
    }

    @Override
    public String toString() {
        return "PushMessageItem{messageItem=" + this.messageItem + ", aps=" + this.aps + '}';
    }

    public void setAps(PushMessageItem.Aps aps) {
        this.aps = aps;
    }

    public void setMessageItem(PushMessageItem.MessageItem messageItem) {
        this.messageItem = messageItem;
    }

    public static class MessageItem {
        private int pid;
        private String tit;
        private String id;
        private long queueId;
        private String pushId;

        public MessageItem() {
        }

        public int getPid() {
            return this.pid;
        }

        public String getTit() {
            return this.tit;
        }

        public String getId() {
            return this.id;
        }

        public long getQueueId() {
            return this.queueId;
        }

        public String getPushId() {
            return this.pushId;
        }

        @Override
        public String toString() {
            // Prints only tit, id and pid; queueId and pushId do not appear in the output.
            return "MessageItem [tit=" + this.tit + ", id=" + this.id + ", pid=" + this.pid + "]";
        }
    }

    public static class Aps {
        private String alert;
        private int badge;
        private String sound;

        public Aps() {
        }

        public String getAlert() {
            return this.alert;
        }
    }
}
