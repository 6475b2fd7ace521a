/*
 * Response listener tied to a PushMessageReceiver; onResponse has an empty body, so neither a
 * parsed MessageCenterInfos nor a VolleyError leads to any action.
 */
package com.sytavel.push;

import com.android.volley.VolleyError;
import com.sytavel.ui.models.MessageCenterInfos;
import com.sytavel.util.ResponseListener;

class BaiduMessageCenterResponseCallback implements ResponseListener<MessageCenterInfos>{
	final PushMessageReceiver receiver;

	BaiduMessageCenterResponseCallback(PushMessageReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onResponse(MessageCenterInfos response, VolleyError error) {
		
	}
}
