package com.sytavel.ui.models;

public class PrizeInfos$Probability {
    float probably;
    public String sortId;
    public String awardName;
    public float radians;

    public float getProbably() {
        // Stored as a percentage. For example, 25 becomes 0.25.
        return (float)this.probably / 100.0F;
    }
}
