/*
 * An ORMLite table holding only message ids; message_id is the primary key, so each id can appear
 * once.
 */
package com.sytavel.ui.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "message_log_list")
public class MessageLogList {
    public static final String ID_FIELD_NAME = "message_id";


    @DatabaseField(columnName = ID_FIELD_NAME, id = true)
    public String message_id;

    /**
     * ORMLite builds rows through this no-arg constructor.
     */
    public MessageLogList() {
    }

    public MessageLogList(String message_id) {
        this.message_id = message_id;
    }
}
