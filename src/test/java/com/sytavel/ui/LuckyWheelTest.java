/*
 * Logs in, opens the member centre's lucky wheel list and spins the wheel at the first shop. It
 * checks the prize against the server's record of points spent and prizes won. It then lowers that
 * shop's points on the server and checks that the next spin is refused with nothing changed.
 * Server state is read and edited while holding its lock.
 */
package com.sytavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.server.ServerState;
import com.sytavel.widget.CheckAlterDialog;

import java.time.Duration;

import org.junit.Test;

/**
 * Member centre ▸ lucky wheel: the shops with a wheel, a spin that wins the prize the wheel
 * stops on for the shop's points, and a spin refused for too few points.
 */
public class LuckyWheelTest extends AppTest {

	@Test
	public void aSpinWinsThePrizeItStopsOnForPoints() throws Exception {
		Member member = open(menuAfterLogin(3000));
		member.findViewById(R.id.buttonGold).performClick();
		ActivityGoldList shops = next(member, ActivityGoldList.class);
		ListView list = shops.shopListView.getRefreshableView();
		// Two rows must be shown, not counting any header or footer rows.
		assertTrue("no shops", idle(() -> rows(list).getCount() == 2));
		View harbour = rows(list).getView(0, null, list);
		assertTrue(texts(harbour).toString(), texts(harbour).contains("海港茶餐廳") && texts(harbour).contains("剩餘抽獎次數: 3"));

		harbour.performClick();
		IntegralSweepstakes wheel = next(shops, IntegralSweepstakes.class);
		assertTrue("no wheel", idle(() -> wheel.progressView.getVisibility() == View.GONE
				&& wheel.remainingView.getText().toString().endsWith("3")));

		CheckAlterDialog won = spin(wheel);
		String prize = wheel.wheelMenu.getCurrentSelected().title;
		assertEquals(prize, won.getArguments().getString("message"));
		// One spin uses one chance, so the count goes from 3 to 2.
		assertTrue(wheel.remainingView.getText().toString().endsWith("2"));
		ServerState.User demo = server.state().user(ACCOUNT);
		// The reads and the edit are done while holding the state's lock, so they are not
		// interleaved with other code that locks the same object.
		synchronized (server.state()) {
			// A spin costs 100, as the refusal below states, so these are the shop's and the
			// overall balance after one deduction, logged as -100.
			assertEquals(200, (int) demo.shopPoints.get("101"));
			assertEquals(400, demo.integral);
			assertEquals("[" + prize + "]", demo.prizesWon.toString());
			assertEquals("-100", demo.pointLogs.get(0).integral);
			// too few points for the next spin
			demo.shopPoints.put("101", 50);
		}
		won.getView().findViewById(R.id.dialog_ok_btn).performClick();
		// The next spin's dialog uses the same tag, so the test waits until this one is gone.
		assertTrue(idle(() -> wheel.getSupportFragmentManager().findFragmentByTag("NOT_NEGATIVE_ALTER_DIALOG") == null));
		idleFor(2000);

		CheckAlterDialog refused = spin(wheel);
		assertEquals("積分不足：每次抽獎需要 100 積分，您在海港茶餐廳有 50 積分", refused.getArguments().getString("message"));
		synchronized (server.state()) {
			assertEquals(50, (int) demo.shopPoints.get("101"));
			// A refused spin takes no points and adds no prize.
			assertEquals(1, demo.prizesWon.size());
		}
	}

	/** Start and stop the wheel as the user does; the dialog that follows. */
	private CheckAlterDialog spin(IntegralSweepstakes wheel) throws Exception {
		// The first tap starts the wheel and the second, 300 ms later, stops it.
		wheel.findViewById(R.id.bt_spin).performClick();
		idleFor(300);
		wheel.findViewById(R.id.bt_spin).performClick();
		// the wheel slows down for 4 s of the app's clock before it stops
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
		return dialog(wheel, "NOT_NEGATIVE_ALTER_DIALOG");
	}

	private static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Unwraps the pull-to-refresh list's header adapter, so counts and positions refer to the
		// data rows only.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}
}
