/*
 * Vertical timeline of an order's status log with a reminder button. setViewItens copies the
 * reminder state from the order and builds one row per log entry; the row at index 1 may show the
 * reminder button and a countdown. Pressing that button sends a reminder request. Its parse
 * callback replaces orderInfo and the reminder fields, and its result callback starts a new
 * countdown from reminderStatusTime. Cancelling goes through StatusHandler as a message.
 */
package com.sytavel.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.ui.RemindOrder;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.MyOrderedInfo;
import com.sytavel.ui.models.MyOrderedInfo.StatusLogItem;
import com.sytavel.util.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/*订单提醒状态
 * */
public class RemindOrderStatusView extends LinearLayout {

	FragmentManager fragmentManager;
	private RemindOrder remindOrder;
	private LayoutInflater inflater;
	/**
	 * The running timer. It is replaced on each start and cleared to null by message 3.
	 */
	ReminderCountdown countdown;
	Context context;
	/**
	 * Shared buffer that TimeFormatter receives on every countdown tick.
	 */
	StringBuilder statusBuilder;
	MyOrderedInfo orderInfo;
	int replyStatus = 0;
	int reminderStatus = 0;
	/**
	 * Seconds to wait before another reminder is allowed. A value of 0 enables the button at once.
	 */
	long reminderStatusTime = 0;
	/**
	 * Created with the view, so it posts to the looper of the thread that constructed the view.
	 */
	Handler handler = new StatusHandler(this);

	public RemindOrderStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		setOrientation(VERTICAL);
		statusBuilder = new StringBuilder();
		
	}

	/**
	 * Must run before requestReminder, which reads orderInfo. Each call removes the previous rows
	 * first, and a null or empty log leaves the view empty.
	 */
	public void setViewItens(RemindOrder remindOrder, MyOrderedInfo orderItem, FragmentManager fm) {
		replyStatus = orderItem.reminderReplyStatus;
		reminderStatus = orderItem.reminderStatus;
		reminderStatusTime = orderItem.reminderStatusTime;
		fragmentManager = fm;
		orderInfo = orderItem;
		this.remindOrder = remindOrder;
		removeAllViews();
		boolean allowReminder = false;
		StatusLogItem[] items = orderItem.getStatusLog();

		if (items == null || items.length == 0)
			return;

		// Ends as the index of the last entry with checked == 1, or 0 if there is none. Every
		// entry before a checked one gets isShow = 1. For example, checked flags [1, 1, 0] give
		// index 1, with entry 0 marked shown.
		int currExcutingIndex = 0;
		for (int i = 0, len = items.length; i < len; i++) {
			StatusLogItem item = items[i];
			if (item.checked == 1) {
				currExcutingIndex = i;
				for (int j = 0; j < i; j++) {
					StatusLogItem temp = items[j];
					temp.isShow = 1;
				}
			}
			// Reminders are allowed when reminderStatus is not -1 and some checked entry has a
			// non-zero status.
			if (reminderStatus != -1 && item.status != 0) {
				if (item.checked == 1)
					allowReminder = true;
			}
		}
		for (int i = 0, len = items.length; i < len; i++) {
			addStatusItem(items[i], currExcutingIndex, i, len, allowReminder);
		}

	}

	/**
	 * Inflates one timeline row. Rows up to the current index get the check icon, and their line
	 * is blue only when isShow is 1; later rows are unchecked with a grey line. The last row hides
	 * its line. Only row index 1 shows the reminder controls, and only when allowReminder is true.
	 */
	private void addStatusItem(StatusLogItem statusItem, int currExcutingIndex, int i, int len, boolean allowReminder) {
		View view = inflater.inflate(R.layout.layout_order_status_item, this, false);
		TextView tv_status_item = (TextView) view.findViewById(R.id.tv_status_item);
		TextView tv_coutdown = (TextView) view.findViewById(R.id.tv_coutdown);
		View line = view.findViewById(R.id.view_line);
		ImageView iv_status = (ImageView) view.findViewById(R.id.iv_status);

		tv_status_item.setText(String.valueOf(statusItem.name));
		View ll_name = view.findViewById(R.id.ll_name);
		if (i == len - 1) {
			line.setVisibility(View.GONE);
		}
		Button bu_remind_status = (Button) view.findViewById(R.id.bu_remind_status);
		if (currExcutingIndex >= i) {
			iv_status.setImageResource(R.drawable.check);
			if (statusItem.isShow == 1)
				line.setBackgroundColor(context.getResources().getColor(R.color.blue_dodger));
			else
				line.setBackgroundColor(context.getResources().getColor(R.color.grey_silver));
		} else {
			iv_status.setImageResource(R.drawable.unckeck);
			line.setBackgroundColor(context.getResources().getColor(R.color.grey_silver));
		}

		bu_remind_status.setOnClickListener(new ReminderClickListener(this, bu_remind_status, tv_coutdown));
		if (allowReminder && i == 1) {
			ll_name.setVisibility(View.VISIBLE);
			bu_remind_status.setVisibility(View.VISIBLE);
			tv_coutdown.setVisibility(View.VISIBLE);

			// A pending wait starts a countdown of reminderStatusTime seconds with one-second
			// ticks. For example, 90 becomes 90000 ms.
			if (reminderStatusTime != 0) {
				bu_remind_status.setEnabled(false);
				countdown = new ReminderCountdown(this, reminderStatusTime * 1000, 1000, tv_coutdown, bu_remind_status);
				countdown.start();
			} else {
				bu_remind_status.setEnabled(true);
				tv_coutdown.setText("");
			}

		}
		addView(view);
	}

	public void cancelCountdown() {
		// Sends message 3 instead of cancelling directly, so the cancel runs on the handler's
		// thread.
		handler.sendEmptyMessage(3);
	}

	/**
	 * Posts the order id with type 3 to the order update URL. The parse callback refreshes the
	 * view's reminder fields from the response, and the result callback starts the countdown and
	 * shows any alert.
	 */
	protected void requestReminder(final TextView countDownTime, final Button bu_remind_status) {

		try {
			JSONObject postData = new JSONObject();
			postData.put("orderId", orderInfo.getOrderId());
			postData.put("type", 3);
			ApiRequest<ModelUtil> api = new ApiRequest<ModelUtil>(this.context);
			api.setParseCallback(new ReminderInfoCallback(this));
			api.send(ApiUrls.orderViewUpdateUrl, postData, ModelUtil.class);
			api.setCallback(new ReminderSendCallback(this, countDownTime, bu_remind_status));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
