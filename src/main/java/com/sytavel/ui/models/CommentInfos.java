/*
 * Paged comment response: the JSON "data" array fills commentList, alongside row, page and size
 * counters.
 */
package com.sytavel.ui.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommentInfos extends ModelUtil {
    @SerializedName("data")
    public ArrayList<commentItem> commentList;
    public int totalRow;
    public int totalPage;
    public int pageSize;
    public int currentPage;
}
