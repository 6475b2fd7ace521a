/*
 * Receives the push SDK's callbacks through FrontiaPushMessageReceiver. onBind saves the app id,
 * channel id and user id to default SharedPreferences and marks the binding done on success;
 * onUnbind clears that mark. onMessage parses the payload as a PushMessageItem, drops a message
 * whose pushId equals the stored session token, records the new pushId and starts
 * BaiduMessageLogThread. handlePush works like GcmIntentService's: it maps pid to a PushType,
 * broadcasts an intent, posts a what = 1 Message to BaiduPushHandler, and refreshes the message
 * center using the Context saved by onMessage and a reference-counted OrmLite helper.
 */
package com.sytavel.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.sytavel.ApiUrls;
import com.sytavel.UIApplication;
import com.sytavel.db.DatabaseHelper;
import com.sytavel.ui.models.MessageCenterInfos;
import com.sytavel.ui.models.MessageCenterItem;
import com.sytavel.ui.models.PushMessageItem;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.JsonParser;
import com.sytavel.util.Logger;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.PushType;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver：处理绑定、解绑定的结果，并分发透传消息。
 */
public class PushMessageReceiver extends com.baidu.frontia.api.FrontiaPushMessageReceiver {
    /**
     * TAG to Log
     */
    public static final String TAG = PushMessageReceiver.class.getSimpleName();

    /**
     * Set by each onMessage call and read later by handlePush for fetchMessageCenter, so
     * handlePush depends on onMessage having run on this same instance; before that the field is
     * null.
     */
    Context context;
    Handler handler;

    public PushMessageReceiver() {
        // Each receiver instance builds its own handler, and every Message from handlePush goes to
        // it.
        handler = new BaiduPushHandler(this);
    }

    private DatabaseHelper dbHelper = null;
    /**
     * Count of unreleased getDbHelper acquisitions; dbHelper is non-null only while it is above
     * zero.
     */
    private int dbHelperRefs = 0;

    /**
     * 调用PushManager.startWork后，sdk将对push
     * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
     * id和user id上传到应用server中，再调用server接口用channel id和user id给单个手机或者用户推送。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appid     应用id。errorCode非0时为null
     * @param userId    应用user id。errorCode非0时为null
     * @param channelId 应用channel id。errorCode非0时为null
     * @param requestId 向服务端发起的请求id。在追查问题时有用；
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                                String userId, String channelId, String requestId) {
        // The ids are saved whatever errorCode is, so each bind overwrites the stored values with
        // this call's arguments.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("appid", appid);
        editor.putString("channel_id", channelId);
        editor.putString("user_id", userId);
        editor.commit();

        // 绑定成功，设置已绑定flag，可以有效的减少不必要的绑定请求
        if (errorCode == 0) {
            // Only a successful bind sets the flag; a failed one leaves any earlier flag as it
            // was.
            PushHelper.setBindFlag(context, true);
        }

    }

    /**
     * 接收透传消息的函数。
     * @param context             上下文
     * @param message             推送的消息
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
                                       String customContentString) {
        // Kept so handlePush, which takes only the item, can later reach a Context.
        this.context = context;
        Logger.debug("透传消息 message=\"" + message + "\" customContentString="
                + customContentString);

        try {
            // Unlike the GCM path, the whole message string is one JSON object holding both the
            // message item and the aps part.
            PushMessageItem item = JsonParser.parse(message, PushMessageItem.class);

            // Drops incomplete items and a repeat of the last handled pushId: the same message
            // delivered twice starts one log thread, while a different message in between lets the
            // first through again.
            if (item == null || item.getMessageItem() == null || item.getAps() == null || item.getMessageItem().getPushId().equals(UIApplication.getInstance().getSessionToken())) {
            } else {
                // The token is updated before the thread starts, so a duplicate arriving meanwhile
                // is rejected.
                UIApplication.getInstance().setSessionToken(item.getMessageItem().getPushId());
                new BaiduMessageLogThread(this, item,item.getMessageItem().getPushId()).start();
            }
        } catch (IOException e) {
            // A parse failure is printed and the message dropped.
            e.printStackTrace();
        }
    }

    /**
     * Checks pid in this order: 1 or 2 with a logged-in user (order or take-out, orderId), 5 with
     * a non-empty id (shopId), 4 (tableId), 3 with a logged-in user (queue, long QueueID), and 6
     * with a logged-in user (queue success, isTurn). A match broadcasts first, then posts a what =
     * 1 Message whose bundle also holds the alert text under "message". No match sends nothing,
     * and the message center is refreshed in every case.
     */
    void handlePush(PushMessageItem item) {
        Bundle bundle = new Bundle();
        bundle.putString("message", item.getAps().getAlert());
        if ((item.getMessageItem().getPid() == 1 || item.getMessageItem().getPid() == 2) && UserPrefs.isLoggedIn()) {
            Message message = new Message();
            message.what = 1;
            boolean isOrder = item.getMessageItem().getPid() == 1;
            bundle.putSerializable("PushType", isOrder ? PushType.PUSHTYPE_ORDER : PushType.PUSHTYPE_TAKEOUT);
            bundle.putString("title", item.getMessageItem().getTit());
            bundle.putString("orderId", item.getMessageItem().getId());
            message.setData(bundle);
            broadcastPushType(bundle,isOrder ? PushType.PUSHTYPE_ORDER : PushType.PUSHTYPE_TAKEOUT);
            handler.sendMessage(message);
        } else if (item.getMessageItem().getPid() == 5 && !TextUtils.isEmpty(item.getMessageItem().getId())) {
            Message message = new Message();
            message.what = 1;
            bundle.putSerializable("PushType", PushType.PUSHTYPE_SHOP_SERVER);
            bundle.putString("title", item.getMessageItem().getTit());
            bundle.putString("shopId", item.getMessageItem().getId());
            message.setData(bundle);
            broadcastPushType(bundle,PushType.PUSHTYPE_SHOP_SERVER);
            handler.sendMessage(message);
        } else if (item.getMessageItem().getPid() == 4) {
            Message message = new Message();
            message.what = 1;
            bundle.putSerializable("PushType", PushType.PUSHTYPE_CALLSERVER);
            bundle.putString("title", item.getMessageItem().getTit());
            bundle.putString("tableId", item.getMessageItem().getId());
            message.setData(bundle);
            broadcastPushType(bundle,PushType.PUSHTYPE_CALLSERVER);
            handler.sendMessage(message);
        } else if (item.getMessageItem().getPid() == 3  && UserPrefs.isLoggedIn()) {
            //排队状态
            Message message = new Message();
            message.what = 1;
            bundle.putSerializable("PushType", PushType.PUSHTYPE_QUEUE);
            bundle.putString("title", item.getMessageItem().getTit());
            bundle.putLong("QueueID", item.getMessageItem().getQueueId());
            message.setData(bundle);
            broadcastPushType(bundle,PushType.PUSHTYPE_QUEUE);
            handler.sendMessage(message);
        }else if (item.getMessageItem().getPid() == 6  && UserPrefs.isLoggedIn()) {
            //成功排上号
            Message message = new Message();
            message.what = 1;
            bundle.putSerializable("PushType", PushType.PUSHTYPE_RECOMMEND_SUCCESS);
            bundle.putString("title", item.getMessageItem().getTit());
            bundle.putString("isTurn", item.getMessageItem().getId());
            message.setData(bundle);
            broadcastPushType(bundle,PushType.PUSHTYPE_RECOMMEND_SUCCESS);
            handler.sendMessage(message);
        }
        // Refresh failures are printed and swallowed, so handlePush itself throws neither
        // exception.
        try {
            fetchMessageCenter(context);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a "getList" request for the info center; BaiduMessageCenterResponseCallback receives
     * the response and BaiduMessageCenterCallback, given the Dao, handles parsing, and each call
     * takes one helper reference.
     */
    public void fetchMessageCenter(Context context) throws SQLException, JSONException {
        Dao dao = getDbHelper(context).getDao(MessageCenterItem.class);
        JSONObject params = new JSONObject();
        params.put("type", "getList");
        GsonRequest<MessageCenterInfos> infosRequest = new GsonRequest<MessageCenterInfos>(ApiUrls.infoCenterUrl,
                params, MessageCenterInfos.class,new BaiduMessageCenterResponseCallback(this));
        infosRequest.setParseCallback(new BaiduMessageCenterCallback(this, dao));
        UIApplication.getInstance().addToRequestQueue(infosRequest);
    }

    /**
     * Package-visible for the callbacks in this package; acquires on every call, and
     * OpenHelperManager counts each acquisition, so each one needs a matching releaseDbHelper.
     */
    final synchronized DatabaseHelper getDbHelper(Context context) {
        dbHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        dbHelperRefs++;
        return dbHelper;
    }

    /**
     * Releases one acquisition; the field is cleared with the last one.
     */
    final synchronized void releaseDbHelper() {
        // Calls at zero are ignored, keeping the count non-negative and the releases no more than
        // the acquisitions made here.
        if (dbHelperRefs > 0) {
            OpenHelperManager.releaseHelper();
            dbHelperRefs--;
            if (dbHelperRefs == 0) {
                dbHelper = null;
            }
        }
    }

    /**
     * 通知回调，不做处理。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                       String description, String customContentString) {
    }

    /**
     * Tag operation result; ignored.
     */
    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {

    }

    /**
     * Tag operation result; ignored.
     */
    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {

    }

    /**
     * Tag list result; ignored.
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {

    }

    /**
     * Logs the result; on errorCode 0 the stored bind flag becomes "not", and a failed unbind
     * leaves it unchanged.
     */
    @Override
    public void onUnbind(Context context, int i, String s) {
        String responseString = "onUnbind errorCode=" + i + " requestId = " + s;
        Log.d(TAG, responseString);

        // 解绑定成功，设置未绑定flag，
        if (i == 0) {
            PushHelper.setBindFlag(context, false);
        }
    }
    /**
     * ORDER and TAKEOUT broadcast an action alone; QUEUE and CALLSERVER add the bundle as the
     * "message" extra; SHOP_SERVER and RECOMMEND_SUCCESS reach default, so their intent goes out
     * with no action.
     */
    private void broadcastPushType(Bundle bundle,PushType pushType){
        Intent intent = new Intent();
        switch (pushType){
            case PUSHTYPE_ORDER:
                intent.setAction("ANDROID.ACTION.ORDING_UPDATE_ORDER");
                break;
            case PUSHTYPE_TAKEOUT:
                intent.setAction("ANDROID.ACTION.ORDING_UPDATE_TAKE_OUT");
                break;
            case PUSHTYPE_QUEUE:
                intent.putExtra("message", bundle);
                intent.setAction("ANDROID.ACTION.UPDATE_QUEUE_ACTION");
                break;
            case PUSHTYPE_CALLSERVER:
                intent.putExtra("message", bundle);
                intent.setAction("ANDROID.ACTION.UPDATE_CALLSERVER_ACTION");
                break;
            default:
                break;
        }
        // Sent through the application context, not the Context this receiver was given.
        UIApplication.getInstance().sendBroadcast(intent);

    }
}
