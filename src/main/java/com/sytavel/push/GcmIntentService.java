/*
 * Handles Google Cloud Messaging intents on the IntentService worker thread. It parses the JSON in
 * the "data" and "aps" extras into the two parts of a PushMessageItem, drops a message whose
 * pushId equals the value stored as the application's session token, stores the new pushId there
 * and hands the item to GcmMessageLogThread. handlePush turns a message into a PushType by its
 * pid, broadcasts an application intent, posts a what = 1 Message to the GcmPushHandler created in
 * the constructor, and then always calls fetchMessageCenter. That request gets a Dao from a
 * reference-counted OrmLite helper whose acquisitions are paired through getDbHelper and
 * releaseDbHelper.
 */
package com.sytavel.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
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

import org.json.JSONException;
import org.json.JSONObject;

public class GcmIntentService extends IntentService {

    private static String tag = "ss";
    Handler handler;

    public GcmIntentService() {
        super("GcmIntentService");
        // The handler is made once per service instance and receives every Message that handlePush
        // posts.
        handler = new GcmPushHandler(this);
    }

    private DatabaseHelper dbHelper = null;
    /**
     * Number of getDbHelper acquisitions not yet released; dbHelper is non-null only while this is
     * above zero.
     */
    private int dbHelperRefs = 0;

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        Logger.debug("messageItem-->> google message ==>> " + extras.getString("data"));
        Logger.debug("messageItem-->> google message ==>> " + extras.getString("aps"));
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // has effect of unparcelling Bundle; only regular GCM messages are handled
        if (!extras.isEmpty() && "gcm".equals(messageType)) {
            try {
                PushMessageItem messageItem = new PushMessageItem();
                // Each part is parsed on its own; a part that comes back null makes the check
                // below drop the message.
                PushMessageItem.MessageItem item = JsonParser.parse(extras.getString("data"), PushMessageItem.MessageItem.class);
                PushMessageItem.Aps aps = JsonParser.parse(extras.getString("aps"), PushMessageItem.Aps.class);
                if (item != null) {
                    Logger.debug("messageItem.getMessageItem().getPushId()-->" + item.getPushId() + "  " + UIApplication.getInstance().getSessionToken() + "  " + aps);
                }
                // A repeat of the last handled pushId is ignored: the same message delivered twice
                // starts one log thread, but a different message in between lets the first one
                // pass again.
                if (item == null ||  item == null || aps == null ||item.getPushId().equals(UIApplication.getInstance().getSessionToken())) {
                } else {
                    messageItem.setMessageItem(item);
                    messageItem.setAps(aps);
                    // The token is updated before the thread starts, so a duplicate arriving while
                    // the thread runs is already rejected.
                    UIApplication.getInstance().setSessionToken(item.getPushId());
                    new GcmMessageLogThread(this, messageItem,item.getPushId()).start();
                }

            } catch (IOException e) {
                // A parse failure is printed and the message dropped; the wake lock is still
                // released below.
                e.printStackTrace();
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Maps pid to a push type. Pid 1 or 2 (order or take-out, orderId) and pid 3 or 6 (queue
     * status with QueueID, queue success with isTurn) require a logged-in user. Pid 5 needs a
     * non-empty id, sent as shopId, and pid 4 always passes, with tableId. Every branch carries
     * the alert text under "message". A pid that matches no branch, or fails its condition, sends
     * nothing, yet the message center is still refreshed.
     */
    void handlePush(PushMessageItem item) {
        Bundle bundle = new Bundle();
        bundle.putString("message", item.getAps().getAlert());
        if ((item.getMessageItem().getPid() == 1 || item.getMessageItem().getPid() == 2) && UserPrefs.isLoggedIn()) {
            Message message = new Message();
            message.what = 1;
            boolean isOrder = item.getMessageItem().getPid() == 1;
            // Pid 1 selects ORDER and pid 2 selects TAKEOUT; the same flag picks the broadcast
            // type.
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
            // QueueID is stored as a long, unlike the string ids the other types carry.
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
            fetchMessageCenter();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Queues a "getList" request to the info-center URL on the application's request queue; the
     * response goes to a MessageCenterListener and parsing goes to a GcmMessageCenterCallback that
     * holds the Dao, and each call takes one helper reference.
     */
    public void fetchMessageCenter() throws SQLException, JSONException {
        Context context = UIApplication.getInstance();
        // The helper is acquired with the application context, not the service.
        Dao dao = getDbHelper(context).getDao(MessageCenterItem.class);
        JSONObject params = new JSONObject();
        params.put("type", "getList");
        GsonRequest<MessageCenterInfos> infosRequest = new GsonRequest<MessageCenterInfos>(ApiUrls.infoCenterUrl,
                params, MessageCenterInfos.class, new MessageCenterListener(this));
        infosRequest.setParseCallback(new GcmMessageCenterCallback(this, dao));
        UIApplication.getInstance().addToRequestQueue(infosRequest);
    }

    /**
     * Acquires the OrmLite helper on every call; OpenHelperManager counts acquisitions, so
     * each one needs a matching releaseDbHelper.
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
        // Calls at zero are ignored, so the count cannot go negative and OpenHelperManager is
        // released no more times than it was acquired here.
        if (dbHelperRefs > 0) {
            OpenHelperManager.releaseHelper();
            dbHelperRefs--;
            if (dbHelperRefs == 0) {
                dbHelper = null;
            }
        }
    }
    /**
     * ORDER and TAKEOUT send only an action; QUEUE and CALLSERVER also carry the whole bundle as
     * the "message" extra; SHOP_SERVER and RECOMMEND_SUCCESS reach default, so their intent is
     * sent with no action set.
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
        // Sent through the application context as an ordinary, unordered broadcast.
        UIApplication.getInstance().sendBroadcast(intent);

    }

}
