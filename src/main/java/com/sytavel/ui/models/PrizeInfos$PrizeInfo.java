package com.sytavel.ui.models;

import java.util.List;

public class PrizeInfos$PrizeInfo {
    public List<PrizeInfos$Probability> probability;
    public int prizeNum;
    public String prizeKey;
    public PrizeInfos$Probability award;
    /**
     * Has the same type as its owner, so prize data can nest one level deeper.
     */
    public PrizeInfos$PrizeInfo luckdrawObj;
    public String prizePic;
}
