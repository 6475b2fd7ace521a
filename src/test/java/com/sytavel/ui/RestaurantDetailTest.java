/*
 * Drives the restaurant detail screen against the stub server, opened through openShopFromAdvert
 * from the AppTest base. Each test first seeds or changes server.state(), then opens the screen.
 * It taps views and takes each started intent from the Robolectric shadow, handing results back
 * with receiveResult. It polls with idle until the server replies have reached the screen.
 * seedComments and tab are package-visible so ShortCommentTest can reuse the same twelve comments
 * and tab switching. Login comes either up front through login() or midway, through the
 * LoginActivity flow that the favourite button starts.
 */
package com.sytavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.server.ServerState;
import com.sytavel.server.StubServer;
import com.sytavel.ui.restaurantdetail.Commentary;
import com.sytavel.ui.restaurantdetail.Photos;
import com.sytavel.widget.CheckAlterDialog;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A restaurant's detail, reached from the home advert that links a shop: its header, tabs,
 * links, favourite, share, comments and photo upload.
 */
public class RestaurantDetailTest extends AppTest {

	/** Twelve comments: one page of ten and two more. */
	static void seedComments(ServerState.Shop shop) {
		// Each comment gets its own id, c1 to c12, and content that embeds i, so i = 12 gives
		// 第12條點評 for a test to look for on screen; comments are appended to the shop's list, so a
		// second call would leave 24.
		for (int i = 1; i <= 12; i++) {
			ServerState.Comment comment = new ServerState.Comment();
			comment.id = "c" + i;
			comment.userId = "9";
			comment.userName = "食家";
			comment.time = "2026-12-01 12:00";
			comment.content = "第" + i + "條點評";
			shop.comments.add(comment);
		}
	}

	/**
	 * Clicks the tab at this index of the TabWidget, 0 being the first, and waits 100 ms so the
	 * tab's fragment exists before callers look it up by tag; the tests use 2 for Commentary and 3
	 * for Photos.
	 */
	static void tab(RestaurantDetail detail, int index) throws Exception {
		((TabWidget) detail.findViewById(android.R.id.tabs)).getChildTabViewAt(index).performClick();
		idleFor(100);
	}

	@Test
	public void showsTheShopAndLeadsToItsScreens() throws Exception {
		RestaurantDetail detail = openShopFromAdvert();
		assertEquals("銅鑼灣粥麵館", text(detail, R.id.title));
		assertEquals("銅鑼灣駱克道301號", text(detail, R.id.address_text));
		// isFavorite is read straight from the activity field, and it must start false for the
		// favourite flow below to show a change.
		assertFalse(detail.isFavorite);

		detail.findViewById(R.id.telephone_text).performClick();
		// getNextStartedActivity takes the intent off the shadow's queue, so each tap below is
		// checked against its own intent in order.
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:28905678", dial.getDataString());
		detail.findViewById(R.id.address_text).performClick();
		assertEquals(NearbyShop.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		detail.findViewById(R.id.instant_preorder_button).performClick();
		// WantOrder must get the shop id 102 as its shopId extra.
		assertEquals("102", next(detail, WantOrder.class).getIntent().getStringExtra("shopId"));
		detail.findViewById(R.id.instant_order_button).performClick();
		assertEquals(Takeout.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		detail.findViewById(R.id.dishes_menu_button).performClick();
		OrderMenu menu = next(detail, OrderMenu.class);
		ListView pictures = (ListView) menu.findViewById(R.id.lv_menu);
		assertEquals(2, pictures.getAdapter().getCount());
		// The adapter builds the row at index 1 directly and it is clicked; ImageScan must get
		// that same position as its index extra, so 1 goes in and 1 comes out.
		pictures.getAdapter().getView(1, null, pictures).performClick();
		Intent scan = shadowOf(menu).getNextStartedActivity();
		assertEquals(ImageScan.class.getName(), scan.getComponent().getClassName());
		assertEquals(1, scan.getIntExtra("index", -1));

		tab(detail, 1);
		// The assert message is the whole screen text, so a failure shows what the tab did
		// display.
		assertTrue(screenText(detail), screenText(detail).contains("全單九折"));

		// ♥ asks for a login first, then the server keeps the favourite
		detail.findViewById(R.id.restaurant_detail_favor).performClick();
		// This same intent is passed to receiveResult below, so the login result is routed to the
		// request the screen made.
		Intent loginIntent = shadowOf(detail).getNextStartedActivity();
		LoginActivity login = login(loginIntent, ACCOUNT, PASSWORD);
		// Waits until LoginActivity has set RESULT_OK before its result is forwarded.
		assertTrue(idle(() -> shadowOf(login).getResultCode() == Activity.RESULT_OK));
		shadowOf(detail).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
		ServerState.User demo = server.state().user(ACCOUNT);
		// After login the screen completes the favourite with no second tap, so the flag turns
		// true and the server's favouriteShops gains 102.
		assertTrue(idle(() -> detail.isFavorite));
		assertTrue(demo.favouriteShops.contains("102"));

		detail.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent in EXTRA_INTENT, and that intent's EXTRA_TEXT must
		// carry both the shop name and the address.
		String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared, shared.contains("銅鑼灣粥麵館") && shared.contains("銅鑼灣駱克道301號"));

		// the state comes back from the server; tapping again takes the favourite away
		RestaurantDetail again = open(new Intent(detail, RestaurantDetail.class).putExtra("shopId", "102"));
		assertTrue(idle(() -> again.isFavorite));
		again.findViewById(R.id.restaurant_detail_favor).performClick();
		// A second tap toggles the favourite: the flag goes false and the server's list loses 102.
		assertTrue(idle(() -> !again.isFavorite));
		assertFalse(demo.favouriteShops.contains("102"));
	}

	@Test
	public void pagesCommentsAndShowsAnUploadedPhoto() throws Exception {
		// Seeded before the screen opens, so the first comment fetch already sees all twelve.
		ServerState.Shop shop = server.state().shop("102");
		seedComments(shop);
		login();
		RestaurantDetail detail = openShopFromAdvert();

		tab(detail, 2);
		// Fragments are found by the tags the screen gives them, and a changed tag makes these
		// lookups return null.
		Commentary commentary = (Commentary) detail.getSupportFragmentManager().findFragmentByTag("detailViewControlerFoodcomment");
		// count leaves out header and footer rows, so the first page gives ten of the twelve
		// comments.
		assertTrue(idle(() -> count(commentary.getListView()) == 10));
		assertTrue(screenText(detail).contains("第12條點評"));
		// The pull-up handler is called directly with a null view, without a gesture; the next
		// page adds the remaining two comments.
		commentary.onPullUpToRefresh(null);
		assertTrue(idle(() -> count(commentary.getListView()) == 12));

		tab(detail, 3);
		Photos photos = (Photos) detail.getSupportFragmentManager().findFragmentByTag("detailViewControlerPhotos");
		// The shop has no photos yet, so the empty view shows.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.empty_view).getVisibility());
		detail.findViewById(R.id.share_button).performClick();
		idleFor(100);
		// The picker is a child fragment of Photos, so it is looked up in the child manager of
		// Photos, not in the activity's manager.
		Photos.ImagePikerDialog picker = (Photos.ImagePikerDialog) photos.getChildFragmentManager().findFragmentByTag("ImagePikerDialog");
		picker.getView().findViewById(R.id.photo_button).performClick();
		Intent pick = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

		// the gallery (the host) hands back a picture
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
		try (java.io.OutputStream out = new java.io.FileOutputStream(picture)) {
			android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The upload adds one entry to shop.photos, and its call carries type shopPic.
		assertTrue(idle(() -> shop.photos.size() == 1));
		assertEquals("shopPic", server.lastCall("upload").param("type"));

		// A second detail screen must load the photo from the server: the empty view is gone, and
		// the first item's big value matches the stored photo.
		RestaurantDetail again = openShopFromAdvert();
		tab(again, 3);
		assertEquals(View.GONE, again.findViewById(R.id.empty_view).getVisibility());
		assertEquals(shop.photos.get(0).big, ((java.util.Map<?, ?>) ((Adapter) ((android.widget.AdapterView<?>) again
				.findViewById(R.id.photo_list)).getAdapter()).getItem(0)).get("big"));
	}

	@Test
	public void aShopTheServerDoesNotKnowShowsItsAlert() throws Exception {
		// Advert 1 is pointed at an id the stub has no shop for, so the detail screen shows the
		// not-found alert instead of the shop.
		server.state().adverts.get(1).link = "999";
		RestaurantDetail detail = openShopFromAdvert();
		CheckAlterDialog alert = dialog(detail, "NOT_NEGATIVE_ALTER_DIALOG");
		idleFor(100);
		assertTrue(texts(alert.getView()).contains("找不到這間餐廳"));
	}

	@Test
	public void aShopWithoutATelephoneOpensAndSaysSoWhenTapped() throws Exception {
		// An empty array, not null: the screen must still open and show an empty telephone text,
		// and a tap shows the no_telephone_numbers toast dialog with no dial intent started.
		server.state().shop("102").telephone = new String[0];
		RestaurantDetail detail = openShopFromAdvert();
		idleFor(100);
		assertEquals("銅鑼灣粥麵館", text(detail, R.id.title));
		assertEquals("", text(detail, R.id.telephone_text));
		detail.findViewById(R.id.telephone_text).performClick();
		assertEquals(detail.getString(R.string.no_telephone_numbers),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.toast_message_text)).getText().toString());
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void detailsThatDidNotLoadLeaveTheLoginAndTheCommentButtonSafe() throws Exception {
		// Every request fails with HTTP 500 while the screen opens, so no details load; the mode
		// is reset after 500 ms so the login and favourite calls that follow succeed.
		server.setErrorMode(StubServer.ErrorMode.HTTP_500);
		RestaurantDetail detail = open(new Intent(RuntimeEnvironment.getApplication(), RestaurantDetail.class).putExtra("shopId", "102"));
		idleFor(500);
		server.setErrorMode(StubServer.ErrorMode.NONE);
		// ♥ asks for a login, and the favourite is kept once logged in
		detail.findViewById(R.id.restaurant_detail_favor).performClick();
		Intent loginIntent = shadowOf(detail).getNextStartedActivity();
		LoginActivity login = login(loginIntent, ACCOUNT, PASSWORD);
		assertTrue(idle(() -> shadowOf(login).getResultCode() == Activity.RESULT_OK));
		shadowOf(detail).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
		// Even with the details missing, the favourite reaches the server under the id from the
		// intent extra.
		assertTrue(idle(() -> server.state().user(ACCOUNT).favouriteShops.contains("102")));
		// logged in, the comment button opens nothing while there are no details
		detail.findViewById(R.id.comment_by_user).performClick();
		// With no details loaded, the comment button starts no activity.
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}

	/**
	 * Counts data rows only: when the list wraps its adapter in a HeaderViewListAdapter, the
	 * wrapped adapter's count leaves out headers and footers; otherwise the adapter's own count is
	 * used.
	 */
	private static int count(ListView list) {
		Adapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : adapter.getCount();
	}
}
