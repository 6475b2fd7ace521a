/*
 * Receives push-service broadcasts and routes them by action. A message action is parsed into a
 * PushMessage, copied into a Bundle tagged with a PushType, then sent both as an app-wide
 * broadcast through broadcastPushType and as a Message to the handler. A receive action carries
 * the push registration result, whose app id, channel id and user id saveLoginInfo writes to
 * default preferences, where UIApplication.getUserId later reads user_id. Notification clicks are
 * only logged.
 */
package com.oblavio.core.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.oblavio.UIApplication;
import com.oblavio.json.JsonUtil;
import com.oblavio.ui.db.DatabaseHelper;
import com.oblavio.ui.model.PushMessage;
import com.oblavio.util.LogUtil;
import com.oblavio.util.UserSession;
import com.oblavio.widget.MessageQueue;
import com.oblavio.widget.PushType;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {
	public static final String TAG = PushMessageReceiver.class.getSimpleName();
	private DatabaseHelper dialog = null;

	public static MessageQueue messageQueue = new MessageQueue();
	/**
	 * Set at the start of each onReceive so saveLoginInfo can open the default preferences.
	 */
	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		LogUtil.log(TAG, ">>> Receive intent: \r\n" + intent);

		if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {
			// PushService 消息
			String message = intent.getExtras().getString("message_string");

			try {
				// Parsed first, so text that is not JSON aborts the whole branch through the
				// JSONException catch; the object is used again only for the log line below.
				JSONObject obj = new JSONObject(message);
				PushMessage messageItem = JsonUtil.fromJson(message,
						PushMessage.class);

				Bundle messageBundle = new Bundle();
				LogUtil.logMessage("messageItem-->>"
						+ (messageItem != null ? messageItem.getPayload() : null));

				// Messages without a payload are logged and otherwise ignored.
				if (messageItem != null && messageItem.getPayload() != null) {
					messageBundle.putString("message",
							messageItem.getMessage());

					// Type 1 needs a logged-in user; when nobody is logged in the else branches
					// test types 2 and 3, which cannot match, so the message is dropped.
					if (messageItem.getPayload().getType() == 1
							&& UserSession
									.isLoggedIn()) {
						int orderType = messageItem.getPayload().getOrderType();

						// orderType 0 means no order update; 1 maps to PUSHTYPE_ORDER and any
						// other non-zero value to PUSHTYPE_TAKEOUT.
						if (orderType != 0) {
							Message sendMessage = new Message();

							messageBundle
									.putSerializable(
											"PushType",
											orderType == 1 ? PushType.PUSHTYPE_ORDER
													: PushType.PUSHTYPE_TAKEOUT);
							messageBundle.putString("title", messageItem
									.getPayload().getTitle());

							messageBundle.putString("orderId", messageItem
									.getPayload().getOrderId());

							sendMessage.setData(messageBundle);

							// Both counters are stored before the broadcast and the handler
							// message go out.
							UserSession
									.setOrderCounts(
											messageItem.getPayload()
													.getOrderCount(),
											messageItem.getPayload()
													.getTakeoutCount());

							broadcastPushType(
									messageBundle,
									orderType == 1 ? PushType.PUSHTYPE_ORDER
											: PushType.PUSHTYPE_TAKEOUT);

							handler.sendMessage(sendMessage);
						}
					} else if (messageItem.getPayload().getType() == 2) {
						// The same Bundle is sent as the broadcast extra and as the handler
						// Message data.
						messageBundle.putSerializable("PushType",
								PushType.PUSHTYPE_QUEUE);
						messageBundle.putInt("corpId", messageItem.getPayload()
								.getCorpId());
						messageBundle.putLong("QueueID", messageItem
								.getPayload().queueId);
						
						this.broadcastPushType(messageBundle,
								PushType.PUSHTYPE_QUEUE);
						
						Message sendMessage = new Message();
						messageBundle.putString("message", messageBundle.getString("message"));
						sendMessage.setData(messageBundle);
						
						handler.sendMessage(sendMessage);
						
					} else if (messageItem.getPayload().getType() == 3) {
						messageBundle.putSerializable("PushType",
								PushType.PUSHTYPE_CALLSERVER);
						messageBundle.putInt("messageId", messageItem
								.getPayload().getMessageId());
						messageBundle.putInt("status", messageItem
								.getPayload().getStatus());
						
						Message sendMessage = new Message();
						sendMessage.setData(messageBundle);
						
						this.broadcastPushType(messageBundle, PushType.PUSHTYPE_CALLSERVER);
						
						handler.sendMessage(sendMessage);
						
					}
				}

				Log.i(TAG, "onMessage: Got messag   PushService--->> "
						+ obj.toString());

			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
			// 处理绑定等方法的返回数据
			String method = intent.getStringExtra("method");
			// Defaults to 0 when the extra is absent.
			int errorCode = intent.getIntExtra("error_msg",
					0);
			String content = new String(intent
					.getByteArrayExtra("content"));

			// The registration result is saved before logging.
			saveLoginInfo(content);

			Log.d(TAG, "onMessage: method : " + method);
			Log.d(TAG, "onMessage: result : " + errorCode);
			Log.d(TAG, "onMessage: content : " + content);
		} else if (intent.getAction()
				.equals("com.baidu.android.pushservice.action.notification.CLICK")) {
			Log.d(TAG, "intent=" + intent.toUri(0));
		}
	}

	/**
	 * Order and takeout broadcasts carry only the action; queue and call-server broadcasts also
	 * carry the bundle under "message". Any other type leaves the action unset, and the intent is
	 * still sent.
	 */
	private void broadcastPushType(Bundle bundle, PushType pushType) {
		Intent intent = new Intent();
		switch (pushType) {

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
		// Sent through the application instance, not the context passed to onReceive.
		UIApplication.getInstance().sendBroadcast(intent);
	}

	/**
	 * All three ids must be present under response_params; if any is missing or the content is not
	 * JSON, nothing is written and previously stored values remain.
	 */
	private void saveLoginInfo(String content) {
		String appId = "";
		String channelId = "";
		String userId = "";
		try {
			JSONObject jsonContent = new JSONObject(content);
			JSONObject params = jsonContent.getJSONObject("response_params");
			appId = params.getString("appid");
			channelId = params.getString("channel_id");
			userId = params.getString("user_id");
		} catch (JSONException e) {
			Log.e(TAG, "saveLoginInfo: cannot parse content", e);
			return;
		}

		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putString("appid", appId);
		editor.putString("channel_id", channelId);
		editor.putString("user_id", userId);
		// commit writes synchronously, so the values are stored before onReceive returns.
		editor.commit();
	}

	/**
	 * Target of the Messages built in onReceive; created together with this receiver instance.
	 */
	private Handler handler = new PushHandler(this);
}
