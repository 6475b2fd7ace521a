/*
 * Response model for queue entries, with Gson filling queueItems from the "data" key. Each
 * QueueItem holds a shop, a desk, queue numbers, a status and cart details. It is Parcelable, but
 * the parcel carries only part of the fields. writeToParcel writes them in a fixed order, and
 * CREATOR reads them back in that same order.
 */
package com.sytavel.ui.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

public class QueueItemInfo extends ModelUtil {
	@SerializedName("data")
	public List<QueueItemInfo.QueueItem> queueItems;

	public static class QueueItem implements Parcelable {
	    public String queueID;
	    public String shopName;
	    public String shopId;
	    public String deskName;
	    public String people;
	    public String addtime;
	    public int beforeNum;
	    public String queueNum;
	    public String currentNum;
	    public int status;
	    public int maxNum;
	    public ArrayList<CookbookItem> orderCart;
	    public String moneyType;
	    public OrderMenuItems.OrderCartInfo orderCartInfo;
	    public String buttonName;
	    public String statusName;

	    @Override
	    public int describeContents() {
	        return 0;
	    }

	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	        // Ten fields are written: queueID, shopName, shopId, deskName, addtime, beforeNum,
	        // queueNum, currentNum, status and maxNum. The other six are not written (people,
	        // orderCart, moneyType, orderCartInfo, buttonName, statusName), so they come back null
	        // after a parcel round trip.
	        dest.writeString(this.queueID);
	        dest.writeString(this.shopName);
	        dest.writeString(this.shopId);
	        dest.writeString(this.deskName);
	        dest.writeString(this.addtime);
	        dest.writeInt(this.beforeNum);
	        dest.writeString(this.queueNum);
	        dest.writeString(this.currentNum);
	        dest.writeInt(this.status);
	        dest.writeInt(this.maxNum);
	    }

	    public static final Creator<QueueItemInfo.QueueItem> CREATOR = new Creator<QueueItemInfo.QueueItem>() {
	        @Override
	        public QueueItemInfo.QueueItem createFromParcel(Parcel source) {
	            QueueItemInfo.QueueItem item = new QueueItemInfo.QueueItem();
	            // Each read must follow the write order exactly, strings and ints alike. Reading
	            // an int where a string was written would shift every later field.
	            item.queueID = source.readString();
	            item.shopName = source.readString();
	            item.shopId = source.readString();
	            item.deskName = source.readString();
	            item.addtime = source.readString();
	            item.beforeNum = source.readInt();
	            item.queueNum = source.readString();
	            item.currentNum = source.readString();
	            item.status = source.readInt();
	            item.maxNum = source.readInt();
	            return item;
	        }

	        @Override
	        public QueueItemInfo.QueueItem[] newArray(int size) {
	            return new QueueItemInfo.QueueItem[size];
	        }
	    };

	    /**
	     * CREATOR uses this no-argument constructor before it fills the fields one by one.
	     */
	    public QueueItem() {
	    }
	}
}
