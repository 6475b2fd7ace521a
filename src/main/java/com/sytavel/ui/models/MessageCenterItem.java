/*
 * Serves as the item type of MessageCenterInfos and is stored as an ORMLite row; the constants
 * name the table and the id, read-state and user-id columns.
 */
package com.sytavel.ui.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = MessageCenterItem.ID_FIELD_NAME)
public class MessageCenterItem {

    public static final String ID_FIELD_NAME = "Message_CenterItem";
    public static final String USER_ID_FIELD_NAME = "USER_ID_FIELD_NAME";
    public static final String IS_READ_FIELD_NAME = "IS_READ_FIELD_NAME";

    /**
     * The database assigns _id on insert, so it is separate from the message's own id string.
     */
    @DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
    public int _id;


    @DatabaseField  public String id;
    @DatabaseField  public String mainTitle;
    @DatabaseField  public int pushType;
    @DatabaseField  public String subTitle;
    @DatabaseField  public String time;
    @DatabaseField  public int isChecked;
    /**
     * Stored rows start with isRead 0 unless setIsRead changes it.
     */
    @DatabaseField(defaultValue = "0", columnName = IS_READ_FIELD_NAME) public int isRead;
    @DatabaseField(columnName = USER_ID_FIELD_NAME) public String spyUserId;

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
