package com.sytavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sytavel.AppStart;
import com.sytavel.R;
import com.sytavel.server.ServerState;
import com.sytavel.server.StubServer;
import com.sytavel.ui.models.GlobalMenuItem;
import com.sytavel.util.LanguageManager;
import com.sytavel.widget.SystemAlertToast;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 1: the launcher start shows the home screen from the server's main info.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer().start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private ActivityMain launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		AppStart.reportRunningTask(RuntimeEnvironment.getApplication());
		return Robolectric.buildActivity(ActivityMain.class, launcher).setup().get();
	}

	@Test
	public void startShowsTheServersAdvertsCityAndMenu() throws Exception {
		ServerState state = server.state();
		state.adverts.clear();
		state.adverts.add(state.advert("advert/a", 0x336699, 640, 280, "201", 2, "A"));
		state.adverts.add(state.advert("advert/b", 0x993366, 640, 280, "202", 2, "B"));
		state.menus.clear();
		ServerState.MenuSection section = state.section("Dining");
		section.cellArray.add(state.menuItem(2000, "Book a table here", "booking", 0x228822));

		ActivityMain activity = launch();
		assertTrue(AppStart.idleUntil(() -> AppStart.homeLoaded(activity), 30000));

		ViewPager pager = (ViewPager) activity.findViewById(R.id.member_viewpager);
		assertEquals(2, pager.getAdapter().getCount());

		String area = ((Button) activity.findViewById(R.id.btnArea)).getText().toString();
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

		ActivityMain activity = launch();
		assertTrue(AppStart.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SystemAlertToast, 30000));

		TextView toast = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.toast_message_text);
		assertEquals(LanguageManager.getText("noData"), toast.getText().toString());
		assertFalse(activity.isFinishing());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.member_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
	}

	private static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
