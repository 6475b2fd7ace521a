/*
 * Parse callback for the reminder request. On result key 200 with a JSON body, it parses the
 * "data" object into a new order info and copies its reminder reply status, status and wait time
 * into the view. If parsing throws IOException, the earlier values stay in place.
 */
package com.sytavel.view;

import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.MyOrderedInfo;
import com.sytavel.util.JsonParser;
import com.sytavel.util.ParseCallback;

import java.io.IOException;

import org.json.JSONObject;

class  ReminderInfoCallback implements ParseCallback<ModelUtil>{

	
	final RemindOrderStatusView statusView;
	ReminderInfoCallback(RemindOrderStatusView statusView){
		this.statusView = statusView;
	}
	
	@Override
	public void onParsed(ModelUtil result, JSONObject json) {
		
		if (result.getKey() == 200 && json != null) {
			try {
				statusView.orderInfo = JsonParser.parse(json.toString(), "data", MyOrderedInfo.class);
				statusView.replyStatus = statusView.orderInfo.reminderReplyStatus;
				statusView.reminderStatus = statusView.orderInfo.reminderStatus;
				statusView.reminderStatusTime = statusView.orderInfo.reminderStatusTime;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}

}
