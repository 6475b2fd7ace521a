package com.sytavel.ui.models;

public class PushMessageItem$MessageItem {
    private int pid;
    private String tit;
    private String id;
    private long queueId;
    private String pushId;

    public PushMessageItem$MessageItem() {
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
        // Leaves out queueId and pushId, so those values do not appear in logs.
        return "MessageItem [tit=" + this.tit + ", id=" + this.id + ", pid=" + this.pid + "]";
    }
}
