/*
 * Queue entry that ORMLite stores in the queue_item_info table and that is passed between
 * components as a Parcelable. queueID is the table's primary key. The two column-name constants
 * let queries name the queueID and deskId columns.
 */
package com.oblavio.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "queue_item_info")
public class QueueItemInfo implements Parcelable {

	public static final String QUEUE_ID_FIELD = "queueID";
	public static final String DESK_ID_FIELD = "deskId";


	@DatabaseField(id = true,columnName = QueueItemInfo.QUEUE_ID_FIELD)
	public long queueID; 
	@DatabaseField
	public String shopName;
	@DatabaseField
	public String deskName;
	@DatabaseField(columnName = QueueItemInfo.DESK_ID_FIELD)
	public int deskId;
	@DatabaseField
	public int beforeNum;
	@DatabaseField
	public int queueNum;
	public static final Parcelable.Creator<QueueItemInfo> CREATOR
	= new QueueItemInfoCreator();
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(queueID);
		dest.writeString(shopName);
		dest.writeString(deskName);
		dest.writeInt(deskId);
		dest.writeInt(beforeNum);
		dest.writeInt(queueNum);
	}
}
