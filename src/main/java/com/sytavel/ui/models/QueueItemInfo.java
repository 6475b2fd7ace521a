package com.sytavel.ui.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueueItemInfo extends ModelUtil {
	/**
	 * The JSON array under "data" fills this list.
	 */
	@SerializedName("data")
	public List<QueueItemInfo$QueueItem> queueItems;

}
