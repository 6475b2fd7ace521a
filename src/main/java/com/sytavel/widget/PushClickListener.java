/*
 * Opens the screen for a tapped push notification after hiding the notification window, choosing
 * the target by the window's pushType. Takeout goes through setTargetClass with the order status,
 * shop-server opens RestaurantDetail with the shop id, and queue opens QueueList. Call-server
 * opens ServiceOperationActivity with the table id and order opens OrderMenuHistory.
 * Recommend-success opens MemberProperty only when exactly one item is unread. The intent type or
 * the "whereFrom" extra tells the target whether the app was in the foreground.
 */
package com.sytavel.widget;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sytavel.UIApplication;
import com.sytavel.ui.CallServiceActivity;
import com.sytavel.ui.MemberProperty;
import com.sytavel.ui.OrderMenuHistory;
import com.sytavel.ui.QueueList;
import com.sytavel.ui.RestaurantDetail;
import com.sytavel.ui.ServiceOperationActivity;

class PushClickListener implements View.OnClickListener {
    final SysNotifyWindows window;

    PushClickListener(SysNotifyWindows windows) {
        this.window = windows;
    }

    @Override
    public void onClick(View v) {
        // i becomes 0 only when the app is in the foreground, so a background tap gives
        // outApplicationType or a whereFrom of 1.
        int i = 1;
        this.window.hide();
        if (this.window.pushType == PushType.PUSHTYPE_TAKEOUT) {
            Intent intent = new Intent();
            if (UIApplication.getInstance().isAppInForeground()) {
                i = 0;
            }
            intent.setType(i != 0 ? SysNotifyWindows.outApplicationType : SysNotifyWindows.internalApplicationType);
            intent.setFlags(268435456);
            intent.putExtra("MyOrderInfo", this.window.orderedInfo);
            // The takeout activity starts only when orderedInfo exists with a non-empty order id;
            // otherwise the tap just hides the window.
            if (this.window.orderedInfo != null && !TextUtils.isEmpty(this.window.orderedInfo.getOrderId())) {
                this.window.setTargetClass(this.window.orderedInfo.getOrderStatus(), intent);
                this.window.context.startActivity(intent);
            }
        } else if (this.window.pushType == PushType.PUSHTYPE_SHOP_SERVER && !TextUtils.isEmpty(this.window.extraInfo)) {
            // extraInfo carries the shop id; a shop push with empty extraInfo matches no branch
            // and opens nothing.
            Intent intent = new Intent();
            intent.putExtra("shopId", this.window.extraInfo);
            intent.addFlags(268435456);
            if (UIApplication.getInstance().isAppInForeground()) {
                i = 0;
            }
            intent.putExtra("whereFrom", i);
            intent.setClass(this.window.context, RestaurantDetail.class);
            this.window.context.startActivity(intent);
        } else if (this.window.pushType == PushType.PUSHTYPE_QUEUE) {
            Intent intent = new Intent();
            intent.addFlags(268435456);
            if (UIApplication.getInstance().isAppInForeground()) {
                i = 0;
            }
            intent.putExtra("whereFrom", i);
            intent.setClass(this.window.context, QueueList.class);
            this.window.context.startActivity(intent);
        } else if (this.window.pushType == PushType.PUSHTYPE_CALLSERVER) {
            // A call-server push with no targetId opens nothing.
            if (!TextUtils.isEmpty(this.window.targetId)) {
                Intent intent = new Intent(this.window.context, ServiceOperationActivity.class);
                intent.putExtra("pushType", PushType.PUSHTYPE_CALLSERVER);
                // Here whereFrom is a boolean for whether CallServiceActivity is on top, unlike
                // the int used by the other branches.
                intent.putExtra("whereFrom", UIApplication.getInstance().isActivityOnTop(CallServiceActivity.class));
                intent.putExtra("tableID", this.window.targetId);
                intent.setFlags(805306368);
                this.window.context.startActivity(intent);
            }
        } else if (this.window.pushType == PushType.PUSHTYPE_ORDER) {
            Intent intent = new Intent();
            if (UIApplication.getInstance().isAppInForeground()) {
                i = 0;
            }
            intent.setType(i != 0 ? SysNotifyWindows.outApplicationType : SysNotifyWindows.internalApplicationType);
            intent.addFlags(268435456);
            // No order check is made in this branch. orderedInfo is passed as it is, under the key
            // "MyOrderedInfo" rather than the takeout branch's "MyOrderInfo".
            intent.putExtra("MyOrderedInfo", this.window.orderedInfo);
            intent.putExtra("viewType", 1);
            intent.setClass(this.window.context, OrderMenuHistory.class);
            this.window.context.startActivity(intent);
        } else if (this.window.pushType == PushType.PUSHTYPE_RECOMMEND_SUCCESS && this.window.unreadCount == 1) {
            // Reached only when unreadCount is exactly 1; a recommend push with any other count
            // only hides the window.
            Intent intent = new Intent();
            intent.addFlags(268435456);
            intent.setClass(this.window.context, MemberProperty.class);
            this.window.context.startActivity(intent);
        }
    }
}
