/*
 * One entry of a GlobalMenu section, with display text, colour, image, a message-point int and a
 * sort order.
 */
package com.sytavel.ui.models;

public class GlobalMenuItem {
    public String title,
            titleColor,
            interName,
            itemKey;

    public String imageUrl;
    public int isShowMessagePoint;
    public int sortId;

    @Override
    public String toString() {
        return "GlobalMenuItem{" +
                "title='" + title + '\'' +
                ", itemKey='" + itemKey + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", sortId=" + sortId +
                ", interName='" + interName + '\'' +
                ", isShowMessagePoint=" + isShowMessagePoint +
                '}';
    }
}
