/*
 * Receives the response to GcmIntentService.fetchMessageCenter; it holds the requesting service
 * but does nothing with the result or with any Volley error.
 */
package com.sytavel.push;

import com.android.volley.VolleyError;
import com.sytavel.ui.models.MessageCenterInfos;
import com.sytavel.util.ResponseListener;

class MessageCenterListener implements ResponseListener<MessageCenterInfos> {

    final GcmIntentService service;

    MessageCenterListener(GcmIntentService service) {
        this.service = service;
    }

    @Override
    public void onResponse(MessageCenterInfos messageCenterInfos, VolleyError error) {
    }
}
