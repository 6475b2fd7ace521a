/*
 * Starts the home screen against stub server data and checks that the server's adverts, city label
 * and side menu appear on screen. A second case switches the server to HTTP 500 errors and checks
 * that the home screen shows a no-data toast and stays open.
 */
package com.sytavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.server.ServerState;
import com.sytavel.server.StubServer;
import com.sytavel.ui.models.GlobalMenuItem;
import com.sytavel.util.LanguageManager;
import com.sytavel.widget.SystemAlertToast;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher start shows the home screen from the server's main info.
 */
public class HomeTest extends AppTest {

	@Test
	public void startShowsTheServersAdvertsCityAndMenu() throws Exception {
		ServerState state = server.state();
		state.adverts.clear();
		state.adverts.add(state.advert("advert/a", 0x336699, 640, 280, "201", 2, "A"));
		state.adverts.add(state.advert("advert/b", 0x993366, 640, 280, "202", 2, "B"));
		state.menus.clear();
		ServerState.MenuSection section = state.section("Dining");
		// One section with a single item, so the menu has one group whose first child has sortId
		// 2000.
		section.cellArray.add(state.menuItem(2000, "Book a table here", "booking", 0x228822));

		ActivityMain activity = launch();

		ViewPager pager = (ViewPager) activity.findViewById(R.id.member_viewpager);
		assertEquals(2, pager.getAdapter().getCount());

		String area = ((Button) activity.findViewById(R.id.btnArea)).getText().toString();
		// The area button shows a city name followed by the exchange-area text in brackets, so it
		// ends with that bracket and does not begin with one.
		assertTrue(area, area.endsWith("(" + LanguageManager.getText("homePageMainExchangeArea") + ")"));
		assertFalse(area, area.startsWith("("));

		activity.findViewById(R.id.btnMore).performClick();
		ExpandableListView menu = (ExpandableListView) activity.findViewById(R.id.lvMenuList);
		assertTrue(menu.isShown());
		ExpandableListAdapter adapter = menu.getExpandableListAdapter();
		assertEquals(1, adapter.getGroupCount());
		assertEquals(2000, ((GlobalMenuItem) adapter.getChild(0, 0)).sortId);
		View item = adapter.getChildView(0, 0, true, null, menu);
		assertTrue(texts(item).contains("Book a table here"));
	}

	@Test
	public void serverErrorShowsNoDataAndKeepsTheHomeScreen() throws Exception {
		server.setErrorMode(StubServer.ErrorMode.HTTP_500);

		ActivityMain activity = start();
		// With every call failing, the app reports the error as a SystemAlertToast dialog rather
		// than closing.
		assertTrue(idle(() -> ShadowDialog.getLatestDialog() instanceof SystemAlertToast));

		TextView toast = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.toast_message_text);
		assertEquals(LanguageManager.getText("noData"), toast.getText().toString());
		assertFalse(activity.isFinishing());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.member_viewpager);
		// The pager still holds 3 pages even though the server answered nothing.
		assertEquals(3, pager.getAdapter().getCount());
	}
}
