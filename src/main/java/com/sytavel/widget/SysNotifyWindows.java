/*
 * Shows one shared full-screen system-alert dialog for push notices, with a notification sound and
 * a short vibration. Each show method records the notice's title, message and push type, and may
 * also record a target id or extra info. Depending on which activity is on top, it hides or shows
 * the second button panel and relabels the confirm button. Order pushes and unread-count pushes
 * first queue a network request whose callback receives this dialog. The other show methods
 * display the dialog directly through showNotify. The button, request and media callbacks all
 * receive this instance.
 */
package com.sytavel.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.OrderMenuHistory;
import com.sytavel.ui.OrderTakeOutDetailActivity;
import com.sytavel.ui.QueueList;
import com.sytavel.ui.RemindOrder;
import com.sytavel.ui.ServiceOperationActivity;
import com.sytavel.ui.models.AccountInfo;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.MyOrderedInfo;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.UserPrefs;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SysNotifyWindows extends Dialog {
	/**
	 * There is one instance per process, and every show call reuses it, so a new notice overwrites
	 * the title, message, type and ids left by the previous one.
	 */
	private static SysNotifyWindows instance = null;
	private TextView titleView, messageView;
	/**
	 * targetId is read only by the call-server check in showNotify, and it keeps the value from
	 * the last showWithTargetId call.
	 */
	String title, message,targetId;
	MyOrderedInfo orderedInfo;
	/**
	 * mediaPlayer and vibrator are built together on the first playAlert call and reused after
	 * that, unless either one is still null.
	 */
	private MediaPlayer mediaPlayer;
	Vibrator vibrator;
	AccountInfo accountInfo;
	PushType pushType=PushType.PUSHTYPE_ORDER;
	public static String internalApplicationType = "INTERNAL.APPLICATION";
	public static String outApplicationType = "OUT.APPLICATION";
	int unreadCount=0;
	Button confirmButton, dismissButton;
	private View firstPanel;
	View secondPanel;
	String extraInfo;
	Context context;
	public SysNotifyWindows(Context context) {
		super(context, 2131558448);
		this.context = context;
		initViews();
		// The system-alert window type lets the dialog appear without an activity, over other
		// apps, because it is built on the application context. Android grants this window type
		// only with the overlay permission.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * The instance is created on first use with the application context, so it is not tied to any
	 * activity's lifetime.
	 */
	public static SysNotifyWindows getInstance() {
		if (instance == null) {
			instance = new SysNotifyWindows(UIApplication.getInstance());
		}
		return instance;
	}

	private void initViews() {
		View contentView = LayoutInflater.from(context).inflate(
				2130903198, null);
		titleView = (TextView) contentView.findViewById(R.id.title);
		View priceWrapper=contentView.findViewById(R.id.order_price_wrapper);

		messageView = (TextView) contentView.findViewById(R.id.message);
		confirmButton = (Button) contentView.findViewById(R.id.confirm);
		dismissButton = (Button) contentView.findViewById(R.id.dismiss);
		firstPanel = contentView.findViewById(R.id.firstPanel);
		secondPanel = contentView.findViewById(R.id.secondPanel);
		confirmButton.setOnClickListener(new PushClickListener(this));
		dismissButton.setOnClickListener(new NotifyDismissListener(this));
		setContentView(contentView);
	}

	/**
	 * Type codes 0, 1, 3 and 4 open RemindOrder, while 2 and any other value, such as 7, open
	 * OrderTakeOutDetailActivity.
	 */
	protected void setTargetClass(int pushType,Intent intent) {
		switch (pushType) {
			case 0:
				intent.setClass(context, RemindOrder.class);
				break;
			case 2:
				intent.setClass(context, OrderTakeOutDetailActivity.class);
				break;
			case 1:
			case 3:
			case 4:
				intent.setClass(context, RemindOrder.class);
				break;
			default:
				intent.setClass(context, OrderTakeOutDetailActivity.class);
				break;
		}
	}
	
	/**
	 * This method does not call show(). It only sets up the buttons and queues the order lookup,
	 * and any JSONException from building the request is printed and swallowed.
	 */
	public void showOrderNotify(String title, String message,String orderId,PushType pushType) {
		this.title = title;
		this.message = message;
		this.pushType = pushType;

		// If the user is already on the order history screen, a single "sure" button is enough, so
		// the second panel is hidden. In every other case the panel stays visible and the confirm
		// label becomes "viewNotifiy".
		if (dismissButton != null
				&& (pushType == PushType.PUSHTYPE_ORDER)
				&& UIApplication.getInstance().isActivityOnTop(
						OrderMenuHistory.class)) {
			secondPanel.setVisibility(View.GONE);
			confirmButton.setText(LanguageManager
					.getText("sure"));
		} else if (dismissButton != null && pushType == PushType.PUSHTYPE_TAKEOUT
				&& UIApplication.getInstance().isActivityOnTop(RemindOrder.class))
		{
			// For take-out pushes while RemindOrder is on top, the panel is hidden only when
			// orderId equals the application's user name.
			boolean orderPage = CommonUtils.isStringEqual(orderId, UIApplication.getInstance()
					.getUserName());
			if(orderPage)
			{
				secondPanel.setVisibility(View.GONE);
				confirmButton.setText(LanguageManager
						.getText("sure"));
			}
			else
			{
				secondPanel.setVisibility(View.VISIBLE);
				confirmButton.setText(LanguageManager
						.getText("viewNotifiy"));
			}
		} else {
			secondPanel.setVisibility(View.VISIBLE);
			confirmButton.setText(LanguageManager
					.getText("viewNotifiy"));
		}

		try {
			queryOrder(orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void showWithTargetId(String title,String message,String targetId,PushType pushType)
	{
		this.targetId=targetId;
		showNotify(title,message,pushType);
	}

	/**
	 * The second panel is hidden only while QueueList is on top, and the display itself is
	 * delegated to showNotify.
	 */
	public void showQueueNotify(String title, String message,PushType pushType) {
		if (dismissButton != null
				&& UIApplication.getInstance().isActivityOnTop(
				QueueList.class)) {
			secondPanel.setVisibility(View.GONE);
			confirmButton.setText(LanguageManager
					.getText("sure"));
		} else {
			secondPanel.setVisibility(View.VISIBLE);
			confirmButton.setText(LanguageManager
					.getText("viewNotifiy"));
		}
		showNotify(title,message,pushType);
	}
	
	/**
	 * This method does not display anything. It stores the text and count, then asks the server
	 * for account info through AccountInfoCallback.
	 */
	public void showWithCount(String title,String message,PushType pushType,String count)
	{
		this.title=title;
		this.message=message;
		try{
			// A count of "3" gives 3, while a null or non-numeric string such as "abc" throws
			// NumberFormatException and resets the count to 0.
			unreadCount=	Integer.valueOf(count);
		}catch ( NumberFormatException e)
		{
			e.printStackTrace();
			unreadCount=0;
		}
		this.pushType=pushType;
		fetchAccountInfo();
	}

	public void showWithExtraInfo(String title, String message,String info,PushType pushType)
	{
		this.extraInfo=info;
		showNotify(title,message,pushType);
	}

	public void showNotify(String title, String message,PushType pushType) {
		this.title = title;
		this.pushType = pushType;
		// With a null or empty title the method only stores title and type: no dialog, no sound
		// and no vibration.
		if (!TextUtils.isEmpty(this.title)) {
			if(null != titleView && null != this.title ) titleView.setText(this.title);
			if(!TextUtils.isEmpty(message)) messageView.setText(message);
			// a call-server notice for the table already open in the service screen is not shown
			if (pushType != PushType.PUSHTYPE_CALLSERVER
					|| !UIApplication.getInstance().isActivityOnTop(ServiceOperationActivity.class)
					|| UserPrefs.getCurrentTableId() == null || !UserPrefs.getCurrentTableId().equals(targetId))
			{
				show();
			}

			// A blank message is replaced by localized tip text, and while the app is in the
			// background the "spydoggy" text is joined in as well.
			String str = message;
			if (TextUtils.isEmpty(str)) {
				if (UIApplication.getInstance().isAppInForeground()) {
					str = LanguageManager
							.getText("bingPhoneViewControllerTips");
				} else {
					str = LanguageManager
							.getTexts(new String[]{"spydoggy",
									"bingPhoneViewControllerTips"});
				}
			}
			// This overwrites the text set above, so the fallback string wins whenever message is
			// empty.
			messageView.setText(str);
			// The sound and vibration run even when the call-server check above suppressed the
			// dialog.
			playAlert();
		}
	}
	
	

	public void dismissNotify() {
		dismiss();
	}
	
	public void playAlert()
	{
		try {
			// If either object is missing, both are rebuilt, and a fresh player is prepared with
			// the default notification ringtone.
			if (mediaPlayer == null
					|| vibrator == null
					) {
				Uri alert = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				AudioManager audioManager = (AudioManager) UIApplication
						.getInstance().getSystemService(Context.AUDIO_SERVICE);
				mediaPlayer = new MediaPlayer();
				vibrator = (Vibrator) UIApplication.getInstance()
						.getSystemService(Context.VIBRATOR_SERVICE);
				mediaPlayer.reset();
				mediaPlayer.setDataSource(UIApplication.getInstance(), alert);
				// The notification stream type is set only when that stream's volume is above
				// zero; otherwise the player keeps its default stream.
				if (audioManager.getStreamVolume(
						AudioManager.STREAM_NOTIFICATION) != 0) {
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
					mediaPlayer.setLooping(false);
				}
				mediaPlayer.prepare();
				mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this));
			}

			// With a repeat index of -1 the pattern runs once: it waits 100 ms, then vibrates for
			// 100 ms.
			long[] pattern = { 100, 100 };
			vibrator.vibrate(pattern, -1);
			mediaPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The request carries the stored email, userName and mobile plus type 1, and its response goes
	 * to AccountInfoCallback along with this dialog.
	 */
	public void fetchAccountInfo() {
		try {
			JSONObject param = new JSONObject();
			param.put("email", UserPrefs.getEmail());
			param.put("type", 1);
			param.put("userName", UserPrefs.getUserName());
			param.put("mobile", UserPrefs.getMobile());

			GsonRequest<AccountInfo> request = new GsonRequest<AccountInfo>(
					ApiUrls.editUserInfoUrl, param, AccountInfo.class,
					new AccountInfoCallback(this));
			UIApplication.getInstance().addToRequestQueue(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A JSONException from building the parameters is passed to the caller, and showOrderNotify
	 * catches it.
	 */
	public void queryOrder(String orderId) throws JSONException {
		JSONObject param = new JSONObject();
		param.put("orderId", orderId);
		GsonRequest<ModelUtil> tmpRequest = new GsonRequest<ModelUtil>(
				ApiUrls.orderViewUrl, param, ModelUtil.class, new OrderRefreshCallback(this)
		);
		// The parse callback is given the orderId so that it can work with the order this notice
		// refers to.
		tmpRequest.setParseCallback(new OrderIdCallback(this,orderId));
		UIApplication.getInstance().addToRequestQueue(tmpRequest);
	}

	/**
	 * This displays whatever title and message are currently stored, and empty values leave the
	 * previous text in place.
	 */
	final void showAlert() {
		if (null != titleView && null != title )
			titleView.setText(title);
		if(!TextUtils.isEmpty(message)) messageView.setText(message);
		show();
		playAlert();

		// play default alert
		long[] pattern = { 100, 100 };
		vibrator.vibrate(pattern, -1);
		mediaPlayer.start();
	}
}
