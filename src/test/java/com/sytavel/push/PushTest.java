/*
 * Drives the app's push path end to end. Broadcasts shaped like those the Baidu push service and
 * GCM deliver go to the app's receivers. The tests then check the SysNotifyWindows overlay, the
 * screen its confirm button opens and the server requests that follow. Each test takes data and
 * call counts from AppTest's StubServer, and waits through idle because overlays and reloads only
 * appear after looper turns.
 */
package com.sytavel.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.ui.MessageCenterTest;
import com.sytavel.ui.ActivityMain;
import com.sytavel.ui.MemberProperty;
import com.sytavel.ui.MessageCenter;
import com.sytavel.ui.OrderTakeOutDetailActivity;
import com.sytavel.ui.QueueList;
import com.sytavel.ui.RestaurantDetail;
import com.sytavel.ui.ServiceOperationActivity;
import com.sytavel.ui.ShoppingCartActivity;
import com.sytavel.ui.models.MyOrderedInfo;
import com.sytavel.widget.SysNotifyWindows;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * What the push SDKs deliver to the manifest's receiver and service (Baidu bind and
 * message, a GCM message) shows the overlay, whose button opens the matching screen; the open
 * cart screen reloads on the broadcast, and the message centre is refreshed from the server.
 */
public class PushTest extends AppTest {

	/**
	 * JUnit builds a new instance for each test, so this is the running test's application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void notificationSound() throws Exception {
		// A new process: the overlay the app keeps for its life is made anew on this test's application.
		java.lang.reflect.Field overlay = SysNotifyWindows.class.getDeclaredField("instance");
		overlay.setAccessible(true);
		overlay.set(null, null);
		// The device's part: the notification sound the overlay plays.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
				new ShadowMediaPlayer.MediaInfo());
	}

	@Test
	public void baiduBindAndShopMessageOpenTheRestaurant() throws Exception {
		ActivityMain home = launch();
		// A bind result: the content extra is JSON bytes whose response_params carry the channel
		// id. After 100 ms of looper time, default shared preferences should hold channel_id "c1"
		// and bind_flag "ok".
		Intent bind = new Intent("com.baidu.android.pushservice.action.RECEIVE");
		bind.putExtra("method", "method_bind");
		bind.putExtra("content", "{\"response_params\":{\"appid\":\"a1\",\"user_id\":\"u1\",\"channel_id\":\"c1\"}}".getBytes());
		app.sendBroadcast(bind);
		idleFor(100);
		assertEquals("c1", PreferenceManager.getDefaultSharedPreferences(app).getString("channel_id", null));
		assertEquals("ok", PreferenceManager.getDefaultSharedPreferences(app).getString("bind_flag", null));

		// The server is given a message for shop 101 first, so the message centre later has it to
		// list.
		server.state().message("0", 5, "101", "海港茶餐廳 新菜式", "試試新推出的菠蘿包", "2026-12-15 09:00");
		Intent push = new Intent("com.baidu.android.pushservice.action.MESSAGE");
		// The push carries pid 5 and id 101. The overlay shows the aps alert as its title, and
		// confirm opens RestaurantDetail with the id as shopId.
		push.putExtra("message_string", "{\"data\":{\"pid\":5,\"tit\":\"新菜式\",\"id\":\"101\",\"pushId\":\"b-1\"},"
				+ "\"aps\":{\"alert\":\"海港茶餐廳推出新菜式\"}}");
		app.sendBroadcast(push);
		Dialog overlay = overlay();
		assertEquals("海港茶餐廳推出新菜式", ((TextView) overlay.findViewById(R.id.title)).getText().toString());
		overlay.findViewById(R.id.confirm).performClick();
		Intent shop = shadowOf(app).getNextStartedActivity();
		assertEquals(RestaurantDetail.class.getName(), shop.getComponent().getClassName());
		assertEquals("101", shop.getStringExtra("shopId"));

		// The push itself brings one InfoCenter request. Opening the message centre makes the
		// second, after which its list shows the title stored above.
		assertTrue(idle(() -> server.lastCall("InfoCenter") != null));
		MessageCenter centre = open(tapMenu(home, 1001));
		assertTrue(idle(() -> server.calls().stream().filter(c -> c.name.equals("InfoCenter")).count() == 2));
		assertTrue(idle(() -> centre.findViewById(R.id.clear_all_button).isShown()));
		assertTrue(screenText(centre).contains("海港茶餐廳 新菜式"));
	}

	@Test
	public void gcmTakeoutMessageOpensTheOrder() throws Exception {
		// Order T9001 is put on the server so the takeout push has an order to open.
		server.state().takeoutOrders.add(MessageCenterTest.takeoutOrder("T9001"));
		login();
		ShoppingCartActivity cart = open(tapMenu(launch(), 3001));
		assertTrue(idle(() -> server.lastCall("ordercart") != null));
		// GCM extras are plain strings, with data and aps as separate JSON strings, unlike the
		// single message_string of a Baidu push.
		Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE");
		gcm.putExtra("data", "{\"pid\":2,\"tit\":\"外賣已接單\",\"id\":\"T9001\",\"pushId\":\"g-1\"}");
		gcm.putExtra("aps", "{\"alert\":\"你的外賣已接單\"}");
		app.sendBroadcast(gcm);
		idleFor(100);
		// Robolectric records started services without running them. The test therefore builds
		// GcmIntentService from the recorded intent and calls onHandleIntent on the test thread.
		Intent service = shadowOf(app).getNextStartedService();
		assertNotNull("the receiver started no service", service);
		assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
		GcmIntentService gcmService = Robolectric.buildService(GcmIntentService.class, service).create().get();
		gcmService.onHandleIntent(service);

		Dialog overlay = overlay();
		// While the overlay is up, the cart screen opened above requests ordercart again, making
		// two calls in all.
		assertTrue("the open cart screen reloads", idle(() -> server.calls().stream().filter(c -> c.name.equals("ordercart")).count() == 2));
		overlay.findViewById(R.id.confirm).performClick();
		Intent order = shadowOf(app).getNextStartedActivity();
		assertEquals(OrderTakeOutDetailActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("T9001", ((MyOrderedInfo) order.getSerializableExtra("MyOrderInfo")).getOrderId());

		// The same intent, with push id g-1, is handled a second time; after 500 ms there is still
		// only one orderView request in all.
		gcmService.onHandleIntent(service);
		idleFor(500);
		assertEquals("a repeated push id is dropped", 1, server.calls().stream().filter(c -> c.name.equals("orderView")).count());
	}

	@Test
	public void queueCallServiceAndRewardMessagesOpenTheirScreens() throws Exception {
		login();
		launch();
		assertEquals(QueueList.class.getName(), baidu(3, "", "b-3", "快到你了，請返回餐廳").getComponent().getClassName());
		Intent service = baidu(4, "T12", "b-4", "侍應已收到你的呼叫");
		assertEquals(ServiceOperationActivity.class.getName(), service.getComponent().getClassName());
		assertEquals("T12", service.getStringExtra("tableID"));
		assertEquals(MemberProperty.class.getName(), baidu(6, "1", "b-6", "你獲得了一張優惠券").getComponent().getClassName());
	}

	/** Delivers a Baidu message with this pid, waits for its overlay, taps it and returns the screen it opens. */
	private Intent baidu(int pid, String id, String pushId, String alert) throws Exception {
		Intent push = new Intent("com.baidu.android.pushservice.action.MESSAGE");
		// The JSON is built by concatenation without escaping, so id and alert must contain no
		// quote or backslash.
		push.putExtra("message_string", "{\"data\":{\"pid\":" + pid + ",\"tit\":\"通知\",\"id\":\"" + id
				+ "\",\"pushId\":\"" + pushId + "\"},\"aps\":{\"alert\":\"" + alert + "\"}}");
		app.sendBroadcast(push);
		// The title must match as well, because the previous message's overlay can still be the
		// latest dialog.
		assertTrue(idle(() -> ShadowDialog.getLatestDialog() instanceof SysNotifyWindows
				&& alert.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString())));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		// The overlay's activity start is read from the application's shadow, not from an
		// activity's.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertNotNull("pid " + pid + " opened nothing", started);
		return started;
	}

	private static Dialog overlay() throws Exception {
		// Waits up to 30 s for the latest dialog to be a showing SysNotifyWindows, then returns
		// it; otherwise it fails with "no overlay".
		assertTrue("no overlay", idle(() -> ShadowDialog.getLatestDialog() instanceof SysNotifyWindows && ShadowDialog.getLatestDialog().isShowing()));
		return ShadowDialog.getLatestDialog();
	}
}
