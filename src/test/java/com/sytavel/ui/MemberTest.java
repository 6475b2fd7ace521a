/*
 * Drives the member centre through Robolectric against the server that AppTest stubs. A test
 * either seeds server state or logs in first, then opens Member and reaches child screens with
 * next(). It checks what each screen fetched and shows. Server state is changed inside
 * synchronized blocks on server.state() before the screen that reads it is opened, so the first
 * response already carries the change. The expired-login test clears the server's tokens after
 * login, so the app's stored login no longer matches anything the server holds.
 */
package com.sytavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.server.ServerState;
import com.sytavel.widget.CheckAlterDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Side menu ▸ member centre (login first): the account from the server, the buttons to
 * the member's screens, points per shop and their log, valid and invalid e-coupons and "use now".
 */
public class MemberTest extends AppTest {

	@Test
	public void memberCentreShowsAccountPointsAndCoupons() throws Exception {
		// The intent from menuAfterLogin(3000) opens side-menu item 3000 after a login; the
		// account arrives asynchronously, so the name is polled with idle rather than read at
		// once.
		Member member = open(menuAfterLogin(3000));
		TextView name = (TextView) member.findViewById(R.id.textName);
		assertTrue("no account", idle(() -> "陳大文".equals(name.getText().toString())));
		assertEquals("金卡會員", ((TextView) member.findViewById(R.id.textGrade)).getText().toString());

		// The two arrays are paired by index: buttons[i] must start screens[i], so a new button
		// needs its screen class at the same position.
		int[] buttons = {R.id.buttonOrders, R.id.buttonCollection, R.id.buttonPayment, R.id.buttonPersonal, R.id.buttonGold};
		Class<?>[] screens = {MyOrderMenu.class, ShopsCollect.class, PaymentManage.class, PersonalInformation.class, ActivityGoldList.class};
		for (int i = 0; i < buttons.length; i++) {
			member.findViewById(buttons[i]).performClick();
			// getNextStartedActivity consumes the recorded start, so each click is checked against
			// its own intent and nothing carries over into the next round.
			assertEquals(screens[i].getName(), shadowOf(member).getNextStartedActivity().getComponent().getClassName());
		}

		member.findViewById(R.id.buttonAssets).performClick();
		MemberProperty property = next(member, MemberProperty.class);

		// points per shop, one shop's log, then the whole log
		property.findViewById(R.id.layoutIntegral).performClick();
		MemberIntegral integral = next(property, MemberIntegral.class);
		ListView shops = integral.listView.getRefreshableView();
		// The adapter count includes the pull-to-refresh list's header and footer views, so two
		// shop rows read as 2 plus those; comparing with 2 alone would fail once a header or
		// footer is added.
		assertTrue("no points", idle(() -> shops.getAdapter().getCount() == 2 + shops.getHeaderViewsCount() + shops.getFooterViewsCount()));
		assertTrue(texts(integral.adapter.getView(0, null, shops)).containsAll(java.util.Arrays.asList("海港茶餐廳", "300")));
		// The freshly built row carries its own click listener, so clicking it outside the list
		// still opens that shop's point log.
		integral.adapter.getView(0, null, shops).performClick();
		RestaurantIntegral log = next(integral, RestaurantIntegral.class);
		assertTrue("no log", idle(() -> log.adapter.getCount() == 1));
		String row = texts(log.adapter.getView(0, null, log.listView.getRefreshableView())).toString();
		assertTrue(row, row.contains("+300") && row.contains("消費積分") && row.contains("2026-11-02"));
		assertEquals("101", server.lastCall("Integral").param("shopId"));
		integral.findViewById(R.id.buttonIntegralDetails).performClick();
		RestaurantIntegral all = next(integral, RestaurantIntegral.class);
		// The whole-log screen lists the seeded entries across shops, two here, against one for
		// the single shop.
		assertTrue("no point log", idle(() -> all.adapter.getCount() == 2));
		assertEquals("userIntegralLogs", server.lastCall("Integral").param("type"));

		// the e-coupons: valid and invalid tabs, detail, "use now" → takeout of the coupon's shop
		property.findViewById(R.id.buttonCoupons).performClick();
		MyECoupon coupons = next(property, MyECoupon.class);
		// valid keeps the first tab's adapter; after the tab switch the same lookup returns the
		// invalid tab's list instead.
		ListAdapter valid = ((ListView) coupons.findViewById(android.R.id.list)).getAdapter();
		assertEquals(1, valid.getCount());
		assertTrue(texts(valid.getView(0, null, null)).contains("HK$50 現金券"));
		((TabHost) coupons.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		idleFor(100);
		ListAdapter invalid = ((ListView) coupons.findViewById(android.R.id.list)).getAdapter();
		assertTrue(texts(invalid.getView(0, null, null)).contains("九折優惠券"));
		// Because valid still refers to the first tab's adapter, this clicks the HK$50 coupon even
		// while the invalid tab is shown.
		valid.getView(0, null, null).performClick();
		MyECouponDetail detail = next(coupons, MyECouponDetail.class);
		detail.findViewById(R.id.order_submit_button).performClick();
		Intent takeout = shadowOf(detail).getNextStartedActivity();
		assertEquals(Takeout.class.getName(), takeout.getComponent().getClassName());
		assertEquals("101", takeout.getStringExtra("shopId"));
		assertEquals("7", takeout.getStringExtra("ECouponId"));

		// stored value is "stay tuned", as written
		property.findViewById(R.id.buttonStoredValues).performClick();
		CheckAlterDialog notice = dialog(property, "NOT_NEGATIVE_ALTER_DIALOG");
		assertEquals("敬請期待", notice.getArguments().getString("message"));
	}

	@Test
	public void anExpiredLoginIsTold() throws Exception {
		login();
		// With the token list empty, the login the app still holds is refused by the next account
		// request.
		synchronized (server.state()) {
			server.state().tokens.clear();
		}
		// Member is opened straight from an intent, so no new login replaces the cleared one.
		Member member = open(new Intent(RuntimeEnvironment.getApplication(), Member.class));
		CheckAlterDialog alert = dialog(member, "NOT_NEGATIVE_ALTER_DIALOG");
		assertEquals("登入已過期，請重新登入", alert.getArguments().getString("message"));
	}

	@Test
	public void pullingUpThePointLogBringsTheNextPage() throws Exception {
		synchronized (server.state()) {
			// The 23 entries added here plus the 2 already seeded make 25, which pages as 20 and
			// then 5.
			for (int i = 0; i < 23; i++) {
				server.state().user(ACCOUNT).pointLogs.add(new ServerState.PointLog(server.state().shop("101"), "+10", "消費積分", "2026-10-01 12:00:00"));
			}
		}
		Member member = open(menuAfterLogin(3000));
		member.findViewById(R.id.buttonAssets).performClick();
		MemberProperty property = next(member, MemberProperty.class);
		property.findViewById(R.id.layoutIntegral).performClick();
		MemberIntegral integral = next(property, MemberIntegral.class);
		integral.findViewById(R.id.buttonIntegralDetails).performClick();
		RestaurantIntegral all = next(integral, RestaurantIntegral.class);
		assertTrue("no point log", idle(() -> all.adapter.getCount() == 20));
		// Called directly, as a pull-up gesture on the list would.
		all.onPullUpToRefresh(null);
		// loading clears once the page request has ended, so the count below is read only after
		// the second page is in.
		assertTrue(idle(() -> !all.loading));
		assertEquals("2", server.lastCall("Integral").param("currentPage"));
		// 20 from the first page plus 5 from the second equals 25, so the second page is appended
		// rather than replacing the first.
		assertEquals(25, all.adapter.getCount());
	}
}
