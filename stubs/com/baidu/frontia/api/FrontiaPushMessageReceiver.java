// Stand-in for the Baidu Frontia push SDK's FrontiaPushMessageReceiver (not served by any
// registry): a BroadcastReceiver that turns the push service's broadcasts into the callbacks a
// subclass implements.
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

    private static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    private static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    private static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

    /**
     * MESSAGE: extras "message_string" and "custom_content".
     * RECEIVE: extras "method" (method_bind, method_unbind, method_set_tags, method_del_tags,
     * method_listtags), int "error_msg" and "content", the reply as JSON bytes:
     * {"request_id":..,"response_params":{"appid","user_id","channel_id","success_tags","fail_tags","tags"}}.
     * notification CLICK: extras "title", "description" and "custom_content".
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra("message_string"),
                    intent.getStringExtra("custom_content"));
        } else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra("title"),
                    intent.getStringExtra("description"), intent.getStringExtra("custom_content"));
        } else if (ACTION_RECEIVE.equals(action)) {
            dispatchReply(context, intent.getStringExtra("method"),
                    intent.getIntExtra("error_msg", 0), intent.getByteArrayExtra("content"));
        }
    }

    private void dispatchReply(Context context, String method, int errorCode, byte[] content) {
        JSONObject reply = new JSONObject();
        if (content != null) {
            try {
                reply = new JSONObject(new String(content));
            } catch (JSONException e) {
                reply = new JSONObject();
            }
        }
        String requestId = reply.optString("request_id", null);
        JSONObject params = reply.optJSONObject("response_params");
        if (params == null) {
            params = new JSONObject();
        }
        if ("method_bind".equals(method)) {
            onBind(context, errorCode, params.optString("appid", null),
                    params.optString("user_id", null), params.optString("channel_id", null),
                    requestId);
        } else if ("method_unbind".equals(method)) {
            onUnbind(context, errorCode, requestId);
        } else if ("method_set_tags".equals(method)) {
            onSetTags(context, errorCode, list(params, "success_tags"), list(params, "fail_tags"),
                    requestId);
        } else if ("method_del_tags".equals(method)) {
            onDelTags(context, errorCode, list(params, "success_tags"), list(params, "fail_tags"),
                    requestId);
        } else if ("method_listtags".equals(method)) {
            onListTags(context, errorCode, list(params, "tags"), requestId);
        }
    }

    private static List<String> list(JSONObject params, String key) {
        List<String> result = new ArrayList<String>();
        JSONArray array = params.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                result.add(array.optString(i));
            }
        }
        return result;
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId,
            String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags,
            String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);
}
