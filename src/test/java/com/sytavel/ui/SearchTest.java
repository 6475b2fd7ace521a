/*
 * Drives the home keyword box and the advanced search screen against the stub server. Every search
 * ends in a SearchResult screen whose SearchResultList fragment is read through names, with the
 * stub server's last shopsearch call checked for the parameters sent. The steps run in one test
 * and share the home activity, so the advanced search opened from the menu, the dearer repeat on
 * that same screen, and the dine-in list's typed search follow each other.
 */
package com.sytavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.server.ServerState;
import com.sytavel.server.StubServer;
import com.sytavel.util.LanguageManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The home keyword search finds the shops whose name or address holds the keyword (an
 * empty one searches nothing); the advanced search sends every filter and lists the matching
 * shops, or the app's empty result.
 */
public class SearchTest extends AppTest {

	@Test
	public void keywordAndAdvancedSearch() throws Exception {
		ActivityMain home = launch();

		// An empty keyword only closes the box: its button reads "cancel" from the start.
		DialogFragment words = searchBox(home);
		// While the field is empty, the action button reads "cancel", and tapping it only
		// dismisses the box.
		assertEquals(LanguageManager.getText("cancel"), text(words, R.id.dialog_action_button));
		words.getView().findViewById(R.id.dialog_action_button).performClick();
		assertTrue(idle(() -> home.getSupportFragmentManager().findFragmentByTag("InputKeyWordsDialog") == null));
		assertNull(shadowOf(home).getNextStartedActivity());
		// No shopsearch call has been recorded at all.
		assertNull(server.lastCall("shopsearch"));

		// "道" is in the four shops' addresses; a row opens the restaurant.
		words = searchBox(home);
		((EditText) words.getView().findViewById(R.id.dialog_edit_text)).setText("道");
		words.getView().findViewById(R.id.dialog_action_button).performClick();
		SearchResult result = next(home, SearchResult.class);
		Fragment list = result.getSupportFragmentManager().findFragmentByTag("SearchResultList");
		assertTrue(idle(() -> names(list).size() == 4));
		// The four names are expected in this exact order; row 1 is shop 102.
		assertEquals(List.of("海港茶餐廳", "銅鑼灣粥麵館", "尖沙咀海鮮酒家", "福田點心樓"), names(list));
		assertEquals("道", server.lastCall("shopsearch").param("keyword"));
		// The total label is followed directly by the count, 4.
		assertTrue(screenText(result).contains(LanguageManager.getText("total") + 4));
		row(list, 1).findViewById(R.id.shop_row).performClick();
		Intent detail = shadowOf(result).getNextStartedActivity();
		assertEquals(RestaurantDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("102", detail.getStringExtra("shopId"));
		result.finish();

		// Advanced search: region 中環, landmark 港島 ▸ 中環站, cuisine, food, theme, expense, name.
		AdvanceSearch search = open(tapMenu(home, 1002));
		assertTrue(idle(() -> search.findViewById(R.id.loadingView).getVisibility() == View.GONE));
		search.findViewById(R.id.restaurantInfo).performClick();
		pick(search, "ChangeAreaDilalog", 1);
		search.findViewById(R.id.landmarkBtn).performClick();
		DialogFragment landmarks = dialog(search, "landmaksDialog");
		// Picking index 0 in both wheels gives the landmark and sub-landmark that the screen check
		// below expects, 港島 ▸ 中環站.
		scroll(landmarks, R.id.landmark, 0);
		scroll(landmarks, R.id.sub_landmark, 0);
		landmarks.getView().findViewById(R.id.confirm).performClick();
		search.findViewById(R.id.cuisineBtn).performClick();
		pick(search, "cuisinesDialog", 0);
		// the pick stands in the button's row, beside the caption that titles its picker
		assertEquals(List.of("菜系", "粵菜", "Cuisine"), texts((View) search.findViewById(R.id.cuisineBtn).getParent()));
		search.findViewById(R.id.foodBtn).performClick();
		pick(search, "cuisinesDialog", 0);
		search.findViewById(R.id.themeBtn).performClick();
		pick(search, "themeDialog", 0);
		search.findViewById(R.id.expenseBtn).performClick();
		pick(search, "expenseDialog", 1);
		search.findViewById(R.id.openSmallKeywordSearch).performClick();
		DialogFragment name = dialog(search, "InputKeyword");
		((EditText) name.getView().findViewById(R.id.room_input_text)).setText(" 海港 ");
		name.getView().findViewById(R.id.confirm_button).performClick();
		String screen = screenText(search);
		for (String picked : new String[] {"中環", "中環站", "粵菜", "點心", "家庭聚會", "$51-100", "海港"}) {
			assertTrue(picked + " in " + screen, screen.contains(picked));
		}
		search.findViewById(R.id.searchBtn).performClick();
		SearchResult found = next(search, SearchResult.class);
		Fragment shops = found.getSupportFragmentManager().findFragmentByTag("SearchResultList");
		assertTrue(idle(() -> names(shops).equals(List.of("海港茶餐廳"))));
		StubServer.Call call = server.lastCall("shopsearch");
		// Joins the nine parameters with | so that one comparison shows every value sent,
		// including the trimmed keyword and the coordinates the distance below is measured from.
		assertEquals("395|3951|11|31|41|22|海港|22.2819|114.1582", String.join("|", call.param("cityid"), call.param("areaid"),
				call.param("cuisineid"), call.param("foodid"), call.param("shoptypeid"), call.param("price"),
				call.param("keyword"), call.param("latitude"), call.param("longitude")));
		// The row's distance is ServerState.distance from the search point to the listed shop,
		// rounded to whole metres with "m" after it.
		long metres = Math.round(ServerState.distance(22.2819, 114.1582, 22.2830, 114.1560));
		assertEquals(metres + "m", ((TextView) row(shops, 0).findViewById(R.id.item_distance)).getText().toString());
		row(shops, 0).findViewById(R.id.shop_row).performClick();
		assertEquals("101", shadowOf(found).getNextStartedActivity().getStringExtra("shopId"));
		found.finish();

		// A dearer expense: no shop matches, and the result says so.
		search.findViewById(R.id.expenseBtn).performClick();
		pick(search, "expenseDialog", 3);
		search.findViewById(R.id.searchBtn).performClick();
		SearchResult none = next(search, SearchResult.class);
		Fragment empty = none.getSupportFragmentManager().findFragmentByTag("SearchResultList");
		// Expense index 3 sends price 24. The wait covers both the call and the noData text,
		// because the result screen fills in later.
		assertTrue(idle(() -> "24".equals(server.lastCall("shopsearch").param("price"))
				&& screenText(none).contains(LanguageManager.getText("noData"))));
		assertTrue(names(empty).isEmpty());
		search.finish();

		// From the dine-in list's search button, with its types: the city's dine-in shops.
		ShopsScan scan = open(tapMenu(home, 2000));
		assertTrue(idle(() -> scan.findViewById(R.id.loading).getVisibility() == View.GONE));
		scan.findViewById(R.id.advanceSearch_btn).performClick();
		AdvanceSearch typed = next(scan, AdvanceSearch.class);
		typed.findViewById(R.id.searchBtn).performClick();
		SearchResult dineIn = next(typed, SearchResult.class);
		Fragment city = dineIn.getSupportFragmentManager().findFragmentByTag("SearchResultList");
		assertTrue(idle(() -> names(city).equals(List.of("海港茶餐廳", "尖沙咀海鮮酒家", "銅鑼灣粥麵館"))));
		assertEquals("shop", server.lastCall("shopsearch").param("dataType"));
		row(city, 1).findViewById(R.id.shop_row).performClick();
		Intent restaurant = shadowOf(dineIn).getNextStartedActivity();
		assertEquals(RestaurantDetail.class.getName(), restaurant.getComponent().getClassName());
		assertEquals("103", restaurant.getStringExtra("shopId"));
	}

	/** Taps the home search button (past the app's double-tap guard) and returns the keyword box. */
	private static DialogFragment searchBox(ActivityMain home) throws Exception {
		// The wait runs before every tap, so consecutive calls to searchBox are spaced apart.
		idleFor(900);
		home.findViewById(R.id.btnSearch2).performClick();
		return dialog(home, "InputKeyWordsDialog");
	}

	/**
	 * Collects each row's name view text in row order; an empty result gives an empty list.
	 */
	private static List<String> names(Fragment list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows(list).getCount(); i++) {
			names.add(((TextView) row(list, i).findViewById(R.id.rate_list_item_name)).getText().toString());
		}
		return names;
	}
}
