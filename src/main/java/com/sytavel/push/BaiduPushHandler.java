/*
 * Turns messages on the receiver side into pushes or notification windows: what 100 carries a
 * PushMessageItem for the receiver's handlePush, and any other message carries a Bundle whose
 * PushType picks which SysNotifyWindows method shows it. Because dispatchMessage is overridden
 * rather than handleMessage, Runnable callbacks posted to this handler and any Handler.Callback
 * are bypassed.
 */
package com.sytavel.push;

import android.os.Handler;
import android.os.Message;

import com.sytavel.ui.models.PushMessageItem;
import com.sytavel.util.Logger;
import com.sytavel.widget.PushType;
import com.sytavel.widget.SysNotifyWindows;

class BaiduPushHandler extends Handler{
	final PushMessageReceiver receiver;
	BaiduPushHandler(PushMessageReceiver receiver){
		this.receiver = receiver;
	}
	@Override
	public void dispatchMessage(Message msg) {
		if(msg.what==100){
			receiver.handlePush((PushMessageItem)msg.obj);
		} else {
			Logger.debug("google  messageHandler--->>>>" + msg.getData().getString("message"));
			PushType type = (PushType)msg.getData().getSerializable("PushType");
			// Each type reads the Bundle keys its method needs beyond message and title: tableId
			// for call-server, shopId for shop-server, orderId for order and takeout, isTurn for
			// recommend-success; a PushType without a case shows nothing.
			switch (type){
				case PUSHTYPE_QUEUE:
					SysNotifyWindows.getInstance().showQueueNotify(msg.getData().getString("message"),
							msg.getData().getString("title"), type);
					break;
				case PUSHTYPE_CALLSERVER:
					SysNotifyWindows.getInstance().showWithTargetId(msg.getData().getString("message"),
							msg.getData().getString("title"), msg.getData().getString("tableId"), type);
					break;
				case PUSHTYPE_SHOP_SERVER:
					SysNotifyWindows.getInstance().showWithExtraInfo(msg.getData().getString("message"),
							msg.getData().getString("title"), msg.getData().getString("shopId"), type);
					break;
				case PUSHTYPE_ORDER:
				case PUSHTYPE_TAKEOUT:
					SysNotifyWindows.getInstance().showOrderNotify(msg.getData().getString("message"),
							msg.getData().getString("title"), msg.getData().getString("orderId"), type);
					break;
				case PUSHTYPE_RECOMMEND_SUCCESS:
					SysNotifyWindows.getInstance().showWithCount(msg.getData().getString("message"),
							msg.getData().getString("title"), type, msg.getData().getString("isTurn"));
					break;
			}
		}
	}
}
