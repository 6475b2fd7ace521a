/*
 * Response model for a prize draw, holding the odds list, the remaining count, a key, a picture,
 * the chosen award and a nested luckdrawObj.
 */
package com.sytavel.ui.models;

import java.util.List;

public class PrizeInfos extends ModelUtil{
	public PrizeInfos.PrizeInfo data;
   

	public static class Probability {
	    float probably;
	    public String sortId;
	    public String awardName;
	    public float radians;

	    public float getProbably() {
	        // Scales the stored value down by 100, so 25 becomes 0.25.
	        return (float)this.probably / 100.0F;
	    }
	}

	public static class PrizeInfo {
	    public List<PrizeInfos.Probability> probability;
	    public int prizeNum;
	    public String prizeKey;
	    public PrizeInfos.Probability award;
	    public PrizeInfos.PrizeInfo luckdrawObj;
	    public String prizePic;
	}
}
