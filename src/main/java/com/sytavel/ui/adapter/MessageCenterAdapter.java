/*
 * Drives the message-center list and what happens when a message is opened. getView binds each
 * MessageCenterItem's title, subtitle, time and unread dot, gives the left pane a fixed itemWidth,
 * and attaches ButtonClickListener and RowClickListener. Opening a message ends in handlePush,
 * which picks a target screen by pushType. Order messages first go through loadOrderInfo, whose
 * callbacks fill orderInfo and then call handlePush. Member messages first go through
 * loadAccountInfo, whose AccountInfoCallback sets accountInfo before calling handlePush. orderInfo
 * and accountInfo are the state shared between this adapter and those callbacks.
 */
package com.sytavel.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.CallServiceActivity;
import com.sytavel.ui.MemberProperty;
import com.sytavel.ui.MessageCenter;
import com.sytavel.ui.OrderMenuHistory;
import com.sytavel.ui.OrderTakeOutDetailActivity;
import com.sytavel.ui.QueueList;
import com.sytavel.ui.RemindOrder;
import com.sytavel.ui.RestaurantDetail;
import com.sytavel.ui.ServiceOperationActivity;
import com.sytavel.ui.models.AccountInfo;
import com.sytavel.ui.models.MessageCenterItem;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.MyOrderedInfo;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.PushType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterAdapter extends BaseAdapter {
    private List<MessageCenterItem> items;
    private LayoutInflater layoutInflater;
    private int mode;


    MessageCenter activity;
    /**
     * Pixel width given to each row's left_layout pane in getView.
     */
    int itemWidth;
    /**
     * Last reply to loadAccountInfo, written by AccountInfoCallback (null after a null reply) and
     * read by handlePush for push type 6.
     */
    AccountInfo accountInfo;

    public MessageCenterAdapter(MessageCenter activity, List<MessageCenterItem> items, int width) {
        layoutInflater = LayoutInflater.from(activity);
        mode = 0;
        // A null list becomes an empty one, so getCount works before setItems is called.
        if (items == null) {
            items = new ArrayList<>();
        }
        this.activity = activity;
        this.items = items;
        this.itemWidth = width;
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * Redraws once, through setItems, after both values are set.
     */
    public void setModeAndItems(int mode, List<MessageCenterItem> list) {
        this.mode = mode;
        setItems(list);
    }

    public void setItems(List<MessageCenterItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getMessageItem(i);
    }

    public MessageCenterItem getMessageItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Order fetched for the latest order message. loadOrderInfo clears it, OrderInfoCallback fills
     * it, and handlePush reads it for push types 1 and 2.
     */
    MyOrderedInfo orderInfo;

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MessageViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new MessageViewHolder(this);
            convertView = layoutInflater.inflate(R.layout.message_item, null);
            viewHolder.unreadDot = (ImageView) convertView.findViewById(R.id.mark_unread);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.main_title);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.happendTime);
            viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.sub_title);
            viewHolder.actionButton = (Button) convertView.findViewById(R.id.delete_button);
            viewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
            viewHolder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.left_layout);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
        }
        // Layout params are rebuilt on every bind, so a recycled row again gets a full-size
        // content pane and a left pane of itemWidth.
        LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewHolder.contentLayout.setLayoutParams(flp);


        LinearLayout.LayoutParams leftParam = new LinearLayout.LayoutParams(itemWidth,ViewGroup.LayoutParams.MATCH_PARENT);
        viewHolder.leftLayout.setLayoutParams(leftParam);

        final MessageCenterItem myItem = getMessageItem(i);
        viewHolder.titleView.setText(myItem.mainTitle);
        viewHolder.subtitleView.setText(myItem.subTitle);
        viewHolder.timeView.setText(myItem.time);

        // Only isRead == 0 counts as unread; any other value hides the dot.
        if (myItem.isRead == 0) {
            viewHolder.unreadDot.setVisibility(View.VISIBLE);
        } else {
            viewHolder.unreadDot.setVisibility(View.GONE);
        }
        // Both listeners are created per bind, so they hold the item now at this position.
        viewHolder.actionButton.setOnClickListener(new ButtonClickListener(this, myItem));
        convertView.setOnClickListener(new RowClickListener(this, myItem));
        return convertView;
    }


    /**
     * Opens the screen for a message by its pushType. Type 1 opens OrderMenuHistory, type 2 routes
     * by order status, type 3 opens QueueList, types 4 and 5 need a non-empty item id, and type 6
     * needs accountInfo. Any other type, or an unmet condition, opens nothing. Types 1, 2 and 6
     * expect the load methods to have filled orderInfo or accountInfo beforehand.
     */
    void handlePush(MessageCenterItem myItem) {
        if (myItem.pushType == 2) {
            Intent intent = new Intent();
            intent.putExtra("MyOrderInfo", orderInfo);
            routeIntent(orderInfo.getOrderStatus(), intent);
            // The intent starts only when a loaded order has a non-empty id; OrderInfoCallback
            // copies the item id into orderInfo for this check.
            if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getOrderId())) {
                activity.startActivity(intent);
            }
        } else if ((myItem.pushType == 5) && !TextUtils.isEmpty(myItem.id)) {
            Intent i = new Intent();
            i.putExtra("shopId", myItem.id);
            i.setClass(activity, RestaurantDetail.class);
            activity.startActivity(i);
        } else if (myItem.pushType == 3) {
            Intent intent = new Intent();
            // An app in the foreground passes 0 as whereFrom; otherwise 1.
            intent.putExtra("whereFrom", UIApplication.getInstance().isAppInForeground() ? 0 : 1);
            intent.setClass(activity, QueueList.class);
            activity.startActivity(intent);
        } else if (myItem.pushType == 4) {
            if (!TextUtils.isEmpty(myItem.id)) {
                Intent i = new Intent(activity, ServiceOperationActivity.class);
                i.putExtra("pushType", PushType.PUSHTYPE_CALLSERVER);
                // Here whereFrom is the boolean from isActivityOnTop, not the int used for type 3.
                i.putExtra("whereFrom", UIApplication.getInstance().isActivityOnTop(CallServiceActivity.class));
                i.putExtra("tableID", myItem.id);
                activity.startActivity(i);
            }
        } else if (myItem.pushType == 1) {
            Intent intent = new Intent();
            // The order goes under the key MyOrderedInfo, while type 2 uses MyOrderInfo.
            intent.putExtra("MyOrderedInfo", orderInfo);
            intent.putExtra("viewType", 1);
            intent.setClass(activity, OrderMenuHistory.class);
            activity.startActivity(intent);
        } else if (myItem.pushType == 6) {
            if (accountInfo != null) {
                Intent intent = new Intent();
                // The coupon container comes from the account data loaded by loadAccountInfo.
                intent.putExtra("EcounpContainer", accountInfo.data.getEcounps());
                intent.setClass(activity, MemberProperty.class);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Posts email, userName and mobile from UserPrefs, with type 1, to editUserInfoUrl. The reply
     * is parsed into AccountInfo and handled by AccountInfoCallback, which calls handlePush for
     * myItem on a 200 key.
     */
    public void loadAccountInfo(final MessageCenterItem myItem) {
        try {
            JSONObject object = new JSONObject();
            object.put("email", UserPrefs.getEmail());
            object.put("type", 1);
            object.put("userName", UserPrefs.getUserName());
            object.put("mobile", UserPrefs.getMobile());
            GsonRequest gsonRequest = new GsonRequest<>(ApiUrls.editUserInfoUrl, object, AccountInfo.class, new AccountInfoCallback(this, myItem));
            UIApplication.getInstance().addToRequestQueue(gsonRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the order named by myItem.id from orderViewUrl. OrderInfoCallback parses the reply's
     * data into orderInfo, and OrderCheckCallback calls handlePush on a 200 key when orderInfo is
     * set.
     */
    public void loadOrderInfo(final MessageCenterItem myItem) {
        // Cleared first, so an order loaded for an earlier message is not opened if this fetch
        // fails to parse.
        orderInfo = null;
        try {
            ApiRequest apiRequest = new ApiRequest(activity);
            JSONObject object = new JSONObject();
            object.put("orderId", myItem.id);
            apiRequest.setParseCallback(new OrderInfoCallback(this, myItem));
            apiRequest.send(ApiUrls.orderViewUrl, object, ModelUtil.class);
            apiRequest.setCallback(new OrderCheckCallback(this, myItem));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Chooses the order screen from the order status. Statuses 0, 1, 3 and 4 go to RemindOrder,
     * while 2 and every other value go to OrderTakeOutDetailActivity. For example, status 4 opens
     * RemindOrder and status 7 opens OrderTakeOutDetailActivity.
     */
    protected void routeIntent(int status, Intent intent) {
        switch (status) {
            case 0:
                intent.setClass(activity, RemindOrder.class);
                break;

            case 1:
            case 3:
            case 4:
                intent.setClass(activity, RemindOrder.class);
                break;
            case 2:
                intent.setClass(activity, OrderTakeOutDetailActivity.class);
                break;
            default:
                intent.setClass(activity, OrderTakeOutDetailActivity.class);
        }
    }


}
